/*
 * Turns selected words into request beans that carry only each word's lesson id and word id,
 * keeping the input order. Input that CollectionUtils counts as empty gives a new empty list, not
 * null.
 */
package com.calmetia.wordstudy.specialexercise.dictation.helper;

import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.specialexercise.dictation.bean.WordRequestBean;

import java.util.ArrayList;
import java.util.List;

public class WordRequestConverter {
    public static List<WordRequestBean> toRequestBeans(List<WordListBean> beans) {
        List<WordRequestBean> result = new ArrayList<>();
        if (CollectionUtils.isEmpty(beans)) {
            return result;
        }
        // A null element would throw here, because its getters are called directly.
        for (WordListBean bean : beans) {
            result.add(new WordRequestBean(bean.getLessonId(), bean.getWordId()));
        }
        return result;
    }
}

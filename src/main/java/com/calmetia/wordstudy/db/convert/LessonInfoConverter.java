/*
 * Builds a LessonInfoBean from a stored LessonInfo, returning null for null input.
 */
package com.calmetia.wordstudy.db.convert;

import android.text.TextUtils;

import com.quatevex.common.utils.DataParserUtil;
import com.calmetia.wordstudy.db.bean.LessonInfo;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;

/**
 * @des 模型转化
 */

public class LessonInfoConverter {

    public static LessonInfoBean toLessonInfoBean(LessonInfo lessonInfo) {
        if(lessonInfo == null){
            return null;
        }

        String json = lessonInfo.getExtend();
        // TextUtils.isEmpty is true for both null and an empty string, so either one takes the
        // copying branch.
        if(TextUtils.isEmpty(json)){//当前没有额外字段内容
            // Only id, name, textbook id, index and the three counts are copied; textbook_name,
            // word_number, study_number and the current-lesson flag are not carried over.
            LessonInfoBean lessonInfoBean = new LessonInfoBean();
            lessonInfoBean.setId(lessonInfo.getLessonInfo_id());
            lessonInfoBean.setName(lessonInfo.getLessonInfo_name());
            lessonInfoBean.setTextbookId(lessonInfo.getTextbook_id());
            lessonInfoBean.setLessonIndex(lessonInfo.getLessonInfo_index());
            lessonInfoBean.setWordCount(lessonInfo.getLessonInfo_wordCount());
            lessonInfoBean.setWordsCount(lessonInfo.getLessonInfo_wordsCount());
            lessonInfoBean.setExerciseCount(lessonInfo.getLessonInfo_exerciseCount());
            return lessonInfoBean;
        }else{
            return DataParserUtil.fromJson(json, LessonInfoBean.class);
        }
    }

}

/*
 * Sends wrongly answered words to the mistake service in one batch, grouped by lesson. addMistake
 * splits the words by lesson id and looks up each lesson's name in the local course database for
 * the session's textbook. It builds one lesson entry per group from buildWordContents, then calls
 * MistakeModel.batchAddMistake and passes its result on to the caller's callback.
 */
package com.calmetia.wordstudy.specialexercise.wordcard.model;

import com.quatevex.common.Core;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.utils.CollectionUtils;
import com.calmetia.wordstudy.cache.UserSession;
import com.calmetia.wordstudy.course.textbookdetail.bean.WordListBean;
import com.calmetia.wordstudy.db.course.CourseDBManager;
import com.calmetia.wordstudy.main.bean.LessonInfoBean;
import com.calmetia.wordstudy.specialexercise.learningtools.bean.AddMistakeParam;
import com.calmetia.wordstudy.specialexercise.learningtools.service.MistakeModel;
import com.calmetia.wordstudy.specialexercise.wordcard.contract.WordCardResultContract;
import com.calmetia.wordstudy.wordstudybase.model.BaseParentModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学词卡结果 model
 *
 */
public class WordCardResultModel extends BaseParentModel implements WordCardResultContract.IModel {

    /**
     * 添加错词
     */
    @Override
    public void addMistake(final long taskId, List<WordListBean> wordBeans, final DataCallBack<Long> callBack) {
        // A null or empty list returns without calling the callback, so the caller receives
        // neither success nor error.
        if (CollectionUtils.isEmpty(wordBeans)) {
            return;
        }

        // Groups sit in a HashMap, so lesson order in the request is not fixed. Within a lesson,
        // words keep their input order.
        Map<Long, List<WordListBean>> groupMap = groupByLesson(wordBeans);
        AddMistakeParam addMistakeParam = new AddMistakeParam();
        addMistakeParam.setTextbookId(UserSession.getInstance().getTextbookId());
        List<AddMistakeParam.LessonContent> contents = new ArrayList<>();

        // For example, words from lessons 5, 5 and 7 yield two entries: lesson 5 with two words
        // and lesson 7 with one. Each distinct lesson costs one database query.
        for (Long id : groupMap.keySet()) {
            List<WordListBean> wordList = groupMap.get(id);
            LessonInfoBean lesson = CourseDBManager.getInstance(Core.getContext())
                    .queryLessonInfo(UserSession.getInstance().getTextbookId(), id);
            AddMistakeParam.LessonContent content = new AddMistakeParam.LessonContent();
            content.setLessonId(id);
            content.setLessonName(lesson.getName());
            content.setWords(buildWordContents(wordList));
            contents.add(content);
        }
        addMistakeParam.setContents(contents);
        // The caller's callback may be null. Both paths check for it before forwarding the result.
        MistakeModel.batchAddMistake(addMistakeParam, new DataCallBack<Long>() {

            @Override
            public void onSuccess(Long response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callBack != null) {
                    callBack.onError(code, msg);
                }
            }
        });
    }

    /**
     * 构建添加错词参数
     */
    private List<AddMistakeParam.WordContent> buildWordContents(List<WordListBean> wordBeans) {
        List<AddMistakeParam.WordContent> wordContents = new ArrayList<>();
        // Each word maps to a content entry whose id is the word id and whose text is the word
        // itself.
        for (WordListBean word : wordBeans) {
            AddMistakeParam.WordContent content = new AddMistakeParam.WordContent();
            content.setContentId(word.getWordId());
            content.setContent(word.getWord());

            wordContents.add(content);
        }
        return wordContents;
    }

    /**
     * 按课程Id划分错词集合
     */
    private Map<Long, List<WordListBean>> groupByLesson(List<WordListBean> wordBeans) {
        // The first word seen for a lesson creates that lesson's list, and later words with the
        // same lesson id are appended to it.
        Map<Long, List<WordListBean>> groupMap = new HashMap<>();
        for (WordListBean wordModel : wordBeans) {
            List<WordListBean> wordModels = groupMap.get(wordModel.getLessonId());
            if (wordModels == null) {
                wordModels = new ArrayList<>();
                wordModels.add(wordModel);
                groupMap.put(wordModel.getLessonId(), wordModels);
            } else {
                wordModels.add(wordModel);
            }
        }
        return groupMap;
    }
}

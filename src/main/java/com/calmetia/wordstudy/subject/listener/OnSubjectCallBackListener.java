package com.calmetia.wordstudy.subject.listener;

import com.calmetia.wordstudy.exercise.questionbean.Content;

/**
 * 题目对外回调
 */
public interface OnSubjectCallBackListener {

    /**
     * 用户完成作答
     */
    void onUserCompleteAnswer(Content content);
}

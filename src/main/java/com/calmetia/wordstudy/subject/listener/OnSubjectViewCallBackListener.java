package com.calmetia.wordstudy.subject.listener;

/**
 * 题目视图回调给绑定器
 *
 * @param <T> 作答后的数据
 */
public interface OnSubjectViewCallBackListener<T> {

    /**
     * 用户完成题目
     */
    void onUserCompleteSubject(T data);
}

/*
 * An abstract list item for answer entries. It holds a title, an optional title colour and an
 * answer state. Subclasses such as the matching-question entry supply getViewType.
 */
package com.calmetia.wordstudy.subject.bean.exercise;

import android.support.annotation.ColorInt;

import com.quatevex.ui.uibase.adapter.recycler.bean.IMultiItemBean;

/**
 * 答案条目的基类：标题、标题颜色、作答状态（2 答对，1 答错）
 */
public abstract class BaseExerciseAnswerEntity implements IMultiItemBean {

    private String title;
    /**
     * -1 表示未设置，使用布局中的颜色
     */
    @ColorInt
    private int titleTextColor = -1;
    /**
     * Defaults to 0, which is neither documented value (1 or 2), so an entry whose state was never
     * set matches neither.
     */
    private int answerState;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @ColorInt
    public int getTitleTextColor() {
        return titleTextColor;
    }

    public void setTitleTextColor(@ColorInt int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public int getAnswerState() {
        return answerState;
    }

    public void setAnswerState(int answerState) {
        this.answerState = answerState;
    }
}

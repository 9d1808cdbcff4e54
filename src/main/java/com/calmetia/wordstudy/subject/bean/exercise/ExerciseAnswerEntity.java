/*
 * Answer item for an exercise list that holds display text and colour, selected indices, a chosen
 * option, text answers and a flag that can override its view type. getViewType falls back to 300
 * unless viewFlag has been set to a positive value.
 */
package com.calmetia.wordstudy.subject.bean.exercise;

import android.support.annotation.ColorInt;

import com.calmetia.wordstudy.exercise.questionbean.QsOption;
import com.calmetia.wordstudy.exercise.questionbean.TextAnswerItem;

import java.util.List;

public class ExerciseAnswerEntity extends BaseExerciseAnswerEntity {


    private String answerText;
    /**
     * Starts at -1 until setAnswerTextColor is called; the annotation marks it as a packed ARGB
     * colour int.
     */
    @ColorInt
    private int answerTextColor = -1;
    /**
     * Starts at -1, so getViewType returns 300 by default; for example a flag of 0 also gives 300,
     * while a flag of 305 gives 305.
     */
    private int viewFlag = -1;
    private List<Integer> answerList;
    private QsOption answerOption;
    private List<TextAnswerItem> textAnswers;
    public String getAnswerText() {
        return answerText;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public int getViewFlag() {
        return viewFlag;
    }

    public void setViewFlag(int viewFlag) {
        this.viewFlag = viewFlag;
    }

    // a positive view flag replaces the default answer view type
    @Override
    public int getViewType() {
        return getViewFlag() > 0 ? getViewFlag() : 300;
    }

    public void setAnswerTextColor(@ColorInt int answerTextColor) {
        this.answerTextColor = answerTextColor;
    }

    @ColorInt
    public int getAnswerTextColor() {
        return answerTextColor;
    }


    public List<Integer> getAnswerList() {
        return answerList;
    }

    public void setAnswerList(List<Integer> answerList) {
        this.answerList = answerList;
    }

    public QsOption getAnswerOption() {
        return answerOption;
    }

    public void setAnswerOption(QsOption answerOption) {
        this.answerOption = answerOption;
    }

    public List<TextAnswerItem> getTextAnswers() {
        return textAnswers;
    }

    public void setTextAnswers(List<TextAnswerItem> textAnswers) {
        this.textAnswers = textAnswers;
    }


    /**
     * Prints only the text, colour and flag; the lists and the option are left out.
     */
    @Override
    public String toString() {
        return "ExerciseAnswerEntity{" +
                "answerText='" + answerText + '\'' +
                ", answerTextColor=" + answerTextColor +
                ", viewFlag=" + viewFlag +
                '}';
    }
}

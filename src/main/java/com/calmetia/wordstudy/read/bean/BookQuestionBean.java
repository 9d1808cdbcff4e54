/*
 * Question entry for a content id that reports the question view type and also holds a
 * correctAnswer flag.
 */
package com.calmetia.wordstudy.read.bean;

import com.calmetia.wordstudy.exercise.questionbean.Content;
import com.calmetia.wordstudy.read.constant.ReadConsts;

public class BookQuestionBean extends BaseAnalysisBean {
    private Content question;
    /**
     * Not set by the constructor, so it stays false until setCorrectAnswer is called.
     */
    private boolean correctAnswer;

    public BookQuestionBean(long contentId, Content question) {
        super(contentId);
        this.question = question;
    }

    public boolean isCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(boolean correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public Content getQuestion() {
        return question;
    }

    public void setQuestion(Content question) {
        this.question = question;
    }

    @Override
    public int getViewType() {
        return ReadConsts.ClickViewType.QUESTION_TYPE;
    }
}

/*
 * Serializable holder that pairs a content id with its analysis text and a question Content.
 * BookContentItem keeps one instance next to its own showAnalysis flag.
 */
package com.calmetia.wordstudy.read.bean;

import com.calmetia.wordstudy.exercise.questionbean.Content;

import java.io.Serializable;

public class AnalysisBean implements Serializable {

    /**
     * 内容Id
     */
    private long contentId;

    /**
     * 解析
     */
    private TextInfoBean analysis;

    /**
     * Unlike BookQuestionBean, there is no correct-answer flag here. Every field stays 0 or null
     * until its setter is called.
     */
    private Content question;

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public TextInfoBean getAnalysis() {
        return analysis;
    }

    public void setAnalysis(TextInfoBean analysis) {
        this.analysis = analysis;
    }

    public Content getQuestion() {
        return question;
    }

    public void setQuestion(Content question) {
        this.question = question;
    }

    @Override
    public String toString() {
        return "AnalysisBean{" +
                "contentId=" + contentId +
                ", analysis=" + analysis +
                ", question=" + question +
                '}';
    }
}

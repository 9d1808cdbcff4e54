/*
 * Serializable holder for the list of text-box entries in one text answer, stored and returned by
 * reference through a plain getter and setter.
 */
package com.calmetia.wordstudy.exercise.questionbean;

import java.io.Serializable;
import java.util.List;

public class TextAnswerItem implements Serializable
{

    /**
     * 文本框信息集合
     */
    private List<TextAnswerTextItem> texts;

    public List<TextAnswerTextItem> getTexts()
    {
        return texts;
    }

    public void setTexts(List<TextAnswerTextItem> texts)
    {
        this.texts = texts;
    }
}

/*
 * Serializable holder of one text-box answer string, which is read and written only through its
 * getter and setter.
 */
package com.calmetia.wordstudy.exercise.questionbean;

import java.io.Serializable;

/**
 * 文本框答案: content may list alternatives separated by "|".
 */
public class TextAnswerTextItem implements Serializable
{

    private String content;

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }
}

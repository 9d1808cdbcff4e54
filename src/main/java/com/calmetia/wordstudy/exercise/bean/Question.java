/*
 * Serializable model of one question: QsString title and subtitle, a Description, number, Detail,
 * type code, and child questions of the same class, so questions can nest.
 */
package com.calmetia.wordstudy.exercise.bean;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable{

    /**
     * 题干.
     */
    private QsString title;

    /**
     * 副标题.
     */
    private QsString subTitle;


    /**
     * 描述.
     */
    private Description description;

    /**
     * 题号.
     */
    private Integer number;

    /**
     * 题目详情.
     */
    private Detail detail;


    /**
     * 子题.
     */
    private List<Question> childQs;

    /**
     * 题目类型.
     */
    private Integer type;
}

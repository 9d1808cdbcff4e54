/*
 * Answer-display state bean that adds nothing to its base state bean.
 */
package com.calmetia.wordstudy.subject.bean;

import com.calmetia.wordstudy.subject.bean.core.BaseStateBean;

/**
 * 展现时答案信息Bean
 *
 */
public class AnswerStateBean extends BaseStateBean {

    public AnswerStateBean() {

    }
}

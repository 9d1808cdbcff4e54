/*
 * Refresh-mode bean that adds nothing to its base state bean.
 */
package com.calmetia.wordstudy.subject.bean;

import com.calmetia.wordstudy.subject.bean.core.BaseStateBean;

/**
 * 题目的刷新模式Bean
 *
 */
public class ModeBean2 extends BaseStateBean {


    public ModeBean2() {

    }
}

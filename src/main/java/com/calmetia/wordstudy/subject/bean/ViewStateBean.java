/*
 * View-state bean that adds nothing to its base state bean.
 */
package com.calmetia.wordstudy.subject.bean;

import com.calmetia.wordstudy.subject.bean.core.BaseStateBean;

/**
 * 视图状态Bean
 *
 */
public class ViewStateBean extends BaseStateBean {

    public ViewStateBean() {

    }
}

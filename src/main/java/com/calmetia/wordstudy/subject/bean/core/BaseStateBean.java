/*
 * Adds no fields or behaviour to AbstractRefresh. It only gives state refresh requests a common
 * concrete type.
 */
package com.calmetia.wordstudy.subject.bean.core;

/**
 * 状态类刷新请求的基类（视图状态、答案状态、刷新模式、读题刷新）
 */
public class BaseStateBean extends AbstractRefresh {

    public BaseStateBean() {

    }
}

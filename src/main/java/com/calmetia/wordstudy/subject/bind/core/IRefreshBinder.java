/*
 * A one-method callback through which a binder receives a refresh request of type R, which must
 * extend AbstractRefresh.
 */
package com.calmetia.wordstudy.subject.bind.core;

import com.calmetia.wordstudy.subject.bean.core.AbstractRefresh;

/**
 * 刷新回调：绑定器收到刷新请求（解析/提交/答案/操作模式）后刷新视图
 */
public interface IRefreshBinder<R extends AbstractRefresh> {

    void onRefreshSubject(R refresh);
}

/*
 * Supplies three views, for the loading, empty and error states. Creating each view is left to the
 * implementer.
 */
package com.calmetia.wordstudy.subject.view;

import android.view.View;

/**
 * 题目状态视图（加载中、空、出错）
 */
public interface ISubjectStatusView {

    View onInflaterLoadingView();

    View onInflaterEmptyView();

    View onInflaterErrorView();
}

/*
 * A touch callback for a view of type V. Like View.OnTouchListener, it returns a boolean.
 */
package com.calmetia.wordstudy.subject.listener;

import android.view.MotionEvent;

/**
 * 视图触摸回调
 *
 * @param <V> 被触摸的视图
 */
public interface OnViewTouchCallBackListener<V> {

    boolean onViewTouch(V view, MotionEvent event);
}

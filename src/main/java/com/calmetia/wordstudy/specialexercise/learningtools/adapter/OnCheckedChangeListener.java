/*
 * Callback for a tapped checkbox in the mistake list, giving the row position, the tapped view and
 * the requested checked state.
 */
package com.calmetia.wordstudy.specialexercise.learningtools.adapter;

import android.view.View;

/**
 * 错词列表的check点击事件
 */
public interface OnCheckedChangeListener {

    void onCheckedChanged(int position, View view, boolean isChecked);
}

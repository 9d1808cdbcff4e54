/*
 * Callback that receives the clicked toolbar view together with its ToolBarView.ViewType, which
 * tells which part was clicked.
 */
package com.quatevex.ui.uibase.inter;

import android.view.View;

import com.quatevex.ui.uibase.widget.ToolBarView;

/**
 * Desc: ToolBarView 的监听事件
 */
public interface OnToolBarClickListener {
    void onClickToolBarView(View view, ToolBarView.ViewType viewType);
}

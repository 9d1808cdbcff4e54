package com.quatevex.ui.uibase.widget.statusLayout;

import android.view.View;

/**
 * 加载失败、网络异常视图的重试点击。点击时两个方法都会被回调，页面按需实现其一。
 */
public interface OnStatusRetryClickListener {

    /**
     * @param view 被点击的状态视图
     * @param type 该视图的状态
     */
    void onClickRetry(View view, StatusLayoutType type);

    void onClickRetry(View view);
}

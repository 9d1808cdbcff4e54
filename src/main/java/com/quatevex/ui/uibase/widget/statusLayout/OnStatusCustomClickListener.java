package com.quatevex.ui.uibase.widget.statusLayout;

import android.view.View;

/**
 * 自定义状态视图（showCustomLayout）里指定 id 的 View 被点击
 */
public interface OnStatusCustomClickListener {

    void onCustomClick(View view);
}

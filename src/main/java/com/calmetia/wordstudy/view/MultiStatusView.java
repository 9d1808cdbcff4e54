/*
 * Switches between the layout's own children and one status text. State 0 shows every other child
 * and hides the text; any other state hides those children and shows a message.
 */
package com.calmetia.wordstudy.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 多状态容器：setViewState(0) 显示内容（布局里的子控件），1 显示加载失败，2 显示暂无数据。
 */
public class MultiStatusView extends FrameLayout {

    private TextView statusText;

    public MultiStatusView(Context context) {
        super(context);
    }

    public MultiStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewState(int state) {
        // The status text is created on the first call and added last, filling the container;
        // later calls reuse it.
        if (statusText == null) {
            statusText = new TextView(getContext());
            statusText.setGravity(Gravity.CENTER);
            statusText.setTextColor(Color.parseColor("#999999"));
            statusText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            addView(statusText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Children added after the status text are toggled too, since the loop covers every child.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != statusText) {
                child.setVisibility(state == 0 ? VISIBLE : GONE);
            }
        }
        if (state == 0) {
            statusText.setVisibility(GONE);
        } else {
            // Only 1 picks the failure message; 2 and any other nonzero value show the empty-data
            // message.
            statusText.setText(state == 1 ? "加载失败，请稍后重试" : "暂无数据");
            statusText.setVisibility(VISIBLE);
        }
    }
}

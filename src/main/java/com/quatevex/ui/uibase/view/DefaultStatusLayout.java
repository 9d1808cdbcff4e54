/*
 * Wraps an inflated state layout in a FrameLayout and stretches it to fill the frame.
 */
package com.quatevex.ui.uibase.view;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quatevex.ui.uibase.R;

/**
 * 缺省的状态视图（空数据、加载失败、网络异常）：图标加一行提示文字，铺满 StatusLayout。
 */
public class DefaultStatusLayout extends FrameLayout {

    public DefaultStatusLayout(Context context, @LayoutRes int layoutResId) {
        super(context);
        // Attaching to this frame gives the inflated root FrameLayout params, which are then
        // overridden below.
        LayoutInflater.from(context).inflate(layoutResId, this, true);
        View stateLayout = findViewById(R.id.state_layout);
        // The match-parent override applies only when the layout contains state_layout; whatever
        // size the XML declared is replaced.
        if (stateLayout != null) {
            ViewGroup.LayoutParams params = stateLayout.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            stateLayout.setLayoutParams(params);
        }
    }
}

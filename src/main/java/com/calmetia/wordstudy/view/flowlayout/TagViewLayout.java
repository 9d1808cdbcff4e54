/*
 * A FrameLayout that adds one tag view as its child and keeps a reference to it. Each
 * setTargetTagView call adds another child, and only the last view passed is returned.
 */
package com.calmetia.wordstudy.view.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * TagViewFlowLayout 中包裹每个标签的容器，getTargetTagView() 返回适配器创建的标签控件。
 */
public class TagViewLayout extends FrameLayout {

    private View targetTagView;

    public TagViewLayout(Context context) {
        super(context);
    }

    void setTargetTagView(View view) {
        this.targetTagView = view;
        addView(view);
    }

    public View getTargetTagView() {
        return targetTagView;
    }
}

/*
 * Lets a linear list survive an IndexOutOfBoundsException during layout by logging it instead of
 * propagating it.
 */
package com.quatevex.ui.uibase.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * LinearLayoutManager：数据在布局过程中被改动引起的 IndexOutOfBoundsException 只记日志不崩溃。
 */
public class LinearLayoutManagerWrap extends LinearLayoutManager {

    public LinearLayoutManagerWrap(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The rest of that layout pass is dropped, so the children may stay as they were until
            // the next layout.
            Log.e("LinearLayoutManagerWrap", "onLayoutChildren", e);
        }
    }
}

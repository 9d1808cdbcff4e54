/*
 * Decides per gesture whether an enclosing scrolling parent may take over touch events. It
 * compares how far the finger has moved horizontally and vertically since the down event against
 * the system touch slop. The list claims the gesture on down and gives it back once movement is
 * mainly vertical or the list cannot scroll further in the drag direction. It always releases the
 * gesture on up or cancel, and every event still reaches normal RecyclerView handling.
 */
package com.calmetia.wordstudy.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 可横向滑动的列表，放在可上下滑动的父容器里使用：手指主要横向移动且列表还能横向滚动时，
 * 请求父容器不要拦截触摸事件；主要纵向移动时交还给父容器。
 */
public class HorizontalRecyclerView extends RecyclerView {

    private final int touchSlop;
    private float downX;
    private float downY;

    public HorizontalRecyclerView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Blocks parent interception before the direction is known, so the first moves are
                // not taken by the parent.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                if (dy > touchSlop && dy > dx) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (dx > touchSlop) {
                    // A finger moving left reveals later items, which is the positive scroll
                    // direction; at the end of the list the parent is allowed to take the drag.
                    int direction = ev.getX() < downX ? 1 : -1;
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(direction));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

package com.calmetia.wordstudy.exercise;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Finds and taps what a user sees on the exercise screens. */
final class Ui {
    private Ui() {
    }

    /** Every shown TextView under root whose text is exactly the given one. */
    static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    static TextView text(View root, String text) {
        List<TextView> all = texts(root, text);
        if (all.isEmpty()) {
            throw new AssertionError("no \"" + text + "\" shown in " + com.calmetia.wordstudy.testing.ScreenText.of(root));
        }
        // The last one: a page shows its word above the options, and an option may be that word.
        return all.get(all.size() - 1);
    }

    /** Taps the text as a finger would: the nearest view (itself or a parent) that handles clicks. */
    static void tap(View root, String text) {
        tap(text(root, text));
    }

    static void tap(View v) {
        View target = v;
        while (target != null && !target.hasOnClickListeners()) {
            target = target.getParent() instanceof View ? (View) target.getParent() : null;
        }
        if (target == null) {
            throw new AssertionError("nothing handles a tap on " + v);
        }
        target.performClick();
    }

    /**
     * Drags a view by touch onto the middle of another: down on it, a move past the slop, up over
     * the target (the events go to the dragged view, in its own coordinates).
     */
    static void drag(View from, View to) {
        View dragged = from;
        while (dragged.getParent() instanceof View && !(((View) dragged.getParent()) instanceof com.calmetia.wordstudy.view.flowlayout.TagViewFlowLayout)) {
            dragged = (View) dragged.getParent();
        }
        int[] a = new int[2];
        int[] b = new int[2];
        dragged.getLocationInWindow(a);
        to.getLocationInWindow(b);
        float x = b[0] - a[0] + to.getWidth() / 2f;
        float y = b[1] - a[1] + to.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        dragged.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        dragged.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, x / 2, y / 2, 0));
        dragged.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y, 0));
        dragged.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 150, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * The page the pager has selected (the host draws nothing, so a smooth scroll never moves the
     * pages: the page is found by the position the pager gave it).
     */
    static View currentPage(ViewPager pager) {
        try {
            java.lang.reflect.Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                ViewPager.LayoutParams lp = (ViewPager.LayoutParams) child.getLayoutParams();
                if (!lp.isDecor && position.getInt(lp) == pager.getCurrentItem()) {
                    return child;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no page shown");
    }

    private static void collect(View v, String text, List<TextView> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, out);
            }
        }
    }
}

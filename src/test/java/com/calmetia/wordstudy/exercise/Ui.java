package com.calmetia.wordstudy.exercise;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmetia.wordstudy.testing.Screens;

import java.util.List;

/** Finds and taps what a user sees on the exercise screens. */
final class Ui {
    private Ui() {
    }

    static TextView text(View root, String text) {
        List<TextView> all = Screens.exactTexts(root, text);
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
        Screens.press(v);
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
}

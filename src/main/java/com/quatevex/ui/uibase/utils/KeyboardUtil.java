/*
 * Hides the soft keyboard through InputMethodManager using a view's window token. The Activity and
 * clear-focus variants funnel into hideKeyboard(View).
 */
package com.quatevex.ui.uibase.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public class KeyboardUtil {

    private KeyboardUtil() {
    }

    /**
     * 隐藏当前页面焦点 View 弹出的软键盘
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        // Without a focused view, the decor view still supplies a window token for the hide
        // request.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    /**
     * 隐藏 view 所在窗口的软键盘
     */
    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 means no extra conditions on hiding.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 同 {@link #hideKeyboard(View)}，并清除输入框焦点
     */
    public static void hideSoftKeyboard(View view) {
        hideKeyboard(view);
        if (view != null) {
            // Clears focus after hiding, so the field does not stay focused with the keyboard
            // closed.
            view.clearFocus();
        }
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }
}

/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager, moves an EditText cursor
 * to the end of its text, and watches the window's visible frame to report keyboard show and hide
 * events. setKeyboardListener keeps its last state inside the layout listener it registers, so
 * each registration tracks visibility on its own.
 */
package com.quatevex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodUtils {

    /**
     * 软键盘显示变化监听
     */
    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }


    public static void showKeyboard(Context context, EditText inputView) {
        // Focus is requested first because the soft keyboard attaches to the focused view.
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        moveCursorToEnd(inputView);
    }

    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void hideKeyboardDelayed(final View v, long delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, usually the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideKeyboard(v);
            }
        }, delay);
    }

    public static void setKeyboardListener(final Activity activity, final OnSoftKeyboardChangeListener listener) {
        //获取主窗体
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean keyboardVisible = false;
            int    lastHeight     = -1;
            Rect   visibleFrame   = new Rect();

            @Override
            public void onGlobalLayout() {
                visibleFrame.setEmpty();
                //这里把窗口分为两部分，一部分为键盘，另一部分为我们输入的Activity
                decorView.getWindowVisibleDisplayFrame(visibleFrame);
                int visibleHeight = visibleFrame.bottom - visibleFrame.top;

                int fullHeight = decorView.getHeight();
                // Height hidden below the visible frame; for example, a full height of 2000 px
                // with 1200 px visible gives 800.
                int softKeybardHeight = fullHeight - visibleHeight;

                if (lastHeight != softKeybardHeight) {
                    // The keyboard counts as shown when the visible part is at most 80% of the
                    // full height: 1200 of 2000 is 0.6, so the listener receives height 800 with
                    // visible true; a change is reported only when this state flips.
                    boolean widthAsKeyboard = (visibleHeight / (double) fullHeight) > 0.8;
                    if (widthAsKeyboard != keyboardVisible) {
                        listener.onSoftKeyBoardChange(softKeybardHeight, !widthAsKeyboard);
                        keyboardVisible = widthAsKeyboard;
                    }
                }
                lastHeight = fullHeight;
            }
        });
    }

    public static void toggleKeyboard(View v) {
        v.requestFocus();
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 让输入光标移动到文字末尾!
     */
    public static final void moveCursorToEnd(EditText editText) {
        // Placing a zero-length selection at the text length puts the cursor after the last
        // character.
        Editable editable = editText.getEditableText();
        Selection.setSelection(editable, editable.toString().length());
    }
}

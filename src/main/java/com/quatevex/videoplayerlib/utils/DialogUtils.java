/*
 * Builds a small floating dialog that shows a prepared view, with a window set up so it neither
 * takes focus nor dims the screen.
 */
package com.quatevex.videoplayerlib.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 手势调节（进度、音量、亮度）时弹出的提示框
 */
public class DialogUtils {

    /**
     * 无标题、透明背景、不变暗的居中对话框，内容为 contentView
     */
    public static Dialog createDialog(Context context, View contentView) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With FLAG_NOT_FOCUSABLE, key input and touches outside the dialog go to the window
            // behind it, so gestures there can go on while the dialog is up.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        return dialog;
    }
}

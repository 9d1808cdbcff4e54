/*
 * Shows a single text-input dialog at a time, tracked in a static field, and manages the soft
 * keyboard around it. Each show dismisses any visible dialog, builds a new full-width one and
 * wraps the caller's listener, then focuses the text field and opens the keyboard. The wrapped
 * callbacks clear the static field only while it still refers to their own dialog, so a late
 * callback from a replaced dialog cannot clear a newer one.
 */
package com.calmetia.wordstudy.exercise.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

import com.quatevex.common.Core;
import com.quatevex.common.utils.InputMethodUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.dialog.InputDialog;

public class InputDialogHelper
{
    /**
     * Shared across all calls and instances; it holds a dialog created for a given Activity until
     * a dismissal clears it.
     */
    private static InputDialog dialog;

    public static void showInputDialog(final Activity activity, String text, String hint, final InputDialog.OnInputListener listener)
    {
        //已经显示则隐藏
        if (dialog != null && dialog.isShowing())
        {
            // A dialog that exists but is no longer showing is not dismissed here; it is simply
            // replaced below.
            dialog.dismiss();
            dialog = null;
        }
        //重新创建dialog
        final InputDialog current = new InputDialog(activity, R.style.Theme_dialog_tran);
        dialog = current;
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        dialog.setWindowWidth(dm.widthPixels);
        dialog.getEditText().setHint(hint);
        dialog.setText(text);

        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        dialog.setInputListener(new InputDialog.OnInputListener()
        {
            @Override
            public void onDissmiss()
            {
                if (listener != null)
                {
                    listener.onDissmiss();
                }
                if (dialog == current)
                {
                    dialog = null;
                }
                // The keyboard is hidden 300 ms after dismissal, through the Activity window's
                // decor view, and any exception is printed and ignored.
                Core.getMessageHandler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            InputMethodUtils.hideKeyboard(
                                    activity.getWindow().peekDecorView());
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, 300L);
            }

            @Override
            public void onSendClicked(String text)
            {
                if (listener != null)
                {
                    listener.onSendClicked(text);
                }
                try
                {
                    InputMethodUtils.hideKeyboard(current.getEditText());
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                current.dismiss();
                if (dialog == current)
                {
                    dialog = null;
                }
            }
        });

        dialog.show();

        // Focus and the keyboard request are posted to the edit text, so they run after show, on a
        // later pass of its message queue.
        dialog.getEditText().post(new Runnable()
        {
            @Override
            public void run()
            {
                current.getEditText().requestFocus();
                InputMethodUtils.showKeyboard(activity, current.getEditText());
            }
        });
    }

    /**
     * Although this is an instance method, it acts on the static dialog, so any instance dismisses
     * the one shared dialog.
     */
    public void dismissInputDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }
}

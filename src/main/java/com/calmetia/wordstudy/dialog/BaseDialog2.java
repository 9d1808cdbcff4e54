/*
 * Wraps an Android Dialog built from a layout the subclass supplies. The constructor inflates
 * getLayoutId(), sets the result as the dialog's content, then calls initViews() so subclasses can
 * look up views through findViewById. show, dismiss and isShowing guard against a null dialog or
 * one already in the requested state. One inner dismiss listener stays registered on the dialog
 * and forwards to whichever outer listener is current.
 */
package com.calmetia.wordstudy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.calmetia.wordstudy.R;

/**
 * 弹窗基类, 设置layout及其与window的交互
 */
public abstract class BaseDialog2 {
    public Dialog dialog;
    protected Context context;
    protected View contentView;

    /**
     * 指定外部的OnDismiss监听器
     */
    private DialogInterface.OnDismissListener dismissListener = null;

    /**
     * Registered once in setupDialog. It reads dismissListener only at dismiss time, so
     * setOnDismissListener can replace or clear the outer listener at any point without touching
     * the dialog.
     */
    private DialogInterface.OnDismissListener innerDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialogInterface);
            }
        }
    };

    private DialogInterface.OnShowListener innerShowListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
        }
    };

    public BaseDialog2(Context context, int theme) {
        this.context = context;
        setupDialog(theme);
    }

    public BaseDialog2(Context context) {
        this(context, R.style.Theme_dialog);
    }

    public BaseDialog2(Context context, int theme, boolean flag) {
        this(context, theme);
    }

    /**
     * Order matters: initViews runs only after contentView is inflated and dialog is created, so
     * subclasses may use findViewById and dialog there. It runs inside the superclass constructor,
     * before subclass field initializers, so a subclass field given an initializer would overwrite
     * what initViews stored.
     */
    private void setupDialog(int theme) {
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        dialog = new Dialog(context, theme);
        dialog.setContentView(contentView);
        initViews();
        dialog.setOnShowListener(innerShowListener);
        dialog.setOnDismissListener(innerDismissListener);
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    public View getContentView() {
        return contentView;
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    /**
     * Any exception from showing is printed and swallowed rather than passed on to the caller.
     */
    public void show() {
        try {
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected String getClassName() {
        return getClass().getName();
    }

    protected final String buildTag(Object tag) {
        // Example: com.calmetia.wordstudy.dialog.ConfirmDialogApp#5.
        return getClass().getName() + '#' + tag;
    }

    public void dismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}

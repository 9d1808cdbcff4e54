/*
 * Shows and hides a single small modal loading dialog for each instance, attached to an Activity.
 * showLoading builds the dialog the first time it is needed, sized 120 dp square with the
 * library's dialog style and animation, and shows it. dismissLoading dismisses it and drops the
 * reference, so the next showLoading builds a fresh one. A back-key press dismisses it by the same
 * path. Exceptions in each method are printed and swallowed.
 */
package com.quatevex.zth_camera.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.quatevex.zth_camera.R;
import com.quatevex.zth_camera.util.ScreenUtil;

/**
 * 加载框
 */
public class LoadingDialog {
    private Dialog dialog;

    /**
     * Held only around the dismiss-and-clear step in dismissLoading.
     */
    Object lock=new Object();


    /**关闭加载对话框*/
    public void   dismissLoading(){
        try {
            synchronized (lock) {
                if (dialog!=null){
                    dialog.dismiss();
                    // Clearing the reference makes the next showLoading inflate and configure a
                    // new dialog instead of reusing this one.
                    dialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public boolean isShowing(){
        try {
            return dialog!=null?dialog.isShowing():false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    public void showLoading(Context mContext){
        showLoading(mContext,false);
    }

    /**显示加载对话框*/
    public void showLoading(Context mContext,boolean isCancelable) {

        try {
            // The context is cast to Activity, so a context of another kind throws
            // ClassCastException, which the catch below swallows, and nothing is shown.
            if (mContext==null||((Activity) mContext).isFinishing()) {
                return;
            }

            if (dialog != null&&dialog.isShowing()) {
                return;
            }

            // If a dialog exists but is not showing, for example after a cancel that bypassed
            // dismissLoading, nothing happens: it is neither shown again nor rebuilt, and
            // isCancelable is not applied.
            if (dialog == null) {
                View v = LayoutInflater.from(mContext).inflate(R.layout.ztcamera_dialog_loading, null);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                ((Activity) mContext).getWindowManager()
                        .getDefaultDisplay().getMetrics(displayMetrics);
                dialog = new Dialog(mContext, R.style.ztcamera_Base_dialog);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Both the down and up back events have repeat count 0; the second finds
                        // dialog already null and does nothing. Returning false lets the dialog's
                        // own back handling run as well.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            dismissLoading();
                        }
                        return false;
                    }
                });
                dialog.setContentView(v);
                dialog.getWindow().setWindowAnimations(R.style.ztcamera_Anim_dialog);
                // The window is a fixed 120 by 120 dp, whatever the screen size.
                dialog.getWindow().setLayout(ScreenUtil.dp2px(mContext,120), ScreenUtil.dp2px(mContext,120));
                dialog.setCancelable(isCancelable);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

/*
 * Shows a modal dialog about blocked notifications, then continues or cancels the notification
 * request depending on the button chosen. requestNotificationPermission installs it on every
 * notification request.
 */
package com.quatevex.permisson.rationale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

public class NotifyRationale implements Rationale<Void> {
    @Override
    public void showRationale(Context context, Void data, RequestExecutor executor) {
        showNotifyDialog(context, data, executor);
    }

    public void showNotifyDialog(Context context, Void data, final RequestExecutor executor) {
        // Not cancelable, so the back key and outside taps cannot dismiss it; the only ways out
        // are the two buttons, and the executor always gets an answer.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("通知提示！")
                .setMessage("你的设备不允许我们弹出通知")
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button continues the pending request.
                        executor.execute();
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button cancels it instead.
                        executor.cancel();
                    }
                })
                .show();
    }
}

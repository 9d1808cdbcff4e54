/*
 * Shows a modal dialog, built from the library's own overlay message string, that lets the user
 * continue or cancel the overlay permission request. requestOverlayPermission uses it. The title
 * is set empty, so only the message and the two buttons carry meaning.
 */
package com.quatevex.permisson.rationale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yanzhenjie.permission.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

public class OverlayRationale implements Rationale<Void> {
    @Override
    public void showRationale(Context context, Void data, RequestExecutor executor) {
        showOverlayDialog(context, data, executor);
    }

    public void showOverlayDialog(Context context, Void data, final RequestExecutor executor) {
        // Not cancelable, so the back key and outside taps cannot close it, and one of the two
        // buttons always answers the executor.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("")
                .setMessage(R.string.permission_message_overlay_failed)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Proceeds with the overlay request.
                        executor.execute();
                    }
                })
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ends the request without proceeding.
                        executor.cancel();
                    }
                })
                .show();
    }
}

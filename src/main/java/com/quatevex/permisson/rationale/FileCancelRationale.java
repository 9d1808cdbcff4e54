/*
 * Rationale for file installs that never continues: whenever consulted, it cancels the pending
 * request.
 */
package com.quatevex.permisson.rationale;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

public class FileCancelRationale implements Rationale<File> {
    @Override
    public void showRationale(Context context, File data, RequestExecutor executor) {
        cancelRequest(context, data, executor);
    }

    public void cancelRequest(Context context, File data, RequestExecutor executor) {
        // With a null executor, the request is neither continued nor cancelled here.
        if (null != executor) {
            executor.cancel();
        }
    }
}

/*
 * Rationale that shows nothing and lets a runtime request continue at once; used whenever callers
 * pass none.
 */
package com.quatevex.permisson.rationale;

import android.content.Context;

import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class DefaultRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
        executeRequest(context, permissions, executor);
    }

    public void executeRequest(Context context, List<String> permissions, RequestExecutor executor) {
        // A null executor is skipped, since there is nothing to run.
        if(null != executor) {
            executor.execute();
        }
    }
}

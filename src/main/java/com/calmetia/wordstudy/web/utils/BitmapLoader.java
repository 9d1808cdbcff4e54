/*
 * Loads an image through Glide on a newly started thread, blocking that thread on the Glide future
 * until the bitmap is ready, then passes it to the optional callback. Every failure is reported
 * through onSuccess with a null bitmap rather than a separate error call, so callers must treat
 * null as failure. The callback runs on the worker thread, not the UI thread.
 */
package com.calmetia.wordstudy.web.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.quatevex.common.inter.DataCallBack;
import com.quatevex.common.thread.SafeRunnable;

import java.util.concurrent.ExecutionException;

/**
 * 类说明：异步加载bitmap
 */
public class BitmapLoader {


    public static void loadBitmap(String url, View view, DataCallBack<Bitmap> callBack) {

        new Thread(new SafeRunnable() {

            @Override
            public void execute() {
                try {
                    // get() waits on this worker thread until Glide finishes, which is why the
                    // load cannot run on the caller's thread.
                    Bitmap bitmap = Glide.with(view).asBitmap().load(url).submit().get();
                    if (callBack != null) {
                        callBack.onSuccess(bitmap);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                }
            }

            // Failures that SafeRunnable reports here, beyond the two caught above, also reach the
            // caller as a null bitmap.
            @Override
            public void onError(Throwable throwable) {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }
        }).start();
    }


}

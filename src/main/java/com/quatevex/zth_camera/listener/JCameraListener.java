/*
 * Receives a captured bitmap, or a recorded file's url with its first-frame bitmap.
 */
package com.quatevex.zth_camera.listener;

import android.graphics.Bitmap;

public interface JCameraListener {

    void captureSuccess(Bitmap bitmap);

    void recordSuccess(String url, Bitmap firstFrame);

}

/*
 * Callback that receives each preview frame's bytes together with the android.hardware.Camera that
 * produced it.
 */
package com.quatevex.zth_camera.listener;

import android.hardware.Camera;

public interface CameraListener {

    // 相机数据回调
    void onPreview(byte[] data, Camera camera);

}

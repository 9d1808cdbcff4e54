/*
 * Declares callbacks for a general error, an audio permission error and a camera start success.
 */
package com.quatevex.zth_camera.listener;

public interface ErrorListener {

    void onError();

    void AudioPermissionError();

    void onStateCameraSuccess();

}

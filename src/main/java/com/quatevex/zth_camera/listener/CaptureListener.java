/*
 * Declares capture callbacks for a picture and for a recording's start, short end, end, zoom and
 * error.
 */
package com.quatevex.zth_camera.listener;

public interface CaptureListener {

    void takePictures();

    void recordStart();

    void recordShort(long time);

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();

}

/*
 * Receives the three log levels that CameraLogger forwards, each with a tag, a source label and
 * the message.
 */
package com.quatevex.zth_camera;

import android.support.annotation.NonNull;

public interface ILog {

    void logI(@NonNull String tag, @NonNull String source, @NonNull String msg);

    void logW(@NonNull String tag, @NonNull String source, @NonNull String msg);

    void logE(@NonNull String tag, @NonNull String source, @NonNull String msg);

}

/*
 * Callback pair through which NotificationBitmapLoader reports either a decoded bitmap or a
 * failure.
 */
package com.calmetia.wordstudy.utils.notification.utils;

import android.graphics.Bitmap;

public interface NotificationBigPictureLoaderListener {

    void onSuccess(Bitmap bitmap);

    void onFailure();
}

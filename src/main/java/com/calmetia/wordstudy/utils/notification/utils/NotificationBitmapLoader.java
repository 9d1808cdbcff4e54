/*
 * Decodes a bitmap from a URL, a resource id, an asset path or a file path and reports it through
 * a NotificationBigPictureLoaderListener. The URL load is handed to Glide and may finish after the
 * method returns. The other three decode on the calling thread and call back before returning.
 * Each method returns without any callback when its source is empty or not positive, or when the
 * listener is null, so a caller waiting for a result must check its inputs first.
 */
package com.calmetia.wordstudy.utils.notification.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.io.InputStream;

public class NotificationBitmapLoader {

    public static void loadFromUrl(Context context, String url, final NotificationBigPictureLoaderListener listener) {

        if (TextUtils.isEmpty(url)|| listener == null) {
            return;
        }

        // asBitmap makes the loaded resource a Bitmap, which onResourceReady casts before passing
        // it to onSuccess.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget() {

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        this.onBitmapReady((Bitmap)resource, transition);
                    }

                    public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onSuccess(bitmap);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Glide calls this when the load fails, so an unreachable or undecodable
                        // URL ends in onFailure.
                        listener.onFailure();
                    }
                });
    }

    public static void loadFromResource(Context context, int resource, final NotificationBigPictureLoaderListener listener) {

        // Zero or a negative id is treated as no resource and produces no callback at all.
        if (resource <= 0 || listener == null) {
            return;
        }

        // decodeResource returns null when the resource cannot be decoded as an image, and that is
        // reported as a failure.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
        if (bitmap != null) {
            listener.onSuccess(bitmap);
        } else {
            listener.onFailure();
        }
    }

    public static void loadFromAssets(Context context, String assetsPath, final NotificationBigPictureLoaderListener listener) {

        if (TextUtils.isEmpty(assetsPath)|| listener == null) {
            return;
        }

        AssetManager assetManager = context.getAssets();
        Bitmap bitmap;
        InputStream inputStream = null;

        try {
            // A missing asset throws here and is reported through onFailure in the catch block;
            // the stream is closed in finally whether or not decoding succeeded.
            inputStream = assetManager.open(assetsPath);
            bitmap = BitmapFactory.decodeStream(inputStream);

            if (bitmap != null) {
                listener.onSuccess(bitmap);
            } else {
                listener.onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailure();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void loadFromFile(String sdCardPath, final NotificationBigPictureLoaderListener listener) {

        if (TextUtils.isEmpty(sdCardPath)|| listener == null) {
            return;
        }

        // decodeFile returns null for a missing or undecodable file instead of throwing.
        Bitmap bitmap = BitmapFactory.decodeFile(sdCardPath);
        if (bitmap != null) {
            listener.onSuccess(bitmap);
        } else {
            listener.onFailure();
        }
    }

}

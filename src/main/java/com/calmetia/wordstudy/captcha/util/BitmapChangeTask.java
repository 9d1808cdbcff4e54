/*
 * Decodes a Base64 string into a Bitmap on a background thread and hands it to a Callback on the
 * main thread through onPostExecute. Any decoding exception is printed and turns into a null
 * bitmap, so callers only need to check for null.
 */
package com.calmetia.wordstudy.captcha.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

public class BitmapChangeTask extends AsyncTask<String, Void, Bitmap> {
    private static final String TAG = "BitmapChangeTask";


    private Callback callback;

    public BitmapChangeTask(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        return decodeBase64Bitmap(params);
    }

    protected Bitmap decodeBase64Bitmap(String... params) {
        Bitmap mBitmap = null;
        try {
            // Only params[0] is decoded. A missing or null argument, or bad Base64, throws and is
            // caught. Bytes that are not an image make decodeByteArray return null.
            byte[] data = Base64.decode(params[0].getBytes(), Base64.DEFAULT);
            mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mBitmap;

    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverResult(bitmap);
    }

    protected void deliverResult(Bitmap data) {
        super.onPostExecute(data);
        // callback is called without a null check, so the constructor needs a non-null one.
        callback.result(data);
    }

    public interface Callback {
        void result(Bitmap bitmap);
    }
}

/*
 * Static helpers for main-thread dispatch and for turning Bitmaps into byte arrays. One Handler on
 * the main looper is created lazily and shared by runOnMainThread and runOnMainThreadDelayed. The
 * byte helpers compress at quality 100. They choose PNG for ARGB_8888 bitmaps and JPEG otherwise,
 * except compressPng, which always uses PNG. Recycle flags let a caller hand over a bitmap it no
 * longer needs.
 */
package com.quatevex.sharesdk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ShareUtils {
    private static Handler mainHandler;

    public static void runOnMainThread(Runnable runnable) {
        // Called on the main thread, the runnable executes synchronously before this method
        // returns. Called from another thread, it is queued and runs later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (mainHandler == null) initMainHandler();

            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Always posts, even on the main thread, so the runnable never runs inside this call.
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delay) {
        if (mainHandler == null) initMainHandler();

        mainHandler.postDelayed(runnable, delay);
    }

    private static void initMainHandler() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a Handler.
        synchronized (ShareUtils.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
    }


    /**
     * 压缩图片成 Bytes
     *
     * @param image Bitmap
     * @return Bytes
     */
    public static byte[] compressToBytes(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // ARGB_8888 keeps its alpha channel as PNG; other configs such as RGB_565 go to JPEG.
            image.compress(image.getConfig() == Bitmap.Config.ARGB_8888 ? Bitmap.CompressFormat.PNG
                    : Bitmap.CompressFormat.JPEG, 100, baos);

            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 从左上角截成正方形
     */
    public static byte[] cropSquareBytes(Bitmap bitmap, boolean needRecycle) {
        Bitmap resultBitmap;
        int squareWidth;
        int squareHeight;

        // The square side is the shorter dimension. For a 300×500 bitmap, height exceeds width, so
        // the square is 300×300. Source and destination rects both start at 0,0, so the top-left
        // part is kept.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            squareWidth = bitmap.getWidth();
            squareHeight = bitmap.getWidth();
        } else {
            squareWidth = bitmap.getHeight();
            squareHeight = bitmap.getHeight();
        }
        resultBitmap = Bitmap.createBitmap(squareWidth, squareHeight, bitmap.getConfig());

        Canvas canvas = new Canvas(resultBitmap);
        Rect rectSrc = new Rect();
        rectSrc.set(0, 0, squareWidth, squareHeight);
        Rect rectDst = new Rect();
        rectDst.set(0, 0, squareWidth, squareHeight);
        Paint paint = null;
        canvas.drawBitmap(bitmap, rectSrc, rectDst, paint);
        // Recycling happens only after drawBitmap has copied the pixels, so the source stays
        // usable up to this point.
        if (needRecycle) {
            bitmap.recycle();
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        resultBitmap.compress(
                // 用PNG保存
                Bitmap.Config.ARGB_8888 == resultBitmap.getConfig() ?
                        Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG,
                100, // 质量
                baos);

        // The cropped bitmap is internal, so it is always recycled once its bytes are written.
        resultBitmap.recycle();
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * 无损压缩
     *
     * @param needRecycle 是否需要回收
     */
    public static byte[] compressPng(Bitmap image, boolean needRecycle) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // PNG is lossless, so Android ignores the quality value here.
        image.compress(Bitmap.CompressFormat.PNG, 100, baos);

        // The bitmap is recycled only after compress has read it. Once recycled, the caller must
        // not draw it again.
        if (needRecycle) {
            image.recycle();
        }

        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}

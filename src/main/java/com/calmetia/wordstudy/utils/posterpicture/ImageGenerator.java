/*
 * Renders an Android View into a Bitmap, can shrink it toward a byte limit, and can write it to a
 * file. ImageBuilder collects the view, bitmap config, background, fixed size, output path and
 * byte limit. build() and save() each create a generator that reads those values. build() draws
 * the view, deletes any existing file at the path, recompresses as JPEG when maxSize is positive,
 * then writes a PNG. save() only draws and writes. A two-pass BitmapFactory decode reads back the
 * recompressed image.
 */
package com.calmetia.wordstudy.utils.posterpicture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageGenerator {

    private static final String TAG = "ImageGenerator";
    private ImageBuilder builder;

    private ImageGenerator(ImageBuilder builder) {
        this.builder = builder;
    }

    /**
     * The old file is removed only when a bitmap was drawn. The save comes after compression, so
     * the file holds the reduced image.
     */
    private Bitmap buildBitmap() {
        Bitmap bitmap = drawViewToBitmap();

        // 删除旧文件
        if (!TextUtils.isEmpty(builder.filePath)
                && bitmap != null) {
            try {
                File file = new File(builder.filePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if ((builder.maxSize > 0) && bitmap != null) {
            bitmap = compressToSize(bitmap, builder.maxSize);
        }

        if (!TextUtils.isEmpty(builder.filePath)) {
            saveBitmap(bitmap);
        }

        return bitmap;
    }

    /**
     * Scales each axis independently, so the aspect ratio is not kept. For example, 1000 by 2000
     * to 500 by 500 uses factors 0.5 and 0.25, with filtering on.
     */
    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    /**
     * Unlike buildBitmap, this skips compression and returns false when there is no path or
     * drawing produced nothing.
     */
    private boolean drawAndSave() {
        Bitmap bitmap = drawViewToBitmap();

        // 删除旧文件
        if (!TextUtils.isEmpty(builder.filePath)
                && bitmap != null) {
            try {
                File file = new File(builder.filePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }

            return saveBitmap(bitmap);
        }
        return false;
    }

    private Bitmap drawViewToBitmap() {
        Bitmap bitmap = null;
        try {
            // UNSPECIFIED with size 0 lets the view report its full natural size, which is how a
            // long layout gets its real height.
            int measureSpec = View.MeasureSpec.makeMeasureSpec(
                    0, View.MeasureSpec.UNSPECIFIED);
            builder.view.measure(measureSpec, measureSpec);

            int targetW = builder.view.getMeasuredWidth();
            int targetH = builder.view.getMeasuredHeight();
            // A fixed size replaces the measured one only when both width and height are positive.
            if (builder.width > 0 && builder.height > 0) {
                targetW = builder.width;
                targetH = builder.height;
            }

            builder.view.layout(0, 0, targetW, targetH);
            LogUtils.d(TAG, "create() targetW:" + targetW + ";targetH:" + targetH);

            // createBitmap throws for a zero width or height. The catch turns that into a null
            // return.
            bitmap = Bitmap.createBitmap(targetW, targetH, builder.config);
            Canvas canvas = new Canvas(bitmap);
            // A background color of 0 counts as unset and gives white. Only setTransparent leaves
            // the canvas clear.
            if (!builder.transparent) {
                canvas.drawColor(builder.backgroundColor != 0 ? builder.backgroundColor : Color.WHITE);
            }

            builder.view.draw(canvas);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public boolean saveBitmap(Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            File file = new File(builder.filePath);
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect. The byte limit applies only
            // to the in-memory JPEG stage, not to this file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return true;
        } catch (FileNotFoundException e) {

            Log.e(TAG, e.getMessage(), e);
        } catch (IOException e) {

            Log.e(TAG, e.getMessage(), e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the original bitmap when its quality-100 JPEG is already under targetSize. Otherwise
     * it tries qualities 100, 90 and on down to 10, then 8, 6, 4 and 2, stopping at the first
     * encoding within the limit. The last encoding is decoded back and the original is recycled,
     * so callers must use only the returned bitmap. On an error before that point, the original
     * comes back.
     */
    public Bitmap compressToSize(Bitmap bitmap, int targetSize) {
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);

            if (output.toByteArray().length < targetSize) { // 小于设定大小直接返回原图
                return bitmap;
            }

            int options = 100;
            while (output.toByteArray().length > targetSize && options > 0) { // 循环判断输出流大小是否超过设定大小
                //重置output即清空output
                output.reset();
                // 这里压缩options % ，把压缩后的数据存放到output中
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
                if (options > 10) {
                    options -= 10; // 每次都减少10
                } else {
                    options -= 2;
                }
            }
            LogUtil.info(TAG, "output.toByteArray().length:" + output.toByteArray().length);
            Bitmap sampled = decodeSampled(output.toByteArray(), bitmap.getWidth(), bitmap.getHeight());
            bitmap.recycle();
            return sampled;

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * The first pass reads only the bounds, so no pixel memory is allocated. The second pass
     * decodes with the computed sample size.
     */
    public Bitmap decodeSampled(byte[] output, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(output, 0, output.length, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqHeight, reqWidth);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(output, 0, output.length, options);
    }

    /**
     * For example, 1080 by 3000 against a request of 540 by 1500 gives ratios 2 and 2, so 2. Then
     * 3,240,000 pixels over 4 is 810,000, which is below the 1,620,000 cap, so the result stays 2.
     * When no reduction is needed, the result stays 1.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // Calculate ratios of height and width to requested height and width
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value,
            // this will guarantee a final image with both dimensions larger than or equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        // This offers some additional logic in case the image has a strange aspect ratio.
        // For example, a panorama may have a much larger width than height.
        // In these cases the total pixels might still end up being too large to fit into memory.
        // So we should be more aggressive with sample down the image (=larger inSampleSize).
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Defaults are ARGB_8888, an opaque white background, the measured size, no file and no
     * compression. Each setter returns the builder for chaining.
     */
    public static class ImageBuilder {

        private Bitmap.Config config = Bitmap.Config.ARGB_8888;
        @ColorInt
        private int backgroundColor;

        private int width;
        private int height;
        private View view;
        private boolean transparent;
        private String filePath;
        private int maxSize;

        /**
         * Each call renders the view again through a new generator, so the same builder can be
         * reused after its settings change.
         */
        public Bitmap build() {
            ImageGenerator generator = new ImageGenerator(this);
            return generator.buildBitmap();
        }

        public boolean save() {
            ImageGenerator generator = new ImageGenerator(this);
            return generator.drawAndSave();
        }

        public ImageBuilder setConfig(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public ImageBuilder setTransparent() {
            this.transparent = true;
            return this;
        }

        public ImageBuilder setBackgroundColor(@ColorInt int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public ImageBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public ImageBuilder setHeight(int height) {
            this.height = height;
            return this;
        }

        public ImageBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public ImageBuilder setView(View view) {
            this.view = view;
            return this;
        }

        public ImageBuilder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }
    }

}

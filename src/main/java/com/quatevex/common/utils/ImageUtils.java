/*
 * Helpers for Android bitmaps and image files: building file and resource URIs, reading EXIF
 * rotation and image bounds, decoding with subsampling then scaling and optional recompression,
 * cropping, rotating, rounding corners, hashing and reading file type. Decoding flows from the
 * public decodeSampledBitmap overloads into the private one, which reads bounds, picks a sample
 * size, decodes, calls scaleBitmap and, when asked, compressToSize, and can write the result with
 * saveBitmapToFile. Methods given withRecycle or doRecycle free their input bitmap, so callers
 * must stop using it afterwards. The class holds no fields, so calls share no state.
 */
package com.quatevex.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.calmetia.wordstudy.utils.HashUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    public static String addFilePrefix(String filePath) {
        if (!TextUtils.isEmpty(filePath) && !filePath.startsWith("file://")) {
            return "file://" + filePath;
        } else {
            return filePath;
        }
    }

    /**
     * Builds an android.resource URI from the package name and the numeric id; a null context
     * yields an empty string instead of a URI.
     */
    public static String getResourceUri(Context context, int resourceId) {
        if (context == null) {
            return "";
        } else {
            return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    context.getPackageName() + "/" + resourceId;
        }
    }

    /**
     * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees; mirrored orientations, a missing
     * tag and read failures all yield 0.
     */
    public static int getExifRotation(String imgPath) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imgPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * For a 90 or 270 degree EXIF rotation the stored width and length are swapped, so a 4000 by
     * 3000 file tagged ROTATE_90 gives "3000-4000". A failure before any size is read gives "0-0".
     */
    public static String getImageSize(String path) {
        int width = 0, height = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotation = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
            if (rotation == 90 || rotation == 270) {
                height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            } else {
                width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            }

            // Fallback when EXIF lacks sizes: inJustDecodeBounds reads only the header, so no
            // pixel memory is allocated, and this path applies no orientation swap.
            if (width <= 0 || height <= 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                width = options.outWidth;
                height = options.outHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 在finally中返回，任何异常都不会抛出
            return width + "-" + height;
        }
    }

    /**
     * Reads only the header of a drawable resource to get its height in pixels after density
     * scaling, without allocating the bitmap.
     */
    public static int getResourceHeight(Resources res, int resId) {
        int height;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        height = options.outHeight;
        return height;
    }

    /**
     * Deletes any existing file first, then writes the bitmap as JPEG at quality 100; write errors
     * are printed and swallowed, so callers cannot tell whether the file was written.
     */
    public static void saveBitmapToFile(Bitmap bitmap, File file) {
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a file at reduced resolution and then forces it to exactly reqWidth by reqHeight.
     * The first pass only reads bounds; the sample size then grows one step at a time until both
     * sides fit, so 4000x3000 with 1000x500 requested needs 4 for width, then 6 for height (3000 /
     * 6 = 500).
     */
    private static Bitmap decodeSampledBitmap(String filePath,
                                              String saveFilePath, boolean needRotate, boolean compress,
                                              boolean isJustPng, long sizeInKB, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int width = options.outWidth;
        int height = options.outHeight;
        options.inJustDecodeBounds = false;
        int inSampleSize = 1;
        while (width / inSampleSize > reqWidth) {
            inSampleSize++;
        }
        while (height / inSampleSize > reqHeight) {
            inSampleSize++;
        }
        options.inSampleSize = inSampleSize <= 0 ? 1 : inSampleSize;
        bitmap = BitmapFactory.decodeFile(filePath, options);
        // A null decode of an unreadable or non-image file returns here, before scaling would
        // dereference it.
        if (bitmap == null) {
            return null;
        }
        // scaleBitmap stretches each axis on its own, so the result takes the requested aspect
        // ratio rather than the source's.
        bitmap = scaleBitmap(bitmap, false, reqWidth, reqHeight);
        // compressToSize recycles the scaled bitmap and returns a freshly decoded copy.
        if (compress) {
            bitmap = compressToSize(bitmap, true, isJustPng, sizeInKB);
        }
        // needRotate为true时保存到文件
        if (needRotate) {
            // Writes over the source file when no separate save path is given.
            String name = StringUtils.isBlank(saveFilePath) ? filePath : saveFilePath;
            saveBitmapToFile(bitmap, new File(name));
        }
        return bitmap;
    }

    /**
     * @param isJustPng   true为存为png格式图片
     * @param sizeInKB    压缩后数据的最大字节数
     */
    private static Bitmap compressToSize(Bitmap originBmp, boolean withRecycle,
                                         boolean isJustPng, long sizeInKB) {
        // Encodes the bitmap, lowering quality by 10 per pass until the encoding fits sizeInKB or
        // quality drops below 0, then decodes the last encoding into a new bitmap. PNG is lossless
        // and ignores quality, so for PNG each pass gives the same size. With withRecycle the
        // original is freed after the decode.
        Bitmap compressedBmp = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final Bitmap.CompressFormat fmt = isJustPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        int options = 100;
        originBmp.compress(fmt, options, baos);
        // The first loop pass repeats quality 100; after the pass at quality 0, options becomes
        // -10 and the loop ends even if the data is still larger than the limit.
        while (baos.toByteArray().length > sizeInKB && options >= 0) {
            baos.reset();
            originBmp.compress(isJustPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        compressedBmp = BitmapFactory.decodeStream(isBm, null, null);
        if (withRecycle) {
            originBmp.recycle();
        }
        return compressedBmp;
    }

    /**
     * Builds a matrix with separate x and y factors, so 800x600 to 400x400 uses 0.5 and about
     * 0.667, and filters while resampling.
     */
    private static Bitmap scaleBitmap(Bitmap origBmp, boolean withRecycle,
                                      int width, int height) {
        Bitmap scaledBmp = null;

        float origW = origBmp.getWidth();
        float origH = origBmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(width / origW, height / origH);
        scaledBmp = Bitmap.createBitmap(origBmp, 0, 0, origBmp.getWidth(), origBmp.getHeight(), matrix, true);
        // The original is recycled only when createBitmap must have produced a new object, since
        // for an immutable source with an identity matrix it can return the same instance.
        if (withRecycle && (origBmp.isMutable() || !matrix.isIdentity())) {
            origBmp.recycle();
        }

        return scaledBmp;
    }

    /**
     * Same mapping as getExifRotation: only the three pure rotation orientations give nonzero
     * degrees.
     */
    public static final int getExifRotationDegrees(String filePath) {
        int rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return rotation;
    }

    /**
     * createBitmap shifts the rotated bounds back to positive coordinates, so a 90 degree turn of
     * a 400x300 bitmap yields 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap origBmp, int rotationDegrees,
                                      boolean withRecycle) {
        Matrix m = new Matrix();
        m.postRotate(rotationDegrees);
        Bitmap rotatedBmp = Bitmap.createBitmap(origBmp, 0, 0, origBmp.getWidth(),
                origBmp.getHeight(), m, true);

        // The recycle guard matches scaleBitmap: a 0 degree rotation of an immutable bitmap may
        // return the original instance, which must not be freed.
        if (withRecycle && (origBmp.isMutable() || !m.isIdentity())) {
            origBmp.recycle();
        }

        return rotatedBmp;
    }

    public static Bitmap decodeSampledBitmap(String filePath,
                                             boolean isJustPng, int reqWidth, int reqHeight) {
        // Passes 0 as the size limit, which is only read when compress is true.
        return decodeSampledBitmap(filePath, false, isJustPng, 0L, reqWidth, reqHeight);
    }

    public static Bitmap decodeSampledBitmap(String filePath, boolean compress,
                                             boolean isJustPng, long sizeInKB, int reqWidth, int reqHeight) {
        // Enters the private decoder with no save path and needRotate false, so nothing is written
        // to disk.
        return decodeSampledBitmap(filePath, null, false, compress, isJustPng,
                sizeInKB, reqWidth, reqHeight);
    }

    /**
     * Hashes the JPEG encoding at quality 100 rather than the raw pixels, so the result depends on
     * the encoder as well as the image.
     */
    public static String getBitmapHash(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        String imageHash = HashUtils.hash(bos.toByteArray());
        return imageHash;
    }

    /**
     * 判断文件是否空,或者不存在
     *
     */
    private static boolean isFileEmpty(String filePath) {
        try {
            File file = new File(filePath);
            // A zero-length file also counts as empty.
            if (TextUtils.isEmpty(filePath) || !file.exists() || file.length() <= 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns width times height in pixels, using the same EXIF-then-bounds lookup as
     * getImageSize; the 90/270 swap does not change the product, and an exception before any size
     * is read gives 0.
     */
    private static int getImageArea(String imagePath) {
        int width = 0;
        int height = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int rotation = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
            if (rotation == 90 || rotation == 270) {
                // 需要宽高互换
                width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
                height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
            } else {
                width = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);
                height = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
            }
            if (width <= 0 || height <= 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                width = options.outWidth;
                height = options.outHeight;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return width * height;
    }


    /**
     * 安全读取resource
     */
    public static Bitmap decodeResourceSafe(Resources resources, int id) {
        // Id 0 is never a valid resource, so it returns null at once; an out-of-memory error while
        // decoding also yields null instead of propagating.
        if (id == 0) {
            return null;
        }

        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeResource(resources, id);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 按裁剪比例进行中心裁剪 + 缩放
     */
    public static Bitmap centerCropScale(Bitmap src, int exWidth, int exHeight) {
        if (src == null) {
            return null;
        }
        // Non-positive target sizes return the source itself, not a copy.
        if (exWidth <= 0 || exHeight <= 0) {
            return src;
        }

        try {
            int x = 0;
            int y = 0;
            int srcWidth = src.getWidth();
            int srcHeight = src.getHeight();

            // Compares how many times each source side covers the target; the larger ratio marks
            // the axis with excess. For 1000x500 into 200x200 it is 5 against 2.5, so width is cut
            // to 500 * 200 / 200 = 500 and x = (1000 - 500) / 2 = 250, keeping the middle 500x500
            // before scaling to 200x200.
            if (1.f * srcWidth / exWidth > 1.f * srcHeight / exHeight) {
                // 需要左右裁剪
                srcWidth = srcHeight * exWidth / exHeight;
                x = (src.getWidth() - srcWidth) / 2;
            } else {
                // 需要上下裁剪
                srcHeight = srcWidth * exHeight / exWidth;
                y = (src.getHeight() - srcHeight) / 2;
            }

            Bitmap tmp = Bitmap.createBitmap(src, x, y, srcWidth, srcHeight);
            if (tmp == null) {
                return null;
            }

            // The intermediate crop is not recycled here; an error in either step returns null.
            return Bitmap.createScaledBitmap(tmp, exWidth, exHeight, true);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Paints the bitmap through a clamped shader inside a rounded rectangle on a new transparent
     * ARGB_8888 bitmap, so pixels outside the rounded corners stay fully transparent and the input
     * bitmap is left untouched.
     */
    public static Bitmap toRoundedCorner(Bitmap bitmap, int radius) {
        if(bitmap == null)
            return null;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0,0, bitmap.getWidth(), bitmap.getHeight()),radius,radius,paint);
        return output;
    }

    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height) {
        return cropBitmap(bitmap, x, y, width, height, false);
    }

    /**
     * Returns null for null or zero-size input; bounds outside the bitmap are left to
     * createBitmap, which throws. With doRecycle the source is freed after copying unless it was
     * already recycled.
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int x, int y, int width, int height, boolean doRecycle) {
        if(isEmptyBitmap(bitmap)) {
            return null;
        }

        Bitmap ret = Bitmap.createBitmap(bitmap, x, y, width, height);
        if(doRecycle && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return ret;
    }

    public static boolean isEmptyBitmap(Bitmap bitmap) {
        if(bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return true;
        }

        return false;
    }

    /**
     * Prefers the allocation size on KitKat and later, which can exceed the pixel size when a
     * bitmap reuses a larger buffer; older releases fall back to getByteCount or row bytes times
     * height.
     */
    public static int getBitmapByteCount(Bitmap bitmap) {
        if(bitmap == null) {
            return 0;
        }

        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        } else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }

        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * 获取图片尺寸
     * @param filePath 图片本地路径
     * @return int[]{width,height}
     */
    public static int[] getImageDimensions(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return new int[]{0, 0};
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Header-only decode; the returned array holds whatever outWidth and outHeight the decoder
        // reports.
        BitmapFactory.decodeFile(filePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 获取文件头部16进制数据
     * @param filePath 文件路径
     * @return 十六进制字符串，如 "FFD8FFE0"（JPG格式）；路径为空返回空字符串，读取失败返回null
     */
    public static String getFileHeaderHex(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        String bufferHex = null;
        FileInputStream inputStream = null;
        try {
            // Reads at most four bytes; in a shorter file the rest of the buffer stays zero and
            // shows as 00 pairs. An IOException returns null.
            inputStream = new FileInputStream(filePath);
            byte[] buffer = new byte[4]; // 读取前4字节
            inputStream.read(buffer, 0, buffer.length);
            bufferHex = bytesToHex(buffer);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bufferHex;
    }

    /**
     * 字节数组转十六进制字符串
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        if (bytes == null || bytes.length <= 0) {
            return "";
        }
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF undoes sign extension, so byte -1 becomes 255 and prints as FF;
            // single-digit values get a leading 0, so 10 prints as 0A.
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() < 2) {
                hexString.append(0);
            }
            hexString.append(hex.toUpperCase());
        }
        return hexString.toString();
    }

    /**
     * 获取图片MIME类型（通过BitmapFactory.Options）
     * @param filePath 文件路径
     * @return mimeType 纯MIME字符串（如 "image/jpeg"），路径为空返回空字符串，无法解析返回null
     */
    public static String getImageMimeType(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 仅读取尺寸，不加载位图到内存
        BitmapFactory.decodeFile(filePath, options);
        // outMimeType stays null when the decoder cannot identify the format.
        return options.outMimeType;
    }
}

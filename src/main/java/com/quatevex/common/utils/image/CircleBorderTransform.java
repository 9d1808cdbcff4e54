/*
 * A Glide bitmap transformation that cuts the middle square of an image into a circle and strokes
 * a border ring on top. Equality, hash and the disk cache key all depend on border width and
 * color, so transforms with different borders are cached separately.
 */
package com.quatevex.common.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

import jp.wasabeef.glide.transformations.BitmapTransformation;

public class CircleBorderTransform extends BitmapTransformation {

    private final String transformationId = getClass().getName();

    private float borderWidth;

    private int borderColor;

    private Paint borderPaint;

    /**
     * @param borderWidth    圆形控件边框的宽度
     * @param borderColorRes 边框颜色
     */
    public CircleBorderTransform(float borderWidth, int borderColorRes) {
        super();
        this.borderWidth = borderWidth;
        this.borderColor = borderColorRes;
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setDither(true);
    }

    @Override
    protected Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return drawCircleBorder(pool, toTransform);
    }

    private Bitmap drawCircleBorder(BitmapPool pool, Bitmap source) {
        int diameter = Math.min(source.getWidth(), source.getHeight());
        // Cuts the centered square: a 200x100 source gives diameter 100 and offsets x=50, y=0.
        Bitmap mSourceBitmap = Bitmap.createBitmap(source,
                (source.getWidth() - diameter) / 2, (source.getHeight() - diameter) / 2,
                diameter, diameter);
        // Reuses a pooled bitmap of the right size when one is available, otherwise allocates a
        // new one.
        Bitmap result = pool.get(diameter, diameter, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint pt = new Paint();
        BitmapShader shader = new BitmapShader(mSourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        pt.setShader(shader);
        pt.setAntiAlias(true);
        float radius = diameter / 2f;
        canvas.drawCircle(radius, radius, radius, pt);
        // A stroke is centered on its path, so shrinking the radius by half the width keeps it
        // inside the bitmap: with diameter 100 and width 4 the ring spans radius 46 to 50.
        canvas.drawCircle(radius, radius, radius - borderWidth / 2, borderPaint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // The class name is included, so another transform with the same numbers gets a different
        // key.
        messageDigest.update((transformationId + "(borderWidth=" + borderWidth
                + ", borderColor=" + borderColor + ")").getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CircleBorderTransform
                && Float.compare(((CircleBorderTransform) o).borderWidth, borderWidth) == 0
                && ((CircleBorderTransform) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return (transformationId.hashCode() * 31 + Float.floatToIntBits(borderWidth)) * 31 + borderColor;
    }

}

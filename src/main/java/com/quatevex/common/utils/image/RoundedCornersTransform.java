/*
 * Center-crops an image through Glide's CenterCrop, then redraws it as a rectangle with rounded
 * corners of a fixed pixel radius. equals, hashCode and the disk cache key depend only on that
 * radius.
 */
package com.quatevex.common.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransform extends CenterCrop {

  private static final String ID = "com.quatevex.common.utils.image.RoundedCornersTransform";
  private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

  private int radius = 0; //圆角半径

  public RoundedCornersTransform(int radius) {
    super();
    this.radius = radius;
  }

  @Override
  protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    // The center crop runs first, so the corners are rounded on the bitmap that is already at
    // output size.
    final Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
    return roundCorners(pool, bitmap);
  }

  private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
    if (source == null) {
      return null;
    }
    // The result matches the cropped size, and a pooled bitmap is reused when one fits.
    Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
    // The shader paints only inside the rounded rectangle, so the corner areas outside the arcs
    // receive no source pixels.
    canvas.drawRoundRect(rectF, radius, radius, paint);
    return result;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof RoundedCornersTransform && ((RoundedCornersTransform) o).radius == radius;
  }

  @Override
  public int hashCode() {
    return ID.hashCode() * 31 + radius;
  }

  @Override
  public void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
    // The radius is appended after the ID bytes as four big-endian bytes, so a radius of 8 becomes
    // 00 00 00 08.
    messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
  }

}

/*
 * Holds the shape-drawing helpers shared by canvas drawers. One helper draws a wavy line by tiling
 * a bitmap resource; the other draws a framed rectangle split by two dashed centre lines.
 * Subclasses supply the Context that the wave helper needs for resource access. They also supply
 * the per-text drawing routine, which can call these helpers with its own paints.
 */
package com.calmetia.wordstudy.exercise.view.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;

import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.draw.bean.LineDrawText;

/**
 * <pre>
 *     Desc: 画布draw基础实现<br/>
 * </pre>
 */
public abstract class AbstractCanvasDraw<TEXT extends DrawText> implements ICanvasDraw<TEXT> {

  /**
   * Reused for the two dashed guide lines in drawMatts. Its stroke width and colour are copied
   * from the caller's paint on each call, so the guides match the frame.
   */
  private Paint mattsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public AbstractCanvasDraw() {

  }

  /**
   * 绘制波浪线
   *
   * @param canvas 画布
   * @param drawLeft 绘制左边位
   * @param drawY 基准线
   * @param width 波浪线宽度
   */
  @Override
  public void drawWave(Canvas canvas, float drawLeft, float drawY, int width, Paint paint) {
    if (getContext() == null) {
      return;
    }
    // The bitmap is decoded on every call and recycled at the end, so no bitmap outlives a call.
    Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(),
        R.drawable.waveline);
    int bitmapWidth = bitmap.getWidth();
    // The tile count is width divided by tile width, rounded to nearest. With a 30px tile, width
    // 100 gives 3.33+0.5 → 3 tiles (90px), while width 110 gives 4 tiles (120px). The wave can
    // therefore stop short of width or run past it.
    int drawCount = (int) ((width * 1.0f / bitmapWidth) + 0.5f);
    for (int i = 0; i < drawCount; i++) {
      // Tiles are placed end to end from drawLeft, with their top raised by the paint's stroke
      // width above drawY.
      canvas.drawBitmap(bitmap, drawLeft + (i * bitmapWidth),
          drawY - paint.getStrokeWidth(), paint);
    }
    if (!bitmap.isRecycled()) {
      bitmap.recycle();
    }
  }

  /**
   * 绘制四角
   *
   * @param canvas 画布
   * @param drawX 绘制左边位
   * @param drawY 基准线
   * @param width 宽度
   * @param height 高度
   */
  @Override
  public void drawMatts(Canvas canvas, float drawX, float drawY,
      float width, float height, Paint paint) {
    // The outer frame uses the caller's paint. Both dashed lines below pass through the centre,
    // dividing the box into quarters.
    RectF boxRect = new RectF(drawX, drawY, drawX + width, drawY + height);
    canvas.drawRect(boxRect, paint);
    mattsPaint.setStrokeWidth(paint.getStrokeWidth());
    mattsPaint.setColor(paint.getColor());
    mattsPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
    canvas.drawLine(drawX + width / 2.0f, drawY, drawX + width / 2.0f, drawY + height,
        mattsPaint);
    canvas.drawLine(drawX, drawY + height / 2.0f, drawX + width,
        drawY + height / 2.0f, mattsPaint);
  }

  public abstract Context getContext();

  @Override
  public abstract void drawText(Canvas canvas, LineDrawText row, TEXT text, float left, float top,
      Paint paint);
}

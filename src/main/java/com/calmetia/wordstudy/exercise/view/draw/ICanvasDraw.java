package com.calmetia.wordstudy.exercise.view.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.draw.bean.LineDrawText;

/**
 * <pre>
 *     Desc: 画布draw<br/>
 * </pre>
 */
public interface ICanvasDraw<TEXT extends DrawText> {

  /**
   * 绘制文本
   *
   * @param canvas 画布
   * @param row 行
   * @param text 文本
   * @param left 横坐标
   * @param top 纵坐标
   * @param paint 画笔
   */
  void drawText(Canvas canvas, LineDrawText row, TEXT text, float left, float top, Paint paint);

  /**
   * 绘制波浪线
   *
   * @param canvas 画布
   * @param drawLeft 绘制左边位
   * @param drawY 基准线
   * @param width 波浪线宽度
   */
  void drawWave(Canvas canvas, float drawLeft, float drawY, int width, Paint paint);

  /**
   * 绘制四角
   *
   * @param canvas 画布
   * @param drawX 绘制左边位
   * @param drawY 基准线
   * @param width 宽度
   * @param height 高度
   */
  void drawMatts(Canvas canvas, float drawX, float drawY, float width, float height, Paint paint);

}

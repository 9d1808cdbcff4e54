package com.calmetia.wordstudy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

// 使图片与文字垂直居中对齐的 ImageSpan
public class VerticalImageSpan extends ImageSpan{

    public VerticalImageSpan(Drawable d) {
        super(d);
    }

    public VerticalImageSpan(Context context,int resId){
        // The alignment passed here does not affect placement, because draw positions the image
        // itself.
        super(context,resId,ImageSpan.ALIGN_BASELINE);
    }

    /**
     * 重写getSize()方法，表示整个ImageSpan的尺寸
     * 重写方法 实际上必返回的是size，因为drawing的时候依赖于这个尺寸 不要返回空
     * @param paint 原本字体的画笔
     * @param text ImageSpan的替代文本
     * @param start ImageSpan的起始坐标
     * @param end ImageSpan的结束坐标
     * @param fm 这个参数允许为空
     * @return Drawable的宽度
     */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        /*
        getBounds()其实就是drawable的尺寸，相当于getWidth（宽度），getHeight（高度）。
        说明：这个四个参数不是个数值，是个坐标。假设getBounds()宽度为 100，意思应该是left的坐标是0，right的坐标是100
         */
        Rect rect = drawable.getBounds();
        // fm is null when only the width is wanted; the line metrics are then left untouched.
        if (fm != null) {

            //只有 bounds 的设置是不够的，还要设置paint 的测量宽高 FontMetricsInt
            //获取整个文本框的宽高信息（仅仅用了 top bottom）
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            //获取文本总高度
            int textHeight = fmPaint.bottom - fmPaint.top;
            // bounds 的高度
            int drHeight = rect.bottom - rect.top ;
            // The span's height equals the drawable's, raised by a quarter of the text height. For
            // example, drawable 40 and text 32 give top -28 and bottom 12.
            int top = -(drHeight  / 2 + textHeight / 4);
            int bottom = drHeight  / 2 - textHeight / 4;

            fm.ascent = top;
            fm.top = top;
            fm.bottom = bottom ;
            fm.descent = bottom ;
        }
        // The width is taken as bounds.right, so the bounds are expected to start at left 0.
        return rect.right;
    }

    /**
     * 绘制ImageSpan到屏幕，注意：画完后一定要调用restore（）方法，否则draw以后继续绘制其它文本信息，或出现混乱的情况
     * @param canvas 画布
     * @param text ImageSpan的替代文本
     * @param start ImageSpan的起始坐标
     * @param end ImageSpan的结束坐标
     * @param x ImageSpan开始绘制的x坐标
     * @param top ImageSpan top绘制坐标
     * @param y ImageSpan baseline绘制坐标
     * @param bottom ImageSpan的bottom绘制坐标
     * @param paint 原本字体的画笔
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();

        // Save the canvas's current matrix and intersected clip information(保存画布当前点矩阵 和相交剪辑信息)。（避免之后出现绘制混乱的情况）
        canvas.save();
        //绘制的位置调节：在 top 与 bottom 之间垂直居中
        int transY = (bottom - top - b.getBounds().bottom) / 2 + top;
        // Centres the drawable between the line's top and bottom. For example, top 0, bottom 60
        // and a drawable 40 high give a y offset of 10.
        canvas.translate(x, transY);

        b.draw(canvas);     //再绘制
        canvas.restore();   // 再恢复之前画布存储的状态
    }
}

/*
 * Keeps six anti-aliased paints (phonetic spelling text, main text, underline, dot, wavy line,
 * frame) and copies colors, sizes and stroke widths into them from a DrawAttrsBuilder. Callers
 * pass the attributes through attrsBuilder and then call notifyDatasetChange. Until that happens,
 * each paint keeps its constructor defaults. The getters return the same instances every time, so
 * a later refresh also changes paints that drawing code already holds.
 */
package com.calmetia.wordstudy.exercise.view.draw.paint;

import android.graphics.Paint;
import android.text.TextPaint;

import com.calmetia.wordstudy.exercise.view.draw.attr.DrawAttrsBuilder;

/**
 * 描述: 管理绘制所需的DrawPaint
 */

public class DrawPaintImpl implements IPaint {

    /**
     * Stays null until attrsBuilder is called; notifyDatasetChange then returns without touching
     * any paint.
     */
    private DrawAttrsBuilder attrs;

    /**
     * Paints are created once and changed in place, never replaced, so references handed out by
     * the getters stay current.
     */
    private TextPaint spellPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private Paint underlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint wavylinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    public void attrsBuilder(DrawAttrsBuilder attrs) {
        // Only stores the attributes; nothing reaches the paints until notifyDatasetChange runs.
        this.attrs = attrs;
    }


    @Override
    public void notifyDatasetChange() {
        if (this.attrs == null) {
            return;
        }
        updateSpellPaint();//标音的paint
        updateTextPaint();//文字的paint
        updateUnderlinePaint();//下划线的paint
        updateDotPaint();//点的paint
        updateWavylinePaint();//波浪线的paint
        updateFramePaint();//边框的paint
    }

    private void updateSpellPaint() {
        spellPaint.setColor(attrs.getSpellColor());
        spellPaint.setTextSize(attrs.getSpellSize());
    }

    private void updateTextPaint() {
        textPaint.setColor(attrs.getTextColor());
        textPaint.setTextSize(attrs.getTextSize());
    }

    private void updateUnderlinePaint() {
        underlinePaint.setStyle(Paint.Style.FILL);
        underlinePaint.setColor(attrs.getUnderlineColor());
        underlinePaint.setStrokeWidth(attrs.getUnderlineStrokeWidth());
    }


    private void updateDotPaint() {
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(attrs.getDotColor());
    }

    private void updateWavylinePaint() {
        wavylinePaint.setStyle(Paint.Style.FILL);
        // Takes its width from the underline stroke width and sets no color here, so this paint
        // keeps whatever color it already has.
        wavylinePaint.setStrokeWidth(attrs.getUnderlineStrokeWidth());
    }
    private void updateFramePaint() {
        framePaint.setColor(attrs.getFarmeColor());
        framePaint.setStrokeWidth(attrs.getFrameStrokeWidth());
        // STROKE draws only the outline, and clearing the path effect on every refresh drops any
        // effect set on this paint earlier.
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setPathEffect(null);
    }

    @Override
    public TextPaint getSpellPaint() {
        return spellPaint;
    }

    @Override
    public TextPaint getTextPaint() {
        return textPaint;
    }

    @Override
    public Paint getUnderlinePaint() {
        return underlinePaint;
    }

    @Override
    public Paint getDotPaint() {
        return dotPaint;
    }

    @Override
    public Paint getWavylinePaint() {
        return wavylinePaint;
    }

    @Override
    public Paint getFramePaint() {
        return framePaint;
    }
}

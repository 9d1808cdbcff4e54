/*
 * Wraps a list of DrawText items into lines no wider than a given width and then paints those
 * lines onto a Canvas. layoutLines measures each item's top spelling, center text and marks with
 * the paints that setAttrsBuilder configures, then fills lines, maxLineWidth and totalHeight.
 * drawLines reads those results to place each line by gravity and calls drawText for every item.
 * layoutLines has to run before drawLines, and spellHeight, which is set during measuring, is read
 * again while drawing.
 */
package com.calmetia.wordstudy.read.view.accent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.view.draw.AbstractCanvasDraw;
import com.calmetia.wordstudy.exercise.view.draw.attr.DrawAttrsBuilder;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.draw.bean.LineDrawText;
import com.calmetia.wordstudy.exercise.view.draw.paint.DrawPaintImpl;
import com.calmetia.wordstudy.exercise.view.draw.paint.IPaint;

import java.util.ArrayList;
import java.util.List;

public class TextCanvasDraw<TEXT extends DrawText> extends AbstractCanvasDraw<TEXT> {

    private final String tag = "TextCanvasDraw";
    /**
     * Output of layoutLines: each entry is the clone() of one working LineDrawText, which is reset
     * and reused for the next line. drawLines walks it in order.
     */
    private List<LineDrawText> lines;
    private float maxLineWidth;
    /**
     * Sum of all line heights plus line spacing between lines. The last line adds no spacing when
     * it is flushed at the end of the list.
     */
    private float totalHeight;

    private Paint rectPaint;
    private Paint linePaint;
    private Paint redLinePaint;
    /**
     * Set by measureSpell from the spell paint's metrics and shared by every line. It is added to
     * the height of spell-enabled lines and offsets the spelling baseline in drawText. layoutLines
     * does not reset it.
     */
    private float spellHeight;
    private float blankHeight;
    private float textHeight;
    /**
     * When above zero, every spelling gets a fixed slot of spellCount widths of "n", and every
     * item counts as having a spell row.
     */
    private int spellCount;
    private Context context;
    private IPaint paints;
    protected Object userData = null;
    private Typeface typeface;

    /**
     * Paints are created before setAttrsBuilder so that it can configure them right away.
     */
    public TextCanvasDraw(Context context, DrawAttrsBuilder dawAttrsBuilder) {
        lines = new ArrayList<>();
        maxLineWidth = 0;
        totalHeight = 0;

        spellHeight = 0;
        blankHeight = 0;
        textHeight = 0;

        this.context = context;
        paints = new DrawPaintImpl();
        setAttrsBuilder(dawAttrsBuilder);
    }

    public DrawAttrsBuilder getAttrsBuilder() {
        return attrsBuilder;
    }

    private DrawAttrsBuilder attrsBuilder;

    /**
     * A null builder is stored but leaves the paints as they were. Measurements already made are
     * not redone, so layoutLines must run again after a change.
     */
    public void setAttrsBuilder(DrawAttrsBuilder attrsBuilder) {
        this.attrsBuilder = attrsBuilder;
        if (this.attrsBuilder == null) {
            return;
        }
        if (typeface != null) {
            paints.getSpellPaint().setTypeface(typeface);
        }
        paints.attrsBuilder(this.attrsBuilder);
        paints.notifyDatasetChange();
    }

    /**
     * Greedy wrapping: each item is measured, then either appended to the working line or causes
     * that line to be flushed into lines.
     */
    public void layoutLines(int maxWidth, List<TEXT> texts) {
        maxLineWidth = 0;
        totalHeight = 0;
        if (lines == null) {
            lines = new ArrayList<>();
        } else {
            lines.clear();
        }

        // A zero or negative width or an empty list leaves lines empty and both totals at zero.
        if (maxWidth <= 0 || CollectionUtils.isEmpty(texts)) {
            return;
        }
        //初始化一个LineDrawText对象,设置一个Line的绘制参数
        LineDrawText line = new LineDrawText();
        TEXT text;
        int len = texts.size();
        for (int i = 0; i < len; i++) {
            text = texts.get(i);
            if (text == null) {
                continue;
            }

            // A newline item is never measured; it only closes the current line or makes a blank
            // one.
            if ("\n".equals(text.getText())) {
                //换行
                addNewLine(line, text);
                continue;
            }
            // measureSpell must run first, because measureCenter and measureMarks do not touch
            // spell widths. measureMarks runs after measureCenter so it can override the center
            // size.
            boolean hasSpell = measureSpell(text);

            measureCenter(text);
            measureMarks(text);

            // The slot width is the largest of spell width, center width and bottom-mark width.
            // For example, 30, 20 and 25 give 30.
            text.setDrawWidth(text.getSpellDrawWidth() > text.getCenterMeasureWidth() ? (text.getSpellDrawWidth() > text.getBotMarkMeasureWidth() ? text.getSpellDrawWidth() : text.getBotMarkMeasureWidth()) : text.getCenterMeasureWidth() > text.getBotMarkMeasureWidth() ? text.getCenterMeasureWidth() : text.getBotMarkMeasureWidth());
            // Height covers the center plus, when a bottom mark exists, its height and the mark
            // spacing. For example, center 25 with a dot of radius 3 and spacing 4 gives 25+6+4 =
            // 35.
            text.setDrawHeight(text.getCenterMeasureHeight() + (text.getBotMarkMeasureHeight() > 0 ? text.getBotMarkMeasureHeight() + attrsBuilder.getMarkVerticalSpacing() : 0));

            //计算绘制的一行的宽度
            float lineDrawWidth = line.getDrawWidth() + text.getDrawWidth() + attrsBuilder.getTextSpacing();
            // The spell flag is set only if the item joins this line (it fits, or the line is
            // empty and it will be placed alone).
            if (hasSpell && (lineDrawWidth <= maxWidth || line.getDrawTexts().isEmpty())) {
                line.setSpellEnabled(true);
            }
            // An item wider than maxWidth still goes onto its own line, because flushLine accepts
            // it when the line is empty.
            if (lineDrawWidth > maxWidth) {
                //flushLine未把该字符加入新行时，回退重新处理该字符
                if (!flushLine(line, text)) {
                    // The line was flushed without this item, so the loop index steps back and the
                    // same item is retried on the now empty line. The retry always succeeds
                    // through the empty-line branch.
                    i--;
                }

            } else {
                line.getDrawTexts().add(text);
                line.setDrawWidth(lineDrawWidth);
                // The largest center height is kept so that drawText can vertically center shorter
                // items within the line.
                if (line.getCenterMaxHeight() < text.getCenterMeasureHeight()) {
                    line.setCenterMaxHeight(text.getCenterMeasureHeight());
                }

                if (line.getDrawHeight() < text.getDrawHeight()) {
                    line.setDrawHeight(text.getDrawHeight());
                }
            }
        }
        //刷行
        if (!CollectionUtils.isEmpty(line.getDrawTexts())) {
            flushLine(line, null);
        }
    }

    /**
     * On an empty line, the newline item itself becomes a placeholder entry sized to the text
     * paint's line height, so a blank line still takes vertical space; drawText skips it.
     * Otherwise the current line is flushed without the newline item. Both branches add line
     * spacing after the line.
     */
    private void addNewLine(LineDrawText line, TEXT text) {
        if (CollectionUtils.isEmpty(line.getDrawTexts())) {
            List<DrawText> newTexts = new ArrayList<>();
            newTexts.add(text);
            line.getDrawTexts().addAll(newTexts);
            // The newline item skipped measureCenter, so its height comes straight from the text
            // paint metrics here.
            text.setDrawHeight(lineHeight(paints.getTextPaint().getFontMetrics()));
            line.setDrawHeight(text.getDrawHeight());
            if (line.isSpellEnabled()) {
                //存在音标，计算行高度，文字高度和上下音标间距
                line.setDrawHeight(line.getDrawHeight() + (spellHeight + attrsBuilder.getSpellVerticalSpacing()));
            }
            // A blank line has zero width, so it does not update maxLineWidth.
            line.setDrawWidth(0);
            line.setCenterMaxHeight(text.getCenterMeasureHeight());
            // A clone is stored because the working line is reset and reused right after.
            lines.add(line.clone());
            totalHeight += (line.getDrawHeight() + attrsBuilder.getLineSpacing());
            resetLine(line);
        } else {
            if (line.isSpellEnabled()) {
                //存在音标，计算行高度，文字高度和上下音标间距
                line.setDrawHeight(line.getDrawHeight() + (spellHeight + attrsBuilder.getSpellVerticalSpacing()));
            }
            lines.add(line.clone());
            if (maxLineWidth < line.getDrawWidth()) {
                maxLineWidth = line.getDrawWidth();
            }
            totalHeight += (line.getDrawHeight() + attrsBuilder.getLineSpacing());
            resetLine(line);
        }
    }

    /**
     * 刷行
     *
     * @param line 当前行
     * @param draw 导致换行的字符，为null时表示最后一行
     * @return true 该字符已添加到新刷出的行；false 该字符未添加
     */
    private boolean flushLine(LineDrawText line, TEXT draw) {
        // Case where the item overflowed an empty line: the item is placed alone regardless of its
        // width, and the line is flushed with line spacing.
        if (line.getDrawTexts().isEmpty() && draw != null) {
            line.getDrawTexts().add(draw);
            line.setDrawWidth(draw.getDrawWidth());
            line.setDrawHeight(draw.getDrawHeight());
            line.setCenterMaxHeight(draw.getCenterMeasureHeight());
            // Spell height is added only at flush time, because the line's spell flag is final
            // only once all of its items are in.
            if (line.isSpellEnabled()) {
                //存在音标，计算行高度，文字高度和上下音标间距
                line.setDrawHeight(line.getDrawHeight() + (spellHeight + attrsBuilder.getSpellVerticalSpacing()));
            }
            lines.add(line.clone());
            if (maxLineWidth < line.getDrawWidth()) {
                maxLineWidth = line.getDrawWidth();
            }
            totalHeight += (line.getDrawHeight() + attrsBuilder.getLineSpacing());
            resetLine(line);
            return true;
        } else {
            // The line is flushed without draw. The caller retries draw when it is non-null.
            if (line.isSpellEnabled()) {
                //存在音标，计算行高度，文字高度和上下音标间距
                line.setDrawHeight(line.getDrawHeight() + (spellHeight + attrsBuilder.getSpellVerticalSpacing()));
            }
            lines.add(line.clone());
            if (maxLineWidth < line.getDrawWidth()) {
                maxLineWidth = line.getDrawWidth();
            }
            if (draw != null) {
                totalHeight += (line.getDrawHeight() + attrsBuilder.getLineSpacing());
            } else {
                // Final line: for example, heights 50 and 40 with spacing 10 total 50+10+40 = 100.
                totalHeight += line.getDrawHeight();
            }
            resetLine(line);
            return false;
        }
    }

    /**
     * 测量音标
     *
     * @param text
     * @return
     */
    private boolean measureSpell(TEXT text) {
        // With a slot count, spelled items get a fixed width, for example "n" at 10px times 4 =
        // 40, and unspelled items get width 0. The method still returns true, so every item can
        // enable the line's spell row.
        if (spellCount > 0) {
            if (!TextUtils.isEmpty(text.getTopSpell())) {
                text.setSpellMeasureWidth(paints.getSpellPaint().measureText(text.getTopSpell()));
                text.setSpellDrawWidth(paints.getSpellPaint().measureText("n") * spellCount);
            } else {
                text.setSpellDrawWidth(0);
                text.setSpellMeasureWidth(0);
            }
            logDebug("measureSpell", " " + text.getSpellDrawWidth());
            // Spell height is |descent + ascent|; for example, ascent -20 and descent 5 give 15.
            spellHeight = baselineOffset(paints.getSpellPaint().getFontMetrics());
            text.setSpellMeasureHeight(spellHeight);
            return true;
        } else if (!TextUtils.isEmpty(text.getTopSpell())) {
            text.setSpellMeasureWidth(paints.getSpellPaint().measureText(text.getTopSpell()));
            text.setSpellDrawWidth(text.getSpellMeasureWidth());
            spellHeight = baselineOffset(paints.getSpellPaint().getFontMetrics());
            text.setSpellMeasureHeight(spellHeight);
            return true;
        }
        return false;
    }

    /**
     * 测量中心文本
     *
     * @param text
     */
    private void measureCenter(TEXT text) {
        // Empty text keeps whatever center width and height the item already holds.
        if (TextUtils.isEmpty(text.getText())) {
            return;
        }
        int len = spellCount;
        // Center height is the full text line height, descent minus ascent; for example, -20 and 5
        // give 25.
        textHeight = lineHeight(paints.getTextPaint().getFontMetrics());
        text.setCenterMeasureWidth(paints.getTextPaint().measureText(text.getText()));
        text.setCenterMeasureHeight(textHeight);
    }

    /**
     * 测量强化标记
     *
     * @param text
     */
    private void measureMarks(TEXT text) {
        // Any non-zero center mark replaces the text measurement. The width comes from
        // centerMarkWidth, which is 0 for types it does not list, and the height is box size for
        // 6, matts size for 5, and text line height otherwise.
        if (text.getCenterMarkType() != 0) {
            text.setCenterMeasureWidth(centerMarkWidth(text));
            if (text.getCenterMarkType() == 6) {
                text.setCenterMeasureHeight(attrsBuilder.getBoxSize());
            } else if (text.getCenterMarkType() == 5) {
                text.setCenterMeasureHeight(attrsBuilder.getMattsSize());
            } else {
                text.setCenterMeasureHeight(lineHeight(paints.getTextPaint().getFontMetrics()));
            }
        }
        // Bottom mark height is the stroke width for types 2 and 3 and the dot diameter for type
        // 1. Other types keep the prior height.
        if (text.getBotMarkType() != 0) {
            if (text.getBotMarkType() == 2) {
                text.setBotMarkMeasureHeight(attrsBuilder.getUnderlineStrokeWidth());
            } else if (text.getBotMarkType() == 1) {
                text.setBotMarkMeasureHeight(attrsBuilder.getDotRadius() + attrsBuilder.getDotRadius());
            } else if (text.getBotMarkType() == 3) {
                text.setBotMarkMeasureHeight(attrsBuilder.getUnderlineStrokeWidth());
            }
            // Bottom mark width follows the already final center width, so an underline matches
            // its text.
            text.setBotMarkMeasureWidth(botMarkWidth(text, text.getCenterMeasureWidth()));
        }
    }

    /**
     * Clears the working line, including the spell flag, so that the next line starts fresh.
     */
    private void resetLine(LineDrawText line) {
        if (line == null) return;

        line.getDrawTexts().clear();
        line.setDrawWidth(0);
        line.setDrawHeight(0);
        line.setCenterMaxHeight(0);
        line.setSpellEnabled(false);
    }


    private float centerMarkWidth(TEXT text) {
        if (text.getCenterMarkType() == 6) {
            return attrsBuilder.getBoxSize();
        } else if (text.getCenterMarkType() == 5) {
            return attrsBuilder.getMattsSize();
        } else if (text.getCenterMarkType() == 10) {
            return paints.getTextPaint().measureText(text.getText());
        } else if (text.getCenterMarkType() == 7) {
            return paints.getTextPaint().measureText(text.getText());
        }
        return 0;
    }

    private float botMarkWidth(TEXT text, float matchWidth) {
        if (text.getBotMarkType() == 1) {
            // The radius is doubled by shifting; for example, radius 3 gives 6.
            return attrsBuilder.getDotRadius() << 1;
        } else if (text.getBotMarkType() == 2 || text.getBotMarkType() == 3) {
            return matchWidth;
        }
        return 0;
    }


    private float baselineOffset(Paint.FontMetrics fontMetrics) {
        // For example, ascent -20 and descent 5 give 15.
        return Math.abs(fontMetrics.descent + fontMetrics.ascent);
    }

    private float lineHeight(Paint.FontMetrics fontMetrics) {
        // For example, ascent -20 and descent 5 give 25.
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /**
     * 绘制下划线
     */
    private void drawAccentLine(Canvas canvas, float startX, float endX, float startY) {
        // Each paint here is created on first use from the context's color resources and then
        // reused.
        if (linePaint == null) {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStrokeWidth(2);
            linePaint.setColor(context.getResources().getColor(R.color.color_ffcb63));
            linePaint.setStyle(Paint.Style.FILL);
        }
        canvas.drawLine(startX, startY, endX, startY, linePaint);
    }

    private void drawRectOutline(Canvas canvas, Rect r) {
        if (rectPaint == null) {
            rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            rectPaint.setStrokeWidth(2);
            rectPaint.setColor(context.getResources().getColor(R.color.color_ffcb63));
            rectPaint.setStyle(Paint.Style.STROKE);
        }
        canvas.drawRect(r, rectPaint);
    }

    private void drawRedLine(Canvas canvas, float startX, float endX, float startY) {
        if (redLinePaint == null) {
            redLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            redLinePaint.setStrokeWidth(2);
            redLinePaint.setColor(context.getResources().getColor(R.color.color_FF6D68));
        }
        canvas.drawLine(startX, startY, endX, startY, redLinePaint);
    }


    /**
     * Draws the result of the last layoutLines call. The whole block is placed vertically by
     * totalHeight, and each line horizontally by its own width. Gravity other than bottom, center
     * or right falls back to top and left.
     */
    public void drawLines(Canvas canvas, int w, int h, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int gravity) {
        if (CollectionUtils.isEmpty(lines)) {
            return;
        }

        float startY = paddingTop;
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (verticalGravity == Gravity.BOTTOM) {
            startY = h - paddingBottom - totalHeight;
        } else if (verticalGravity == Gravity.CENTER_VERTICAL) {
            // For example, h 200, padding 10/10 and totalHeight 100 give startY = 10 + 80/2 = 50.
            startY = paddingTop + ((h - paddingTop - paddingBottom - totalHeight) / 2f);
        }
        int len = lines.size();
        LineDrawText line;
        float startX;
        for (int i = 0; i < len; i++) {
            line = lines.get(i);
            if (line == null || line.getDrawTexts().isEmpty()) {
                continue;
            }
            startX = paddingLeft;
            int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (horizontalGravity == Gravity.RIGHT) {
                startX = w - paddingRight - line.getDrawWidth();
            } else if (horizontalGravity == Gravity.CENTER_HORIZONTAL) {

                // A line's width includes its trailing text spacing, so centering is shifted left
                // by half of that spacing.
                startX = paddingLeft + ((w - paddingLeft - paddingRight - line.getDrawWidth()) / 2f);
            }
            int itemLen = line.getDrawTexts().size();
            DrawText text;
            for (int k = 0; k < itemLen; k++) {
                text = (DrawText) line.getDrawTexts().get(k);
                drawText(canvas, line, text, startX, startY, null);
                // The advance matches the width sum built in layoutLines: slot width plus text
                // spacing.
                startX = startX + text.getDrawWidth() + attrsBuilder.getTextSpacing();

            }
            // Line heights already include the spell row when spell-enabled, so y advances past
            // it.
            startY = startY + line.getDrawHeight() + attrsBuilder.getLineSpacing();
        }
    }

    /**
     * 绘制文本及其音标和强调标记
     *
     * @param canvas {@link Canvas}
     * @param text   显示文本
     * @param x      X轴绘制起点
     * @param y      Y轴绘制起点
     * @param paint  {@link Paint}
     */

    @Override
    public void drawText(Canvas canvas, LineDrawText line, DrawText text, float x, float y, Paint paint) {
        // y is the top of the line's row. When the line is spell-enabled, the spell row comes
        // first and the center text and marks are shifted below it.
        if (text == null) {
            return;
        }
        if ("\n".equals(text.getText())) {
            return;
        }
        float spellHeight = 0;
        if (line.isSpellEnabled()) {
            //存在音标，计算行高度，文字高度和上下音标间距
            spellHeight = this.spellHeight + attrsBuilder.getSpellVerticalSpacing();
        }

        if (!TextUtils.isEmpty(text.getTopSpell()) && paints.getSpellPaint() != null) {
            if (spellCount > 0) {
                // With slot mode, the measured spelling is centered within the item's full slot
                // width.
                float startX = x + (text.getDrawWidth() - text.getSpellMeasureWidth()) / 2f;
                // The spelling baseline is y plus spellHeight plus the spell paint's descent.
                float startY = y + this.spellHeight;
                startY = startY + paints.getSpellPaint().getFontMetrics().descent;

                canvas.drawText(text.getTopSpell(), startX, startY, paints.getSpellPaint());
            } else {
                float textWidth = text.getSpellDrawWidth();
                float startX = x + (text.getDrawWidth() - textWidth) / 2f;
                float startY = y + this.spellHeight;
                startY = startY + paints.getSpellPaint().getFontMetrics().descent;

                canvas.drawText(text.getTopSpell(), startX, startY, paints.getSpellPaint());
            }
        }

        if (!TextUtils.isEmpty(text.getText())) {
            // The text paint is shared, so its color is set on every call: the item's color when
            // non-zero, otherwise the builder default.
            if (text.getTextColor() != 0) {
                paints.getTextPaint().setColor(text.getTextColor());
            } else {
                paints.getTextPaint().setColor(attrsBuilder.getTextColor());
            }
            float startX = x + (text.getDrawWidth() - text.getCenterMeasureWidth()) / 2f;
            // The baseline sits under the spell row and center height and is pushed down by half
            // the gap to the line's tallest center. For example, y 0, row 20, height 25 and max 35
            // give 50.
            float startY = y + spellHeight + text.getCenterMeasureHeight() + (line.getCenterMaxHeight() - text.getCenterMeasureHeight()) / 2f;
            canvas.drawText(text.getText(), startX, startY, paints.getTextPaint());

            // The drawn text bounds, from the top of the center height down to the baseline plus
            // descent, are stored on the item.
            Rect textRect = new Rect();
            textRect.left = (int) startX;
            textRect.right = (int) (startX + text.getCenterMeasureWidth());
            textRect.top = (int) (startY - text.getCenterMeasureHeight());
            textRect.bottom = (int) (startY + paints.getTextPaint().getFontMetrics().descent);

            text.setTextRect(textRect);
        }

        //强调点
        if (text.getBotMarkType() == 1) {
            // The dot center sits below the center area by the mark spacing plus one radius and is
            // horizontally centered in the slot.
            canvas.drawCircle(x + (text.getDrawWidth()) / 2f, y + spellHeight + text.getCenterMeasureHeight() + ((line.getCenterMaxHeight() - text.getCenterMeasureHeight()) / 2f) + attrsBuilder.getMarkVerticalSpacing() + attrsBuilder.getDotRadius(), attrsBuilder.getDotRadius(), paints.getDotPaint());
        } else if (text.getBotMarkType() == 2) {
            float startY = y + spellHeight + text.getCenterMeasureHeight() + ((line.getCenterMaxHeight() - text.getCenterMeasureHeight()) / 2f) + attrsBuilder.getMarkVerticalSpacing();
            // The underline runs past the slot by the text spacing, so underlines on adjacent
            // items join.
            canvas.drawLine(x, startY, (x + text.getDrawWidth() + attrsBuilder.getTextSpacing()), startY, paints.getUnderlinePaint());
        }
    }

    /**
     * Both totals are valid only after layoutLines has run.
     */
    public float getTotalHeight() {
        return totalHeight;
    }

    public float getMaxLineWidth() {
        return maxLineWidth;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * This affects the next layoutLines measurement and which spelling branch drawText takes, so
     * changing it between layout and drawing mixes the two modes.
     */
    public void setSpellCount(int spellCount) {
        this.spellCount = spellCount;
    }


    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public Object getUserData() {
        return userData;
    }

    public List<LineDrawText> getLines() {
        return lines;
    }

    /**
     * Each helper prefixes the message with the method name and "() " under this class's tag.
     */
    private void logDebug(String method, String message) {
        LogUtil.info(tag, method + "() " + message);
    }

    private void logInfo(String method, String message) {
        LogUtil.debug(tag, method + "() " + message);
    }

    private void logWarning(String method, String message) {
        LogUtil.warn(tag, method + "() " + message);
    }

    private void logError(String method, String message) {
        LogUtil.error(tag, method + "() " + message);
    }

}

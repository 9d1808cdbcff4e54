/*
 * Lays out a list of text items into wrapped rows and then paints them. Each item can carry a
 * spell line above it, a centre mark (box, four-corner grid or brackets) and a bottom mark (dot,
 * underline or wavy line). measureRows must run first: it measures each item with the IPaint
 * paints, sets the item's draw width and height, packs items into LineDrawText rows by maxWidth
 * and newline items, and sums the overall size. drawRows then positions the block by gravity and
 * padding and calls drawText for each item, reading the sizes stored during measuring. measureRows
 * resets rows and the max sizes on each call, while spellHeight keeps its last measured value.
 */
package com.calmetia.wordstudy.exercise.view.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;

import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.exercise.bean.MarkType;
import com.calmetia.wordstudy.exercise.view.draw.attr.DrawAttrsBuilder;
import com.calmetia.wordstudy.exercise.view.draw.bean.DrawText;
import com.calmetia.wordstudy.exercise.view.draw.bean.LineDrawText;
import com.calmetia.wordstudy.exercise.view.draw.paint.DrawPaintImpl;
import com.calmetia.wordstudy.exercise.view.draw.paint.IPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     Desc: 通用textView行画布draw<br/>
 *
 *     注：通过测量测绘制一些文本，支持拼音，下标线
 *
 * </pre>
 */
public class TextCanvasDraw<TEXT extends DrawText> extends AbstractCanvasDraw<TEXT> {

  /**
   * log标签
   */
  private final String tag = "TextCanvasDraw";

  /**
   * 绘制行的集合
   */
  private List<LineDrawText> rows = new ArrayList<>();

  /**
   * Supplies spacings, mark sizes and the dot radius. measureRows and drawRows dereference it
   * without a null check, so one must be set before they run.
   */
  private DrawAttrsBuilder attrsBuilder;

  /**
   * Provides the text, spell, frame, dot, underline and wavy-line paints. It is created once and
   * re-fed whenever the attributes change.
   */
  private IPaint paints;
  /**
   * 上下文
   */
  private Context context;
  /**
   * 绘制文字区域最大width
   */
  private float maxDrawWidth = 0;
  /**
   * 绘制文字区域最大height
   */
  private float maxDrawHeight = 0;
  /**
   * 拼音高度
   */
  private float spellHeight = 0;
  /**
   * 文字高度
   */
  private float textHeight = 0;

  /**
   * paints must exist before setAttrsBuilder runs, because that method hands the attributes to it.
   */
  public TextCanvasDraw(Context context, DrawAttrsBuilder attrsBuilder) {
    this.context = context;
    paints = new DrawPaintImpl();
    setAttrsBuilder(attrsBuilder);
  }

  /**
   * 获取文字属性配置
   */
  public DrawAttrsBuilder getAttrsBuilder() {
    return attrsBuilder;
  }

  /**
   * 设置文字属性配置
   */
  public void setAttrsBuilder(DrawAttrsBuilder attrsBuilder) {
    // A null builder is stored, but the paints keep their previous attributes.
    this.attrsBuilder = attrsBuilder;
    if (this.attrsBuilder == null) {
      return;
    }
    paints.attrsBuilder(this.attrsBuilder);
    paints.notifyDatasetChange();
  }

  /**
   * 计算绘制的行信息
   *
   * @param maxWidth 最大绘制宽度
   * @param list 绘制的文本内容集合
   */
  public void measureRows(int maxWidth, List<TEXT> list) {
    // Totals and rows are reset first, so an early return for a non-positive width or an empty
    // list leaves nothing to draw.
    maxDrawWidth = 0;
    maxDrawHeight = 0;
    if (rows == null) {
      rows = new ArrayList<>();
    } else {
      rows.clear();
    }
    if (maxWidth <= 0) {
      return;
    }
    if (CollectionUtils.isEmpty(list)) {
      return;
    }
    // A single working row is reused. Each finished row is cloned into rows and then reset.
    LineDrawText row = new LineDrawText();
    for (int i = 0, len = list.size(); i < len; i++) {
      TEXT text = list.get(i);
      if (text == null) {
        continue;
      }
      if ("\n".equals(text.getText())) {
        // 计算换行点字符占位的大小
        addNewlineRow(row, text);
        continue;
      }
      /**
       * 开始计算拼音高度
       */
      boolean spellEnabled = measureSpell(text);
      /**
       * 测量文字高度
       */
      measureCenter(text);
      /**
       * 测量文字底部标记
       */
      measureMarks(text);
      /**
       * 文本宽度
       */
      float drawWidth;
      // drawWidth is the largest of the spell, centre and bottom-mark widths. For example, spell
      // 30, text 24 and underline 24 give 30; the narrower layers are centred in drawText.
      if (text.getSpellMeasureWidth() > text.getCenterMeasureWidth()) {
        if (text.getSpellMeasureWidth() > text.getBotMarkMeasureWidth()) {
          drawWidth = text.getSpellMeasureWidth();
        } else {
          drawWidth = text.getBotMarkMeasureWidth();
        }
      } else {
        if (text.getCenterMeasureWidth() > text.getBotMarkMeasureWidth()) {
          drawWidth = text.getCenterMeasureWidth();
        } else {
          drawWidth = text.getBotMarkMeasureWidth();
        }
      }
      text.setDrawWidth(drawWidth);

      /**
       * 文本高度
       */
      float drawHeight = text.getCenterMeasureHeight()
          + (text.getBotMarkMeasureHeight() > 0 ? text.getBotMarkMeasureHeight()
          + attrsBuilder.getMarkVerticalSpacing() : 0);
      // The height leaves out the spell band, which is added per row instead. For example, centre
      // 40, a dot of radius 3 (mark height 6) and mark spacing 4 give 40+6+4=50. With no bottom
      // mark the height is just 40.
      text.setDrawHeight(drawHeight);

      /**
       * 当前行表现宽度
       */
      float newDrawWidth =
          row.getDrawWidth() + text.getDrawWidth() + attrsBuilder.getTextSpacing();
      // A row is flagged for spell only when the spelled item will land on it: either it fits, or
      // the row is empty and addOrWrap will place it there anyway. newDrawWidth adds textSpacing
      // after every item, last one included. So two 20-wide items with spacing 5 measure 25 and
      // then 50 against maxWidth.
      if (spellEnabled && (newDrawWidth <= maxWidth || row.getDrawTexts().isEmpty())) {
        row.setSpellEnabled(true);
      }
      // On overflow there are two cases. On an empty row the item is placed alone and the row is
      // closed. On a non-empty row the row is closed without the item, and i-- retries the item on
      // the fresh row. An item wider than maxWidth therefore still gets its own row.
      if (newDrawWidth > maxWidth) {
        if (!addOrWrap(row, text)) {
          // 当前文本未加入，换行后重新计算
          i--;
        }
      } else {
        row.getDrawTexts().add(text);
        row.setDrawWidth(newDrawWidth);
        logError("onMeasureRowDrawText",
            text.getText() + " " + text.getCenterMeasureHeight() + "   getCenterMaxHeight=" + row
                .getCenterMaxHeight());
        // The row keeps its tallest centre height, which drawText uses to centre items vertically,
        // and its tallest full item height.
        if (row.getCenterMaxHeight() < text.getCenterMeasureHeight()) {
          row.setCenterMaxHeight(text.getCenterMeasureHeight());
        }
        if (row.getDrawHeight() < text.getDrawHeight()) {
          row.setDrawHeight(text.getDrawHeight());
        }
      }
    }

    // Closes the last unfinished row. With null text, addOrWrap always takes its closing branch.
    if (!CollectionUtils.isEmpty(row.getDrawTexts())) {
      addOrWrap(row, null);
    }
    logWarn("onMeasureRowDrawText",
        "mMaxDrawWidth=" + maxDrawWidth + " mMaxDrawHeight=" + maxDrawHeight + " 绘制行数="
            + rows.size());
  }

  /**
   * 添加计算换行
   *
   * @param row 当前行数据Line
   * @param text TEXT
   */
  private void addNewlineRow(LineDrawText row, TEXT text) {
    // A newline on an empty row adds a blank line's height to maxDrawHeight and a blank row to
    // rows.
    if (CollectionUtils.isEmpty(row.getDrawTexts())) {
      // The newline item itself fills the blank row so that drawRows does not skip it. drawText
      // paints nothing for it, but the row still advances y.
      List<DrawText> drawTexts = new ArrayList<>();
      drawTexts.add(text);
      row.getDrawTexts().addAll(drawTexts);

      // A blank line's height is the text paint's descent − ascent; for example, ascent −28 and
      // descent 7 give 35.
      text.setDrawHeight(
          fontLineHeight(paints.getTextPaint().getFontMetrics()));
      row.setDrawHeight(text.getDrawHeight());
      if (row.isSpellEnabled()) {
        float topSpellHeight = spellHeight + attrsBuilder.getSpellVerticalSpacing();
        row.setDrawHeight(
            row.getDrawHeight() + topSpellHeight);
      }
      row.setDrawWidth(0);//每行结束后清0
      row.setCenterMaxHeight(text.getCenterMeasureHeight());
      rows.add(row.clone());
      // Each closed row adds its height plus line spacing to maxDrawHeight, so the total includes
      // one trailing spacing after the last row.
      maxDrawHeight += (row.getDrawHeight() + attrsBuilder.getLineSpacing());
      resetRow(row);
    } else {
      // A newline after content only closes the current row. The newline item is not stored and no
      // blank row is added.
      if (row.isSpellEnabled()) {
        float topSpellHeight = spellHeight + attrsBuilder.getSpellVerticalSpacing();
        row.setDrawHeight(row.getDrawHeight() + topSpellHeight);
      }
      //当前行添加到绘制集合中
      rows.add(row.clone());
      if (maxDrawWidth < row.getDrawWidth()) {
        maxDrawWidth = row.getDrawWidth();
      }
      maxDrawHeight += (row.getDrawHeight() + attrsBuilder.getLineSpacing());
      resetRow(row);
    }
  }

  /**
   * 添加文字行信息/或者换行
   *
   * @param row 当前行数据Line
   * @param text 待添加的文本
   * @return true 文本已加入并换行；false 文本未加入
   */
  private boolean addOrWrap(LineDrawText row, TEXT text) {
    // An empty row with an item places the item alone, closes the row and returns true. Otherwise
    // the current row is closed, the item (if any) is left for the caller, and false is returned.
    if (row.getDrawTexts().isEmpty() && text != null) {
      row.getDrawTexts().add(text);
      // This width omits textSpacing, unlike rows filled in measureRows.
      row.setDrawWidth(text.getDrawWidth());
      row.setDrawHeight(text.getDrawHeight());
      row.setCenterMaxHeight(text.getCenterMeasureHeight());
      // The spell band is added once per closed row, and only when the row is flagged, so rows
      // without spell text get no top band.
      if (row.isSpellEnabled()) {
        float topSpellHeight = spellHeight + attrsBuilder.getSpellVerticalSpacing();
        row.setDrawHeight(row.getDrawHeight() + topSpellHeight);
      }
      //当前行添加到绘制集合中
      rows.add(row.clone());
      if (maxDrawWidth < row.getDrawWidth()) {
        maxDrawWidth = row.getDrawWidth();
      }
      maxDrawHeight += (row.getDrawHeight() + attrsBuilder.getLineSpacing());
      resetRow(row);
      return true;
    } else {
      if (row.isSpellEnabled()) {
        float topSpellHeight = spellHeight + attrsBuilder.getSpellVerticalSpacing();
        row.setDrawHeight(row.getDrawHeight() + topSpellHeight);
      }
      //当前行添加到绘制集合中
      rows.add(row.clone());
      if (maxDrawWidth < row.getDrawWidth()) {
        maxDrawWidth = row.getDrawWidth();
      }
      maxDrawHeight += (row.getDrawHeight() + attrsBuilder.getLineSpacing());
      resetRow(row);
    }
    return false;
  }

  /**
   * 测量文本的拼音信息
   *
   * @param text 待绘制文本
   * @return true 拼音是否被激活使用
   */
  private boolean measureSpell(TEXT text) {
    if (TextUtils.isEmpty(text.getTopSpell())) {
      return false;
    }
    text.setSpellMeasureWidth(
        paints.getSpellPaint().measureText(text.getTopSpell()));
    // spellHeight is |descent + ascent| of the spell paint, not descent − ascent. For example,
    // ascent −20 and descent 5 give 15 rather than 25. Every row's band uses this one shared
    // value.
    spellHeight = centeredFontHeight(paints.getSpellPaint().getFontMetrics());
    text.setSpellMeasureHeight(spellHeight);
    logDebug("measureSpell", "mSpellHeight=" + spellHeight + " MeasureWidth=" + text
        .getSpellMeasureWidth());
    return true;
  }

  /**
   * 测量文字的宽高
   *
   * @param text 待绘制文本
   */
  private void measureCenter(TEXT text) {
    // Empty text leaves the centre width and height untouched, so mark-only items get their size
    // from measureMarks.
    if (TextUtils.isEmpty(text.getText())) {
      return;
    }
    textHeight = fontLineHeight(paints.getTextPaint().getFontMetrics());
    text.setCenterMeasureWidth(paints.getTextPaint().measureText(text
        .getText()));
    text.setCenterMeasureHeight(textHeight);
  }

  /**
   * 测量字符中间标记或底部标记
   *
   * @param text 待绘制文本
   */
  private void measureMarks(TEXT text) {
    // A centre mark overrides the width set by measureCenter. Box and matts use their configured
    // square sizes, and brackets and braces use the text width. Any other non-zero type gives
    // width 0 but still takes the text line height.
    if (text.getCenterMarkType() != 0) {
      text.setCenterMeasureWidth(measureCenterMark(text));
      if (text.getCenterMarkType() == MarkType.BOX) {
        // 方框
        text.setCenterMeasureHeight(attrsBuilder.getBoxSize());
      } else if (text.getCenterMarkType() == MarkType.MATTS) {
        // 四角格
        text.setCenterMeasureHeight(attrsBuilder.getMattsSize());
      } else {
        text.setCenterMeasureHeight(
            fontLineHeight(paints.getTextPaint().getFontMetrics()));
      }
    }
    if (text.getBotMarkType() != 0) {
      if (text.getBotMarkType() == MarkType.UNDERLINE) {
        // 下划线
        text.setBotMarkMeasureHeight(attrsBuilder.getUnderlineStrokeWidth());
      } else if (text.getBotMarkType() == MarkType.DOT) {
        // 底部圆点
        text.setBotMarkMeasureHeight(
            attrsBuilder.getDotRadius() + attrsBuilder.getDotRadius());
      } else if (text.getBotMarkType() == MarkType.WAVYLINE) {
        // 波浪线
        text.setBotMarkMeasureHeight(attrsBuilder.getUnderlineStrokeWidth());
      }
      // The bottom-mark width uses the centre width left after the centre mark, so an underline
      // under a box spans the box's width.
      text.setBotMarkMeasureWidth(measureBotMarkWidth(text,
          text.getCenterMeasureWidth()));
    }
  }

  /**
   * 重置绘制信息
   *
   * @param row 待绘制bean
   */
  private void resetRow(LineDrawText row) {
    if (row == null) {
      return;
    }
    row.getDrawTexts().clear();
    row.setDrawWidth(0);
    row.setDrawHeight(0);
    row.setCenterMaxHeight(0);
    // The spell flag is cleared too, so the next row starts without a spell band.
    row.setSpellEnabled(false);
  }

  /**
   * 计算中间标记的宽度
   *
   * @param text 待绘制bean
   * @return 标记宽度
   */
  private float measureCenterMark(TEXT text) {
    if (text.getCenterMarkType() == MarkType.BOX) {
      return attrsBuilder.getBoxSize();
    } else if (text.getCenterMarkType() == MarkType.MATTS) {
      return attrsBuilder.getMattsSize();
    } else if (text.getCenterMarkType() == MarkType.BRACKET) {
      return paints.getTextPaint()
          .measureText(text.getText());
    } else if (text.getCenterMarkType() == MarkType.BRACE) {
      return paints.getTextPaint()
          .measureText(text.getText());
    }
    return 0;
  }

  /**
   * 计算底部标记的宽度，高度已经确定了。
   *
   * @param text 待绘制bean
   * @return 标记宽度
   */
  private float measureBotMarkWidth(TEXT text, float drawTextWidth) {
    if (text.getBotMarkType() == MarkType.DOT) {
      // Shifting the int radius left by one doubles it; for example, 3 gives 6, matching the dot
      // height from measureMarks.
      return attrsBuilder.getDotRadius() << 1;
    } else if (text.getBotMarkType() == MarkType.UNDERLINE
        || text.getBotMarkType() == MarkType.WAVYLINE) {
      return drawTextWidth;
    }
    return 0;
  }

  /**
   * 文字居中时的高度：|descent + ascent|
   *
   * @param fontMetrics FontMetrics
   * @return 真实需要占位的高度
   */
  private float centeredFontHeight(Paint.FontMetrics fontMetrics) {
    return Math.abs(fontMetrics.descent + fontMetrics.ascent);
  }

  /**
   * 文字行高：descent - ascent
   *
   * @param fontMetrics FontMetrics
   * @return 真实需要占位的高度
   */
  private float fontLineHeight(Paint.FontMetrics fontMetrics) {
    return fontMetrics.descent - fontMetrics.ascent;
  }

  // 横线画笔
  private Paint yellowLinePaint;
  private Paint realLinePaint;

  /**
   * 绘制黄色横线
   *
   * @param canvas 画布
   * @param startX 起点x坐标
   * @param stopX 终点x坐标
   * @param startY y坐标
   */
  private void drawYellowLine(Canvas canvas, float startX, float stopX, float startY) {
    // The paint is built on first use and kept, with stroke width 2 and a resource colour.
    if (yellowLinePaint == null) {
      yellowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      yellowLinePaint.setStrokeWidth(2);
      yellowLinePaint.setColor(context.getResources().getColor(R.color.color_ffcb63));
    }
    canvas.drawLine(startX, startY, stopX, startY, yellowLinePaint);
  }

  private void drawRealLine(Canvas canvas, float startX, float stopX, float startY) {
    if (realLinePaint == null) {
      realLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
      realLinePaint.setStrokeWidth(2);
      realLinePaint.setColor(context.getResources().getColor(R.color.color_FF6D68));
    }
    canvas.drawLine(startX, startY, stopX, startY, realLinePaint);
  }

  /**
   * 按gravity与padding排版并绘制所有行
   */
  public void drawRows(Canvas canvas, int w, int h, int paddingLeft, int paddingTop,
      int paddingRight, int paddingBottom, int gravity) {
    // Nothing is drawn until measureRows has filled rows.
    if (CollectionUtils.isEmpty(rows)) {
      return;
    }

    // 控制排版
    float row_draw_height_y = paddingTop;

    // Vertical placement is top by default. Bottom places the block's total height, trailing
    // spacing included, against the bottom padding. Centre splits the free space: h 200, padding
    // 10 each and maxDrawHeight 100 give 10+(200−20−100)/2 = 50.
    int gravityVertical = (gravity & Gravity.VERTICAL_GRAVITY_MASK);
    if (gravityVertical == Gravity.BOTTOM) {
      row_draw_height_y = h - paddingBottom - maxDrawHeight;
    } else if (gravityVertical == Gravity.CENTER_VERTICAL) {//垂直方向上居中
      row_draw_height_y =
          paddingTop + (h - paddingTop - paddingBottom - maxDrawHeight) / 2.0f;
    }
    // 绘制
    for (int i = 0, lineSize = rows.size(); i < lineSize; i++) {
      LineDrawText row = rows.get(i);
      if (row == null || row.getDrawTexts().isEmpty()) {
        continue;
      }
      // 控制排版//x

      float row_draw_height_x = paddingLeft;
      // Each row aligns on its own width, so rows of different widths centre or right-align
      // independently.
      int gravityHorizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
      if (gravityHorizontal == Gravity.RIGHT) {
        row_draw_height_x = w - paddingRight - row.getDrawWidth();
      } else if (gravityHorizontal == Gravity.CENTER_HORIZONTAL) {//水平方向上居中
        row_draw_height_x =
            paddingLeft + (w - paddingLeft - paddingRight - row.getDrawWidth()) / 2.0f;
      }
      for (int j = 0, textSize = row.getDrawTexts().size();
          j < textSize; j++) {
        DrawText text = (DrawText) row.getDrawTexts().get(j);
        // The paint argument is null because drawText takes all of its paints from the IPaint set.
        drawText(canvas, row, text, row_draw_height_x, row_draw_height_y, null);
        // 绘制后跳过attrsBuilder.getTextSpacing()的TextX
        row_draw_height_x += text.getDrawWidth() + attrsBuilder.getTextSpacing();
      }
      // y advances by the row height (its spell band included) plus line spacing, matching how
      // maxDrawHeight was summed.
      row_draw_height_y +=
          (row.getDrawHeight() + attrsBuilder.getLineSpacing());
    }
  }

  /**
   * 绘制文字
   *
   * @param canvas 画布
   * @param row 当前行
   * @param text 文本
   * @param drawX 绘制x
   * @param drawY 绘制y
   * @param paint 画笔
   */
  @Override
  public void drawText(Canvas canvas, LineDrawText row, DrawText text, float drawX, float drawY,
      Paint paint) {
    if (text == null) {
      return;
    }
    if ("\n".equals(text.getText())) {
      return;
    }
    float drawSpellY = 0;
    // The band offset comes from the row, so items without spell text on a flagged row still sit
    // below the band and stay aligned.
    if (row.isSpellEnabled()) {
      drawSpellY = spellHeight + attrsBuilder.getSpellVerticalSpacing();
    }
    // 拼音
    if (!TextUtils.isEmpty(text.getTopSpell()) && paints.getSpellPaint() != null) {
      float spellDrawX = drawX +
          (text.getDrawWidth() - text.getSpellMeasureWidth()) / 2.0f;
      // The spell baseline sits one spellHeight below the row top, lifted by the descent.
      float spellDrawY =
          drawY + spellHeight - paints.getSpellPaint()
              .getFontMetrics().descent;
      canvas.drawText(text.getTopSpell(), spellDrawX, spellDrawY,
          paints.getSpellPaint());
    }
    if (!TextUtils.isEmpty(text.getText())) {
      float textDrawX = drawX + (text.getDrawWidth() - text.getCenterMeasureWidth()) / 2.0f;
      // The baseline is the bottom of the item's centre box, pushed down by half the gap to the
      // row's tallest centre height, then lifted by the descent. For example, drawY 0, no spell,
      // centre 35 on a row maximum of 45 and descent 7 give 35+5−7 = 33.
      float textDrawY =
          drawY + drawSpellY + text.getCenterMeasureHeight() + (row.getCenterMaxHeight() - text
              .getCenterMeasureHeight()) / 2.0f - paints.getTextPaint()
              .getFontMetrics().descent;
      canvas.drawText(text.getText(), textDrawX, textDrawY,
          paints.getTextPaint());
    } else if (text.getCenterMarkType() == MarkType.MATTS) {
      // 中间的四角线
      float centerDrawX =
          (text.getDrawWidth() - text.getCenterMeasureWidth()) / 2.0f;
      // Frames are drawn only for items with empty text. They are square, using the centre width
      // for both sides.
      drawMatts(canvas, drawX + centerDrawX, drawY +
          drawSpellY + (row.getCenterMaxHeight() - text.getCenterMeasureHeight()) / 2.0f, text
          .getCenterMeasureWidth(), text.getCenterMeasureWidth(), paints.getFramePaint());
    } else if (text.getCenterMarkType() == MarkType.BOX) {
      // 中间的方框
      float centerDrawX = drawX +
          (text.getDrawWidth() - text.getCenterMeasureWidth()) / 2.0f;
      float centerDrawY = drawY +
          drawSpellY +
          (row.getCenterMaxHeight() - text.getCenterMeasureHeight()) / 2.0f;
      canvas.drawRect(centerDrawX, centerDrawY,
          centerDrawX + text.getCenterMeasureWidth(),
          centerDrawY + text.getCenterMeasureWidth(), paints.getFramePaint());
    }
    // 绘制下标
    if (text.getBotMarkType() == MarkType.DOT) {
      // 底部的点
      float centerDrawX = drawX + text.getDrawWidth() / 2.0f;
      // The dot centre sits one radius below the mark spacing under the centred item box, so its
      // top edge lands at the mark spacing.
      float centerDrawY = drawY
          + drawSpellY +
          text.getCenterMeasureHeight() + (row.getCenterMaxHeight() - text.getCenterMeasureHeight())
          / 2.0f
          + attrsBuilder.getMarkVerticalSpacing() + attrsBuilder
          .getDotRadius();
      canvas.drawCircle(centerDrawX,
          centerDrawY,
          attrsBuilder.getDotRadius(),
          paints.getDotPaint());
    } else if (text.getBotMarkType() == MarkType.UNDERLINE) {
      // 底部的LINE
      float startX = drawX;
      float startY = drawY + drawSpellY + text.getCenterMeasureHeight()
          + (row.getCenterMaxHeight() - text.getCenterMeasureHeight())
          / 2.0f + attrsBuilder.getMarkVerticalSpacing();
      // The line runs on through the following text spacing, so adjacent underlined items join
      // into one line; the wavy line below does the same.
      float stopX = drawX + text.getDrawWidth() + attrsBuilder.getTextSpacing();
      canvas.drawLine(startX, startY, stopX, startY, paints.getUnderlinePaint());
    } else if (text.getBotMarkType() == MarkType.WAVYLINE) {
      // 底部的WAVY LINE
      float centerDrawX = drawX;
      float centerDrawY = drawY + drawSpellY + text.getCenterMeasureHeight() +
          (row.getCenterMaxHeight() - text.getCenterMeasureHeight()) / 2.0f
          + attrsBuilder.getMarkVerticalSpacing();
      drawWave(canvas, centerDrawX,
          centerDrawY,
          (int) text.getDrawWidth() + attrsBuilder.getTextSpacing(), paints.getWavylinePaint());
    }
  }

  /**
   * This is valid after measureRows and includes one line spacing after the last row.
   */
  public float getMaxDrawHeight() {
    return maxDrawHeight;
  }

  /**
   * This is the widest row closed with content; blank newline rows do not change it.
   */
  public float getMaxDrawWidth() {
    return maxDrawWidth;
  }

  /**
   * 获取上下文
   *
   * @return 上下文
   */
  @Override
  public Context getContext() {
    return context;
  }

  /**
   * Prefixes the method name and "() " to the message and logs it under the class tag.
   */
  private void logDebug(String mehod, String msg) {
    LogUtil.debug(tag, mehod + "() " + msg);
  }

  private void logInfo(String mehod, String msg) {
    LogUtil.info(tag, mehod + "() " + msg);
  }

  private void logWarn(String mehod, String msg) {
    LogUtil.warn(tag, mehod + "() " + msg);
  }

  private void logError(String mehod, String msg) {
    LogUtil.error(tag, mehod + "() " + msg);
  }
}

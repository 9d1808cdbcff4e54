/*
 * Lays out and draws printable handwriting-practice pages for the lessons held in a PrintDataBean.
 * splitData flattens each lesson into a title line, grouped pinyin lines and poem lines, then
 * packs those lines into pages by a height budget. computePageCount runs that split and reports
 * the page count, and drawPage renders one page onto a Canvas: a header, then each line as a
 * pinyin row above a row of square writing cells, then a footer. All pixel sizes are derived
 * inside drawPage from the canvas width and kept in fields that the draw helpers read, so the
 * helpers only give sensible output during a drawPage call. drawPage reads pages, so
 * computePageCount or splitData must run before it.
 */
package com.calmetia.wordstudy.print.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.quatevex.common.Core;
import com.quatevex.common.utils.CollectionUtils;
import com.quatevex.common.utils.ImageUtils;
import com.quatevex.common.utils.LogUtil;
import com.quatevex.common.utils.StringUtils;
import com.calmetia.wordstudy.R;
import com.calmetia.wordstudy.print.adapter.contract.PrintAdapterContract;
import com.calmetia.wordstudy.print.bean.MergeResultBean;
import com.calmetia.wordstudy.print.bean.PinyinDataItem;
import com.calmetia.wordstudy.print.bean.PoemsItemBean;
import com.calmetia.wordstudy.print.bean.PrintDataBean;
import com.calmetia.wordstudy.print.bean.PronListBean;
import com.calmetia.wordstudy.print.bean.WordModeLineData;
import com.calmetia.wordstudy.print.constant.PrintConstant;
import com.calmetia.wordstudy.print.presenter.WordMerger;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances hold layout state between computePageCount and drawPage, and every drawPage call
 * overwrites the geometry fields.
 */
public class WordPrintAdapterImpl implements PrintAdapterContract {
    /**
     * Placeholder value: drawPage replaces it with 54 scaled units before any helper reads it.
     */
    int marginLeft = 42;
    /**
     * Recomputed at the start of every drawPage from the canvas size; charWidth is the side of one
     * square writing cell, a twelfth of the content width.
     */
    int contentWidth;
    int contentHeight;
    int charWidth;
    int lineHeight;
    int reserved;
    private int titleHeight;

    /**
     * Rebuilt by splitData: lines is the flat sequence for all lessons, and pages holds
     * consecutive slices of it, one per printed page.
     */
    private List<WordModeLineData> lines = new ArrayList<>();
    private List<List<WordModeLineData>> pages = new ArrayList<>();

    PrintDataBean printData;

    /**
     * Pixels per layout unit, the canvas width divided by 595; every font size, margin and gap is
     * multiplied by it.
     */
    float scale;

    public WordPrintAdapterImpl(PrintDataBean data) {
        this.printData = data;
    }

    @Override
    public void drawPage(Canvas canvas, int pageIndex) {
        LogUtil.debug("WordPrintAdapterImpl", "drawPage w = " + canvas.getWidth() + ",h=" + canvas.getHeight());

        // all sizes are scaled relative to a 595-unit page width
        scale = canvas.getWidth() * 1.0f / 595;
        int start_y = (int) (PrintConstant.PrintParam.wordmode_pageTop * scale);
        // Example with a 595-wide canvas: scale 1, marginLeft 54, contentWidth 487, charWidth
        // 487/12 = 40, lineHeight 24, titleHeight 36.
        marginLeft = (int) (54 * scale);
        contentWidth = canvas.getWidth() - marginLeft * 2;
        contentHeight = canvas.getHeight();
        charWidth = contentWidth / 12;
        lineHeight = (int) (charWidth * 0.6f);
        titleHeight = (int) (charWidth * 0.9f);

        // The header sits a fixed 21 units from the top; body content starts at start_y, set from
        // wordmode_pageTop, whatever the header's height.
        drawHeader((int) (21 * scale), canvas, pageIndex);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Throws if pageIndex is outside the range produced by the last splitData.
        List<WordModeLineData> pageList = pages.get(pageIndex);
        Log.d("PrintPage", "drawPage pageIndex = " + pageIndex + ",h=" + pageList.size());
        for (int pos = 0; pos < pageList.size(); pos++) {
            LogUtil.debug("WordPrintAdapterImpl", "drawPage i=" + pos + ",pos =" + pos);
            WordModeLineData lineData = pageList.get(pos);
            if (lineData.isTitle()) {
                start_y = drawTitle(start_y, canvas, lineData.getTitle());
                continue;
            }
            // Lines with no word groups draw nothing and leave start_y unchanged.
            if (CollectionUtils.isEmpty(lineData.getWordsPinyinList())) {
                LogUtil.debug("WordPrintAdapterImpl", "ArrayUtils.isEmpty(lineData.getWordsPinyinList()");
                continue;
            }

            // pinyin row first, then the writing grid beneath it
            start_y = drawPinyinLine(marginLeft, start_y, canvas, paint, lineData);
            // A word line advances lineHeight plus charWidth, about 1.6 cell widths (24 + 40 = 64
            // in the example), and a title advances 0.9; these match the weights splitData uses,
            // so pagination only fits the page while they stay in step.
            start_y = drawWordLine(marginLeft, start_y, canvas, paint, lineData);
        }
        LogUtil.debug("WordPrintAdapterImpl", "drawPage contentHeight=" + contentHeight + ",y =" + start_y);
        // The footer is anchored to the canvas bottom, not to start_y, so it does not move with
        // the amount of content.
        drawFooter(contentHeight, canvas, pageIndex);
    }

    @Override
    public void splitData() {
        // Fresh lists on each call, so repeated computePageCount calls rebuild the pages instead
        // of appending to them.
        lines = new ArrayList<>();
        pages = new ArrayList<>();
        List<PinyinDataItem> lessonPinyin = printData.getLessonPinyin();
        float theHeight = 0;
        for (int i = 0; i < lessonPinyin.size(); i++) {
            PinyinDataItem pinyinDataItem = lessonPinyin.get(i);
            // Each lesson contributes its title line, then its grouped pinyin lines, then its poem
            // lines, in that order.
            lines.add(createTitleLine(pinyinDataItem.getLessonName()));
            addPinyinLines(pinyinDataItem.getPinyinList(), lines);
            LogUtil.debug("WordPrintAdapterImpl", " -> : splitByWords(): pinyinList.size=" + lines.size());
            addPoemLines(pinyinDataItem.getPoems(), lines);
            LogUtil.debug("WordPrintAdapterImpl", " -> : splitByPoems(): pinyinList.size=" + lines.size());
        }

        // a title counts 0.9 and a word line 1.6 height units; a page holds up to 17 units
        List<WordModeLineData> newPageList = new ArrayList<>();
        // Greedy packing: a line that would push the running total past the limit closes the
        // current page and starts the next one, and the total restarts at that line's own height.
        // Example with a limit of 4: title 0.9 plus word 1.6 gives 2.5, the next word would make
        // 4.1, so the page closes with two lines and the next page starts at 1.6.
        for (int j = 0; j < lines.size(); j++) {
            float currentHeight = lines.get(j).isTitle() ? 0.9f : 1.6f;
            theHeight += currentHeight;
            if (theHeight > PrintConstant.PrintParam.wordmode_line_in_page) {
                pages.add(newPageList);
                LogUtil.debug("WordPrintAdapterImpl", " -> : splitData() newPage list.size=" + newPageList.size());
                newPageList = new ArrayList<>();
                newPageList.add(lines.get(j));
                theHeight = currentHeight;
            } else {
                newPageList.add(lines.get(j));
            }
        }
        // Emits the last partly filled page; with no lessons, pages stays empty and the count is
        // zero.
        if (!CollectionUtils.isEmpty(newPageList)) {
            pages.add(newPageList);
        }
    }

    /**
     * Title lines carry only text and leave the word list unset, which is why drawPage checks
     * isTitle before reading the list.
     */
    private WordModeLineData createTitleLine(String title) {
        WordModeLineData wordModeLineData = new WordModeLineData();
        wordModeLineData.setTitle(title);
        wordModeLineData.setIsTitle(true);
        return wordModeLineData;
    }

    /**
     * Groups the words into lines of at most 10 characters each.
     */
    private void addPinyinLines(List<PronListBean> pinyinList, List<WordModeLineData> lineDataList) {
        if (CollectionUtils.isEmpty(pinyinList)) {
            return;
        }

        // Counts cells, not groups: each group adds its pronList size, one cell per entry. A group
        // is never split, so a group that would cross the limit moves whole to a new line. Example
        // with a limit of 10: sizes 4, 4, 3 give lines [4, 4] and [3].
        List<PronListBean> wordsLine = new ArrayList<>();
        int currentLineWordCount = 0;
        for (int i = 0; i < pinyinList.size(); i++) {
            PronListBean wordData = pinyinList.get(i);
            // Groups with no entries are dropped and add nothing to the count.
            if (CollectionUtils.isEmpty(wordData.getPronList())) {
                continue;
            }
            int wordCount = wordData.getPronList().size();

            currentLineWordCount += wordCount;
            // If the very first group alone exceeds the limit, the flushed line has an empty list,
            // which drawPage then skips.
            if (currentLineWordCount > PrintConstant.PrintParam.wordGroup_count_in_line) {
                WordModeLineData lineData = new WordModeLineData();
                lineData.setWordsPinyinList(wordsLine);
                lineDataList.add(lineData);
                wordsLine = new ArrayList<>();
                wordsLine.add(wordData);
                currentLineWordCount = wordCount;
            } else {
                wordsLine.add(wordData);
            }

        }
        // The pending line is emitted once the loop has finished.
        if (!wordsLine.isEmpty()) {
            WordModeLineData lineData = new WordModeLineData();
            lineData.setWordsPinyinList(wordsLine);
            lineDataList.add(lineData);
        }
    }

    /**
     * Turns each poem into lines: title, subtitle/author, then each verse.
     */
    private void addPoemLines(List<PoemsItemBean> poems, List<WordModeLineData> lineDataList) {
        if (CollectionUtils.isEmpty(poems)) {
            return;
        }

        // Poem lines are not packed against the per-line cell limit: the title, the
        // subtitle/author pair and each verse each become their own line. All of them carry the
        // poem's showType so drawing can center them.
        for (PoemsItemBean poem : poems) {
            if (!TextUtils.isEmpty(poem.getTitle())) {
                WordModeLineData titleLineData = new WordModeLineData();
                titleLineData.setAlignType(poem.getShowType());
                List<PronListBean> titleLine = new ArrayList<>();
                titleLine.add(toPronBean(poem.getTitle()));
                titleLineData.setWordsPinyinList(titleLine);
                lineDataList.add(titleLineData);
            }

            WordModeLineData subTitleLineData = new WordModeLineData();
            subTitleLineData.setAlignType(poem.getShowType());

            // Subtitle and author go in as two separate groups on one line, so drawing puts a word
            // gap between them; the line is added only if at least one of them is present.
            List<PronListBean> subTitleOrAuthorLine = new ArrayList<>();
            if (!TextUtils.isEmpty(poem.getSubTitle())) {
                subTitleOrAuthorLine.add(toPronBean(poem.getSubTitle()));
            }
            if (!TextUtils.isEmpty(poem.getAuthor())) {
                subTitleOrAuthorLine.add(toPronBean(poem.getAuthor()));
            }

            if (!CollectionUtils.isEmpty(subTitleOrAuthorLine)) {
                subTitleLineData.setWordsPinyinList(subTitleOrAuthorLine);
                lineDataList.add(subTitleLineData);
            }

            // A poem with no verses still keeps its title and subtitle lines.
            if (CollectionUtils.isEmpty(poem.getLines())) {
                continue;
            }

            for (String verse : poem.getLines()) {
                if (TextUtils.isEmpty(verse)) {
                    continue;
                }
                WordModeLineData verseLineData = new WordModeLineData();
                verseLineData.setAlignType(poem.getShowType());
                List<PronListBean> pronLine = new ArrayList<>();
                pronLine.add(toPronBean(verse));
                verseLineData.setWordsPinyinList(pronLine);
                lineDataList.add(verseLineData);
            }
        }
    }

    /**
     * Wraps a whole string as one group, with one cell per space-separated token.
     */
    private PronListBean toPronBean(String source) {
        PronListBean p = new PronListBean();
        p.setPronList(splitWords(source));
        return p;
    }

    private List<String> splitWords(String source) {
        List<String> wordList = new ArrayList<>();
        // Splitting on single spaces leaves empty pieces where spaces repeat; the blank check
        // drops them, so "a  b" yields [a, b].
        String[] wordArr = source.split(" ");
        for (int i = 0; i < wordArr.length; i++) {
            if (!StringUtils.isBlank(wordArr[i])) {
                wordList.add(wordArr[i]);
            }
        }
        return wordList;
    }

    @Override
    public int computePageCount() {
        // Must run before drawPage, since this is what fills pages.
        splitData();
        return pages.size();
    }

    private int drawTitle(int start_y, Canvas canvas, String title) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(24 * scale);
        textPaint.setColor(0xff000000);
        Rect rect = new Rect();
        // getTextBounds gives a box relative to the baseline, with top negative and bottom
        // positive. Putting the baseline at centerY + height/2 - bottom places the middle of the
        // glyph box exactly on centerY, the middle of the title band.
        textPaint.getTextBounds(title, 0, title.length(), rect);
        int centerY = titleHeight / 2 + start_y;
        canvas.drawText(title, marginLeft, centerY + rect.height() / 2 - rect.bottom, textPaint);
        // Advances by titleHeight, 0.9 cell widths, the title weight used by splitData.
        return start_y + titleHeight;
    }

    private int drawHeader(int pos, Canvas canvas, int pageIndex) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(24 * scale);
        textPaint.setColor(0xff000000);
        String xingming = "姓名：";
        String defen = "得分：";
        String title = "";

        // The first page gets name and score blanks plus a right-aligned time blank; later pages
        // get a fixed heading string instead.
        if (pageIndex == 0) {
            title = xingming + "_________" + "  " + defen + "_____";
        } else {
            title = "春暖学语文";
        }
        Rect rect = new Rect();
        textPaint.getTextBounds(title, 0, title.length(), rect);
        // Same centering as drawTitle, with pos as the vertical middle of the text.
        canvas.drawText(title, marginLeft, rect.height() / 2 + pos - rect.bottom, textPaint);

        if (pageIndex == 0) {
            String shijian = "时间__________";
            int shijianWordCount = shijian.length();

            textPaint.getTextBounds(shijian, 0, shijianWordCount, rect);
            int right_length = rect.width();
            // Right-aligned by placing its left edge at marginLeft + contentWidth minus its
            // measured width.
            canvas.drawText(shijian, (contentWidth - right_length) + marginLeft, rect.height() / 2 + pos - rect.bottom, textPaint);
        }

        // The paint switches to a dashed stroke only after the text is drawn, which keeps the text
        // filled; the rule below uses this same paint.
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(2);
        textPaint.setPathEffect(new DashPathEffect(new float[]{16, 3}, 0));
        // rect holds the last measured string here (the time blank on the first page, the heading
        // otherwise), so the rule's height follows that text; the 20-pixel offset is not scaled.
        canvas.drawLine(marginLeft, rect.height() / 2 + pos + 20 - rect.bottom, contentWidth + marginLeft, rect.height() / 2 + pos + 20 - rect.bottom, textPaint);
        return pos + charWidth;
    }

    private int drawFooter(int pos, Canvas canvas, int pageIndex) {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(20 * scale);
        textPaint.setColor(0xff000000);
        Rect rect = new Rect();
        String title;

        Paint dashPaint = new Paint();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(2);
        dashPaint.setColor(0xff000000);
        dashPaint.setPathEffect(new DashPathEffect(new float[]{16, 3}, 0));
        int logoWidth = (int) (64 * scale);
        // pos is the canvas height, and the images are logoWidth square and sit 5 below the dashed
        // rule. Example at scale 1 on an 842-high canvas: logoWidth 64, drawY 842 - 64 - 10 = 768,
        // and the images span 773 to 837.
        int drawY = (pos - logoWidth - 10);
        canvas.drawLine(marginLeft, drawY, contentWidth + marginLeft, drawY, dashPaint);

        // The page number is 1-based and centered horizontally in the content area just under the
        // rule.
        title = "第" + (pageIndex + 1) + "页";
        textPaint.getTextBounds(title, 0, title.length(), rect);
        canvas.drawText(title, (marginLeft + contentWidth / 2 - rect.width() / 2), rect.height() + drawY - rect.bottom + 10, textPaint);
        // Both images are decoded and scaled again on every page draw; the logo is left-aligned
        // and the QR code right-aligned to the content edge.
        Bitmap logo = ImageUtils.decodeResourceSafe(Core.getContext().getResources(), R.drawable.share_picture_logo);
        logo = ImageUtils.centerCropScale(logo, logoWidth, logoWidth);
        canvas.drawBitmap(logo, marginLeft, drawY + 5, textPaint);

        Bitmap qrCode = ImageUtils.decodeResourceSafe(Core.getContext().getResources(), R.drawable.qrcode_print);
        qrCode = ImageUtils.centerCropScale(qrCode, logoWidth, logoWidth);
        canvas.drawBitmap(qrCode, contentWidth - qrCode.getWidth() + marginLeft, drawY + 5, textPaint);
        return pos + charWidth;
    }

    /**
     * Draws the pinyin above each character cell of the line.
     */
    private int drawPinyinLine(int start_x, int start_y, Canvas canvas, Paint linePaint, WordModeLineData lineData) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xff000000);
        linePaint.setPathEffect(null);
        List<PronListBean> pyList = lineData.getWordsPinyinList();

        TextPaint pinyinPaint = new TextPaint();
        pinyinPaint.setTextSize(14 * scale);
        pinyinPaint.setColor(0xff000000);
        pinyinPaint.setTextAlign(Paint.Align.CENTER);
        pinyinPaint.setAntiAlias(true);
        int spaceWidth = (int) (10 * scale);

        // centered lines use a doubled gap between words
        if (lineData.getAlignType() == PrintConstant.ShowType.ALIGN_CENTER) {
            // Centering: total cells times charWidth, plus one doubled gap between each pair of
            // groups; half the leftover width becomes left padding. Example with charWidth 40,
            // scale 1 and groups of 4 and 3 cells: 7*40 + 1*20 = 300, so the padding is (487 -
            // 300)/2 = 93.
            int allLength = 0;
            for (PronListBean p : pyList) {
                allLength += p.getPronList().size();
            }
            spaceWidth *= 2;
            int length = allLength * charWidth + (pyList.size() - 1) * spaceWidth;
            int startPadding = (contentWidth - length) / 2;
            start_x += startPadding;
        }

        // Uses the same padding and gap arithmetic as drawWordLine, so each group's pinyin lands
        // above its own cells; change both together.
        for (int i = 0; i < pyList.size(); i++) {
            // Each merged piece spans getMergeWordCount cells and start_x advances by that span,
            // so the spans must add up to the group's cell count to stay aligned with the grid.
            List<MergeResultBean> pronList = WordMerger.mergeWord(pyList.get(i).getPronList(), 5, 4);
            // The baseline sits two thirds of the way down the lineHeight band above the grid.
            int pinyinLineY = start_y + lineHeight * 2 / 3;
            for (int j = 0; j < pronList.size(); j++) {
                MergeResultBean mergeResultBean = pronList.get(j);
                int wordCount = mergeResultBean.getMergeWordCount();
                LogUtil.debug("WordPrintAdapterImpl", "printPinyin() wordCount=" + wordCount + ",start_x=" + start_x + ",data=" + mergeResultBean.getMergeResult());
                // With center text alignment, x is the middle of the spanned cells: a piece
                // spanning 2 cells of 40 is centered 40 to the right of its start.
                canvas.drawText(mergeResultBean.getMergeResult(), mergeResultBean.getMergeWordCount() * charWidth / 2 + start_x, pinyinLineY, pinyinPaint);
                start_x += wordCount * charWidth;
            }
            LogUtil.debug("WordPrintAdapterImpl", "printPinyin() 一个词结束 start_x=" + start_x);
            // Gap between groups, placed after the group's last cell.
            start_x += spaceWidth;
        }
        // Advances only by lineHeight; the grid row that follows adds charWidth.
        return start_y + lineHeight;
    }

    private String joinWords(List<String> wordList) {
        StringBuffer sb = new StringBuffer();
        boolean is2Lines = false;
        for (String s : wordList) {
            if (s.trim().length() > 5) {
                is2Lines = true;
            }
            s = s.trim() + " ";
            sb.append(s);
        }

        if (is2Lines) {
            return sb.toString().trim();
        }
        return null;
    }

    /**
     * Draws the writing grid: one square per character with dashed center guides.
     */
    private int drawWordLine(int start_x, int start_y, Canvas canvas, Paint linePaint, WordModeLineData lineData) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(0xff000000);
        LogUtil.debug("WordPrintAdapterImpl", "printWord() drawText start_x=" + start_x);
        List<PronListBean> pyList = lineData.getWordsPinyinList();
        int spaceWidth = (int) ((10) * scale);
        if (lineData.getAlignType() == PrintConstant.ShowType.ALIGN_CENTER) {
            int allLength = 0;
            for (PronListBean p : pyList) {
                allLength += p.getPronList().size();
            }
            spaceWidth *= 2;
            int length = allLength * charWidth + (pyList.size() - 1) * spaceWidth;
            int startPadding = (contentWidth - length) / 2;
            start_x += startPadding;
        }

        // startX is the left edge of the current group and x1 the left edge of the current cell.
        // After each group, the next one starts one cell past its last cell, plus the gap.
        int startX = start_x;
        int x1 = start_x;
        for (int i = 0; i < pyList.size(); i++) {
            int wordCount = pyList.get(i).getPronList().size();
            for (int j = 0; j < wordCount; j++) {
                x1 = startX + charWidth * j;
                // Reset to solid black for every cell, because the guide lines below leave the
                // shared paint dashed and gray.
                linePaint.setPathEffect(null);
                linePaint.setColor(0xff000000);
                // One solid outer rectangle per group, spanning all its cells, drawn at the
                // group's first cell.
                if (j == 0) {
                    canvas.drawRect(new RectF(x1, start_y, x1 + wordCount * charWidth, charWidth + start_y), linePaint);
                }
                // Solid divider on each cell's right edge; the last one coincides with the
                // rectangle's right side.
                canvas.drawLine(x1 + charWidth, start_y, x1 + charWidth, charWidth + start_y, linePaint);

                linePaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
                linePaint.setColor(Color.rgb(155, 155, 155));
                // Dashed gray guides split each square into quarters, vertically and horizontally.
                canvas.drawLine(x1 + charWidth / 2, start_y, x1 + charWidth / 2, charWidth + start_y, linePaint);
                canvas.drawLine(x1, start_y + charWidth / 2, x1 + charWidth, start_y + charWidth / 2, linePaint);
            }
            startX = x1 + charWidth + spaceWidth;
        }
        // Cells are square, so the row is charWidth tall.
        return start_y + charWidth;
    }

    /**
     * Counts how often sub occurs in str.
     */
    public static int countOccurrences(String str, String sub) {
        // Counts non-overlapping matches by recursion: it finds the first match in the trimmed
        // string, then counts again in the text after that match. Example: "aaa" with "aa" gives
        // 1, and "abab" with "ab" gives 2.
        if (str.trim().indexOf(sub) == -1) {
            return 0;
        } else if (str.trim().indexOf(sub) != -1) {
            return 1 + countOccurrences(str.trim().substring(((str.trim().indexOf(sub)) + (sub.length()))), sub);
        }
        return 0;
    }
}

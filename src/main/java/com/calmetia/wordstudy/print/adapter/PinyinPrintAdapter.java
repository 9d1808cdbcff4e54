/*
 * Lays out and draws a printable pinyin worksheet made of character grids and lesson titles, page
 * by page, on a Canvas. computePageCount must run before drawPage, because it calls splitData,
 * which flattens each lesson into title rows, word rows packed to a cell limit, and one row per
 * poem title, byline and verse, and then groups the rows into pages by weight. drawPage reads
 * those pages, derives every size from the canvas width, and draws the header, each row and the
 * footer. Layout fields are shared across the private draw methods and are rewritten on each
 * drawPage call.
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
import com.calmetia.wordstudy.print.bean.PinyinModeLineData;
import com.calmetia.wordstudy.print.bean.PoemsItemBean;
import com.calmetia.wordstudy.print.bean.PrintDataBean;
import com.calmetia.wordstudy.print.bean.WordDataItem;
import com.calmetia.wordstudy.print.constant.PrintConstant;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼音模式打印
 */
public class PinyinPrintAdapter implements PrintAdapterContract {

    private PrintDataBean printData;

    private List<PinyinModeLineData> dataList = new ArrayList<>();
    /**
     * Filled by splitData; drawPage indexes it directly, so calling drawPage first, or with an
     * index of pages.size() or more, throws.
     */
    private List<List<PinyinModeLineData>> pages = new ArrayList<>();
    /**
     * The sizing fields below are recomputed from the canvas at the start of every drawPage, so
     * the draw helpers only hold valid values during that call.
     */
    int rowHeight;
    int cellWidth;
    int contentWidth;
    int marginLeft;
    int canvasHeight;
    int lineHeight;
    int titleHeight;
    /**
     * Stays 0 until splitData has produced at least one page, which is what lets computePageCount
     * cache its result.
     */
    private int pageCount;
    private float scale;

    public PinyinPrintAdapter(PrintDataBean printData) {
        this.printData = printData;
    }


    @Override
    public void drawPage(Canvas canvas, int pageIndex) {
        Log.d("PinyinPrint", "drawPage w = "+canvas.getWidth()+",h="+canvas.getHeight());
        // Layout constants are given for a 595-unit-wide page and multiplied by scale; a 1190-wide
        // canvas gives scale 2.0, so marginLeft becomes 108.
        scale = canvas.getWidth()*1.0f / 595;
        int offsetY = (int) (PrintConstant.PrintParam.pageTopBaseLine * scale);
        marginLeft = (int) (54 * scale);

        contentWidth = canvas.getWidth()  - (marginLeft * 2);
        canvasHeight = canvas.getHeight();
        // Eight cells per row, the same limit splitByWords packs characters to.
        cellWidth = contentWidth /PrintConstant.PrintParam.pinyinmode_count_in_line;
        // A word row takes half a cell for its grid and half for its characters, so it is one cell
        // tall in total, and a title is 0.6 cell tall; splitData uses the same 1 and 0.6 weights.
        rowHeight = (int) (cellWidth * 0.5f);
        lineHeight = (int) (cellWidth * 0.5f);
        titleHeight= (int)(cellWidth * 0.6f);


        drawHeader((int) (32 * scale), canvas, pageIndex);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // drawWordGrid sets this paint to black before it draws anything, so this colour never
        // reaches the page.
        paint.setColor(Core.getContext().getResources().getColor(R.color.color_ff5e68));
        List<PinyinModeLineData> list = pages.get(pageIndex);
        Log.d("PinyinPrint", "drawPage pageIndex = "+ pageIndex +",h="+list.size());
        PinyinModeLineData lineData;
        for (int j = 0; j < list.size(); j++) {
            lineData = list.get(j);
            if(lineData.isTitle()) {
                // Title rows have no grid and advance by titleHeight only; the other rows are
                // drawn as a grid followed by a character band.
                offsetY = drawTitle(offsetY,canvas,lineData.getTitle());
                continue;
            }
            offsetY = drawWordGrid(offsetY, canvas, paint, lineData);
            offsetY = drawLineItem(offsetY,canvas,paint,lineData);
        }
        // Passing the canvas height anchors the footer to the page bottom, independent of how far
        // the rows reached.
        drawFooter(canvasHeight,canvas,pageIndex);


    }

    @Override
    public void splitData() {
        dataList = new ArrayList<>();
        List<WordDataItem> lessonWordList = printData.getLessonWords();
        WordDataItem item;
        PinyinModeLineData lineData;
        for (int i = 0; i < lessonWordList.size(); i++) {
            item = lessonWordList.get(i);
            lineData = createTitleLine(item.getLessonName());
            dataList.add(lineData);
            splitByWords(item.getWords(), dataList);
            LogUtil.debug("PinyinPrintAdapterImpl", " -> : splitByWords(): dataList.size=" + dataList.size());
            splitByPoems(item.getPoems(), dataList);
            LogUtil.debug("PinyinPrintAdapterImpl", " -> : splitByPoems(): dataList.size=" + dataList.size());
        }
        // h is the running page height in cell units; a row that would push it past the per-page
        // limit starts a new page and becomes that page's first row, so h restarts at its own
        // weight.
        float h=0;
        float lineH = 0;
        List<PinyinModeLineData> dataLineList = new ArrayList<>();
        for (int k = 0; k < dataList.size(); k++) {
            if(dataList.get(k).isTitle()){
                lineH = 0.6f;
            }else {
                lineH= 1;
            }
            h += lineH;
            if(h>PrintConstant.PrintParam.pinyinmode_line_in_page){
                pages.add(dataLineList);
                LogUtil.debug("PinyinPrintAdapterImpl", " -> : splitData() newPage list.size=" + dataLineList.size());
                dataLineList= new ArrayList<>();
                dataLineList.add(dataList.get(k));
                h=lineH;
            }else{
                dataLineList.add(dataList.get(k));
            }
        }
        // Closes the final partial page; with no rows at all, pages stays empty and
        // computePageCount returns 0.
        if(!CollectionUtils.isEmpty(dataLineList)){
            pages.add(dataLineList);
        }
    }

    /***
     * 页头
     * @param offsetY
     * @param canvas
     * @param pageIndex
     */
    private int drawHeader(int offsetY,Canvas canvas, int pageIndex){
        TextPaint paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setTextSize(24 * scale);
        paint.setColor(Color.BLACK);
        Rect rect = new Rect();
        String title;
        String time = "时间__________";
        if(pageIndex ==0){//首页
            title = "姓名：_________  得分：_____";
        }else {
            title= "春暖学语文";
        }

        paint.getTextBounds(title,0,title.length(),rect);
        // Subtracting rect.bottom and adding half the text height centres the text vertically on
        // offsetY.
        canvas.drawText(title,marginLeft,offsetY + rect.height()/2 - rect.bottom,paint);
        if(pageIndex==0){
            paint.getTextBounds(time,0,(time).length(),rect);
            canvas.drawText(time,marginLeft + contentWidth - rect.width(),offsetY + rect.height()/2 - rect.bottom,paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        int dashGap = 3;
        paint.setPathEffect(new DashPathEffect(new float[]{16, dashGap}, 0));
        // The dashed rule uses the bounds of the last measured text, which is the time label on
        // the first page and the title on the others, and sits 20 units below the centre line.
        canvas.drawLine(marginLeft,offsetY + rect.height()/2 + 20 - rect.bottom,marginLeft + contentWidth,offsetY + rect.height()/2 + 20 - rect.bottom,paint);
        return offsetY;
    }

    /***
     * 页脚
     * @param offsetY
     * @param canvas
     * @param pageIndex
     */
    private int drawFooter(int offsetY,Canvas canvas, int pageIndex){
        TextPaint paint = new TextPaint();
        paint.setTextSize(20 * scale);
        paint.setColor(Color.BLACK);
        Paint linePaint = new Paint();
        Rect rect = new Rect();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setColor(Color.BLACK);
        int dashGap = 3;
        linePaint.setPathEffect(new DashPathEffect(new float[]{16, dashGap}, 0));

        int footerLogoW = (int) (64 * scale);
        // The rule sits one logo height plus 10 above offsetY, leaving room for the logo and QR
        // image drawn 5 below it.
        int lineY=offsetY-footerLogoW-10;
        canvas.drawLine(marginLeft,lineY,marginLeft + contentWidth,lineY,linePaint);

        String pageNo = "第"+(pageIndex+1)+"页";
        paint.getTextBounds(pageNo,0,pageNo.length(),rect);
        // The page number is centred horizontally and starts just below the rule.
        canvas.drawText(pageNo,marginLeft + contentWidth/2 - rect.width()/2,lineY + rect.height() - rect.bottom + 10,paint);
        Bitmap bitmap = ImageUtils.decodeResourceSafe(Core.getContext().getResources(), R.drawable.share_picture_logo);
        bitmap = ImageUtils.centerCropScale(bitmap, footerLogoW, footerLogoW);
        canvas.drawBitmap(bitmap, marginLeft, lineY + 5, paint);

        Bitmap qrCode = ImageUtils.decodeResourceSafe(Core.getContext().getResources(), R.drawable.qrcode_print);
        qrCode = ImageUtils.centerCropScale(qrCode, footerLogoW, footerLogoW);
        // The QR image is right-aligned to the content edge by using its own scaled width.
        canvas.drawBitmap(qrCode, marginLeft + contentWidth - qrCode.getWidth(), lineY + 5, paint);
        return offsetY + cellWidth;
    }


    private PinyinModeLineData createTitleLine(String title) {
        PinyinModeLineData lineData = new PinyinModeLineData();
        lineData.setTitle(title);
        lineData.setIsTitle(true);
        return lineData;
    }

    private void splitByWords(List<String> words, List<PinyinModeLineData> dataList) {
        if (CollectionUtils.isEmpty(words)) return;
        // total counts the cells on the current line; since splitIntoChars yields entries of at
        // most one unit, each character costs one cell.
        int total = 0;//每行拼接长度
        int currentLength = 0;
        String item;
        PinyinModeLineData lineData;
        List<String> wordsItem = new ArrayList<>();
        List<String> tempList = splitIntoChars(words);
        for (int i = 0; i < tempList.size(); i++) {
            item = tempList.get(i);
            currentLength = item.length();
            total += currentLength;
            // The entry that would overflow starts a new line. If the limit were 8, ten characters
            // would give a line of 8 followed by a line of 2.
            if (total > PrintConstant.PrintParam.pinyinmode_count_in_line) {
                //直接换行
                lineData = new PinyinModeLineData();
                lineData.setWordsList(wordsItem);
                dataList.add(lineData);
                wordsItem = new ArrayList<>();
                wordsItem.add(item);
                total = currentLength;
            } else {
                wordsItem.add(item);
            }
            // The last entry always flushes the line in progress, so any non-empty input ends with
            // exactly one trailing line.
            if (i == tempList.size() - 1) {
                lineData = new PinyinModeLineData();
                lineData.setWordsList(wordsItem);
                dataList.add(lineData);
            }
        }
    }

    /**
     * Every resulting entry has length 0 or 1 in UTF-16 units, so total in splitByWords counts
     * grid cells. Empty entries are kept.
     */
    private List<String> splitIntoChars(List<String> words) {
        // 多字词拆成单字
        List<String> tempList = new ArrayList<>();
        String item;
        int len;
        for (int i = 0; i < words.size(); i++) {
            item = words.get(i);
            len = item.length();
            // Single-character and empty words are kept as-is; an empty word still becomes an
            // entry but adds no cell to total.
            if (len > 1) {
                for (int j = 0; j < len; j++) {
                    tempList.add(item.substring(j, j+1));
                }
            } else {
                tempList.add(item);
            }
        }
        return tempList;
    }

    private void splitByPoems(List<PoemsItemBean> poems, List<PinyinModeLineData> dataList) {
        if (CollectionUtils.isEmpty(poems)) return;
        PinyinModeLineData lineData;
        List<String> item;
        for (PoemsItemBean poemsItem : poems) {

            // Each poem can add up to three kinds of row, all carrying the poem's showType as
            // alignment: its title, a byline of subtitle and author joined by a space, and one row
            // per non-empty verse line.
            if(!TextUtils.isEmpty(poemsItem.getTitle())) {
                lineData = new PinyinModeLineData();
                item = new ArrayList<>();
                item.add(poemsItem.getTitle());
                lineData.setWordsList(item);
                lineData.setAlignType(poemsItem.getShowType());
                dataList.add(lineData);
            }

            lineData = new PinyinModeLineData();
            item = new ArrayList<>();
            StringBuilder builder = new StringBuilder();

            if(!TextUtils.isEmpty(poemsItem.getSubTitle())){
                builder.append(poemsItem.getSubTitle());
            }
            if(!TextUtils.isEmpty(poemsItem.getAuthor())){
                if(builder.length() > 0){
                    builder.append(" ");
                }
                builder.append(poemsItem.getAuthor());
            }

            // The byline row is skipped when neither subtitle nor author has text.
            if(!StringUtils.isBlank(builder.toString())){
                item.add(builder.toString());
                lineData.setWordsList(item);
                lineData.setAlignType(poemsItem.getShowType());
                dataList.add(lineData);

            }


            List<String> contentList = poemsItem.getLines();
            if (!CollectionUtils.isEmpty(contentList)) {
                for (String content : contentList) {
                    // 每句诗词单独一行
                    if (TextUtils.isEmpty(content)) continue;
                    lineData = new PinyinModeLineData();
                    item = new ArrayList<>();
                    item.add(content);
                    lineData.setWordsList(item);
                    lineData.setAlignType(poemsItem.getShowType());
                    dataList.add(lineData);
                }
            }
        }
    }


    @Override
    public int computePageCount() {
        // Splitting runs only while pageCount is 0, so repeated calls reuse the pages; an empty
        // result stays 0, and PdfPrintAdapter.onLayout reports that as a layout failure.
        if(pageCount==0) {
            splitData();
            pageCount = pages.size();
        }
        return pageCount;
    }

    private int drawWordGrid(int offsetY, Canvas canvas, Paint paint, PinyinModeLineData lineIbtem) {
        List<String> words = lineIbtem.getWordsList();
        if (CollectionUtils.isEmpty(words)) return offsetY;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Core.getContext().getResources().getColor(R.color.black));
        paint.setPathEffect(null);
        paint.setStrokeWidth(1);
        //绘制单行矩阵
        final int wordWidth = cellWidth;
        final int wordHeight = rowHeight;
        // The width in cells is the sum of the string lengths, so a seven-character verse row gets
        // seven cells.
        int wordSize = 0;
        for(String word:words){
            wordSize += word.length();
        }
        int offsetX = marginLeft;
        if (lineIbtem.getAlignType() == PrintConstant.ShowType.ALIGN_CENTER) {
            // Centring example: contentWidth 800, cellWidth 100 and 4 cells give offsetX =
            // marginLeft + 200.
            offsetX = marginLeft + (contentWidth - wordWidth * wordSize) / 2;
        }
        //外层矩形边框
        canvas.drawRect(new RectF(offsetX, offsetY, wordWidth * wordSize + offsetX, wordHeight + offsetY), paint);
        //中间画两条横线
        canvas.drawLine(offsetX, offsetY + wordHeight / 3, wordWidth * wordSize + offsetX, offsetY + wordHeight / 3, paint);
        canvas.drawLine(offsetX, offsetY + wordHeight * 2 / 3, wordWidth * wordSize + offsetX, offsetY + wordHeight * 2 / 3, paint);
        //分割单字
        for (int i = 1; i < wordSize; i++) {
            canvas.drawLine(wordWidth * i + offsetX, offsetY, wordWidth * i + offsetX, wordHeight + offsetY, paint);
        }
        offsetY = offsetY + wordHeight;
        return offsetY;
    }




    private int drawLineItem(int offsetY, Canvas canvas, Paint paint, PinyinModeLineData lineIbtem) {
        List<String> words = lineIbtem.getWordsList();
        if (CollectionUtils.isEmpty(words)) return offsetY;
        paint.setColor(Core.getContext().getResources().getColor(R.color.black));
        paint.setPathEffect(null);
        // marginLeft is passed unshifted because drawCharacters applies centre alignment itself,
        // using the same formula as drawWordGrid so the text lines up with the grid above it.
        drawCharacters(marginLeft, offsetY, canvas,paint,lineIbtem);
        offsetY += lineHeight;
        return offsetY;
    }




    /**
     * 逐字绘制文字
     * @param offsetX
     * @param offsetY
     * @param canvas
     * @param paint
     * @param lineItem
     */
    private void drawCharacters(int offsetX, int offsetY, Canvas canvas, Paint paint, PinyinModeLineData lineItem) {

        List<String> words = lineItem.getWordsList();
        int wordSize=0;
        StringBuffer sb = new StringBuffer();
        for(String word:words){
            wordSize += word.length();
            sb.append(word);
        }

        //水平居中
        if (lineItem.getAlignType() == PrintConstant.ShowType.ALIGN_CENTER) {
            // For centred rows the start moves right by half of the unused width, matching
            // drawWordGrid.
            offsetX = offsetX + (contentWidth - cellWidth *wordSize) / 2;
        }
        // Text is drawn with textPaint; the calls on paint below only affect later grid drawing.
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(24 * scale);
        paint.setColor(Color.BLACK);
        paint.setPathEffect(null);
        paint.setStrokeWidth(0);
        Rect rect = new Rect();
        String character;
        int cellW = cellWidth;
        // Each character goes into its own cell at index i of the concatenated words, centred
        // horizontally by its measured width.
        for(int i=0;i<wordSize;i++){
            character= sb.substring(i,i+1);
            textPaint.getTextBounds(character,0,character.length(),rect);
            canvas.drawText(character, offsetX + i*cellW + (cellW - rect.width())/2,
                     offsetY + lineHeight/2 + rect.height()/2 -rect.bottom,textPaint);
        }
    }

    private int drawTitle(int offsetY, Canvas canvas, String title) {
        // A blank title draws nothing and does not advance offsetY, although splitData still
        // counted 0.6 of a cell for it.
        if(StringUtils.isBlank(title)) return offsetY;
        TextPaint paint = new TextPaint();
        paint.setTextSize(20 * scale);
        paint.setColor(Color.BLACK);
        Rect rect = new Rect();
        paint.getTextBounds(title,0,title.length(),rect);
        // The text is centred vertically in a band of titleHeight, which is then consumed.
        canvas.drawText(title,marginLeft,offsetY + titleHeight/2 + rect.height() /2 - rect.bottom,paint);
        offsetY+=titleHeight;
        return offsetY;
    }
}

/*
 * Renders print data to an A4 PDF file. The constructor picks a PinyinPrintAdapter or
 * WordPrintAdapterImpl for the type, fixes the page size and content area, and asks that adapter
 * for the page count once. savePdf then starts each page, lets the adapter draw on its canvas, and
 * writes the finished document into the directory returned by getStorageDirectory. The PdfDocument
 * is closed and dropped at the end of savePdf, so each helper produces one file.
 */
package com.calmetia.wordstudy.print.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.print.PrintAttributes;

import com.quatevex.common.Core;
import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.print.adapter.contract.PrintAdapterContract;
import com.calmetia.wordstudy.print.bean.PrintDataBean;
import com.calmetia.wordstudy.print.constant.PrintConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 打印pdf帮助类
 */

public class PdfPrintHelper {

    private String TAG = "PdfWriteHelper";
    private final int pageWidth;            //宽
    private final int pageHeight;           //高
    PrintAdapterContract contract;
    private PdfDocument document;
    private final Rect contentRect;
    private int pageCount;

    /**
     * PDF pages are measured in points, 72 per inch, while PrintAttributes gives sizes in
     * thousandths of an inch (mils).
     */
    private static final int POINTS_PER_INCH = 72;
    private static final int MILS_PER_INCH = 1000;

    /**
     * A type of 2 selects the pinyin layout, any other value the word layout, as the preview
     * (PrintPageItem) draws them.
     */
    public PdfPrintHelper(PrintDataBean printDataBean, int type) {
        if (PrintConstant.PrintType.type_writepinyin == type) {
            contract = new PinyinPrintAdapter(printDataBean);
        } else {
            contract = new WordPrintAdapterImpl(printDataBean);
        }

        PrintAttributes.MediaSize pageSize = PrintAttributes.MediaSize.ISO_A4;

        // Mils to points: ISO_A4 is 8270 by 11690 mils, so the width is 8270 / 1000 * 72 = 595.44,
        // truncated to 595, and the height is 841.68, truncated to 841.
        pageWidth = (int) (pageSize.getWidthMils() / (float) MILS_PER_INCH * POINTS_PER_INCH);
        pageHeight = (int) (pageSize.getHeightMils() / (float) MILS_PER_INCH * POINTS_PER_INCH);
        // With all margins zero every margin term below is 0, so the content rectangle covers the
        // whole page, (0, 0, 595, 841).
        PrintAttributes.Margins margins = new PrintAttributes.Margins(0, 0, 0, 0);
        contentRect = new Rect((int) (margins.getLeftMils() / (float) MILS_PER_INCH * POINTS_PER_INCH),
                (int) (margins.getTopMils() / (float) MILS_PER_INCH * POINTS_PER_INCH),
                pageWidth - (int) (margins.getRightMils() / (float) MILS_PER_INCH * POINTS_PER_INCH),
                pageHeight - (int) (margins.getBottomMils() / (float) MILS_PER_INCH * POINTS_PER_INCH));

        // Counted once here, so data changed after construction does not change how many pages
        // savePdf draws.
        pageCount = contract.computePageCount();

        // Create a new PdfDocument
        document = new PdfDocument();
    }

    /**
     * The name is appended straight to a directory path that already ends in a separator, so it
     * should be a bare file name. Call this once per helper: it closes the document and sets it to
     * null, so a second call would fail at startPage whenever there is at least one page.
     */
    public void savePdf(String name) {

        // The zero-based page index goes both to PageInfo and to the adapter, which decides what
        // is drawn on each page.
        for (int pageNum = 0; pageNum < pageCount; pageNum++) {
            PdfDocument.PageInfo pageInfo = createPageInfo(pageNum);
            PdfDocument.Page page = document.startPage(pageInfo);
            contract.drawPage(page.getCanvas(), pageNum);
            document.finishPage(page);
        }

        try {
            String storageDirectory = getStorageDirectory(Core.getContext());
            LogUtil.debug(TAG, "directoryPath =" + storageDirectory + name);
            File file = new File(storageDirectory + name);
            final FileOutputStream os = new FileOutputStream(file);

            // The inner try closes the stream even when writeTo fails. The outer catch covers
            // opening the file and closing the stream, and its finally releases the document on
            // every path.
            try {
                document.writeTo(os);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            document.close();
            document = null;
        }
    }

    /**
     * 获取外部存储路径
     */
    public static String getStorageDirectory(Context context) {
        /**
         * 判断SD卡路径是否获取到
         */
        String path = null;
        // Uses the app's folder on shared external storage when it is mounted, otherwise the
        // internal files directory; both paths end with a separator.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                    + "Android/data/" + "com.calmetia.wordstudy/";
        } else {
            File filesDir = context.getFilesDir();

            path = filesDir + File.separator;

        }

        File cacheDir = new File(path);

        // Creates the directory when it is missing, so callers can write a file into the returned
        // path directly.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return path;
    }

    /**
     * Every page shares the same size and content rectangle; only the page number changes.
     */
    private PdfDocument.PageInfo createPageInfo(int pageNo) {
        return new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, pageNo)
                .setContentRect(contentRect)
                .create();
    }
}

package com.calmetia.wordstudy.print.adapter;

import android.content.Context;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import com.quatevex.common.utils.LogUtil;
import com.calmetia.wordstudy.print.adapter.contract.PrintAdapterContract;
import com.calmetia.wordstudy.print.bean.PrintDataBean;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * PDF适配
 */
public class PdfPrintAdapter extends PrintDocumentAdapter {

    private String tag = "WordModePrintAdapter";
    private PrintedPdfDocument pdfDocument;
    private PrintAttributes printAttributes;
    private int pageCount;
    private Context context;
    PrintAdapterContract adapter;

    /**
     * Chooses the page drawer as PrintPageItem does: drawType 2 for pinyin, anything else for
     * words.
     */
    public PdfPrintAdapter(Context context, PrintDataBean printData, int drawType) {
        this.context = context;

        if(2==drawType){
            adapter = new PinyinPrintAdapter(printData);
        }else {
            adapter = new WordPrintAdapterImpl(printData);
        }
    }


    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        LogUtil.debug(tag, " onLayout(): start newAttributes=" + newAttributes);
        // Create a new PdfDocument with the requested page attributes  
        if (pdfDocument != null) {
            // A document from an earlier layout is released so the new attributes take effect.
            pdfDocument.close();
        }
        pdfDocument = new PrintedPdfDocument(context, newAttributes);
        printAttributes = newAttributes;
        // Respond to cancellation request  
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // Compute the expected number of printed pages  
                pageCount = adapter.computePageCount();

        // The drawer caches its count after the first call, so re-layouts do not paginate again;
        // zero pages, as with an empty lesson list, fail the layout.
        if (pageCount > 0) {
            // Return print information to print framework  
            PrintDocumentInfo info = new PrintDocumentInfo
                    .Builder("print_output.pdf")
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(pageCount)
                    .build();
            // true reports the layout as changed, so the framework asks for a new write.
            callback.onLayoutFinished(info, true);
        } else {
            callback.onLayoutFailed("Page count calculation failed.");
        }

    }

    /**
     * Draws only pages inside the requested ranges, using their zero-based indices as PDF page
     * numbers.
     */
    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        LogUtil.debug(tag, " onWrite(): pageRanges= " + pageRanges);
        if (pdfDocument == null) {
            pdfDocument = new PrintedPdfDocument(context, printAttributes);
        }
        // Iterate over each page of the document,  
        // check if it's in the output range.  
        for (int i = 0; i < pageCount; i++) {
            // Check to see if this page is in the output range.  
            if (isPageInRanges(pageRanges, i)) {
                // Start page  
                PdfDocument.Page page = pdfDocument.startPage(i);

                // check for cancellation  
                if (cancellationSignal.isCanceled()) {
                    // A page has already been started here; closing and clearing the document lets
                    // the next onLayout create a fresh one.
                    callback.onWriteCancelled();
                    pdfDocument.close();
                    pdfDocument = null;
                    return;
                }
                // Draw page content for printing  
                adapter.drawPage(page.getCanvas(),i);

                // Rendering is complete, so page can be finalized.  
                pdfDocument.finishPage(page);
            }
        }

        // Write PDF document to file  
        try {
            pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
        } catch (IOException e) {
            callback.onWriteFailed(e.toString());
            return;
        } finally {
            // Runs on both success and write failure, so every write ends with the document
            // released and set to null.
            pdfDocument.close();
            pdfDocument = null;
        }

        callback.onWriteFinished(pageRanges);

    }

    /**
     * Range bounds are inclusive; PageRange.ALL_PAGES spans 0 to Integer.MAX_VALUE, so it matches
     * every page.
     */
    private boolean isPageInRanges(PageRange[] pageRanges, int page) {
        for (int i = 0; i < pageRanges.length; i++) {
            if ((page >= pageRanges[i].getStart()) &&
                    (page <= pageRanges[i].getEnd())) {
                return true;
            }
        }
        return false;
    }

}

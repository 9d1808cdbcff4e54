/*
 * Robolectric shadow that records PDF pages drawn by the app and writes them out as a PDF file.
 * startPage hands out a page backed by a bitmap canvas. finishPage turns what the canvas's shadow
 * recorded into a content stream and stores it with the page's size. writeTo numbers the font
 * objects and each page's content and page objects through Pdf, then writes the file with its
 * cross-reference table. current enforces the order startPage, finishPage, and writeTo only with
 * no page open. After close, open() makes every later start, finish or write throw.
 */
package com.calmetia.wordstudy.read;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

/**
 * The device's PDF writer (android.graphics.pdf.PdfDocument) on the host. Robolectric has no PDF
 * backend: its natives do nothing, so a document is "closed" from the start and the first page
 * throws. Here each page is a Canvas whose drawing the host records (text, lines, rectangles), and
 * writeTo writes those pages as a PDF 1.4 file: text in the standard Chinese font STSong-Light
 * (Unicode, UniGB-UCS2-H), lines and rectangles as paths, in PDF points with the origin at the
 * bottom left.
 */
@Implements(PdfDocument.class)
public class PdfOnHost {
    /** Set by a test to hold writeTo, the file still empty, until it counts down: a slow write. */
    static volatile CountDownLatch held;
    /**
     * Kept in step with contents: index i of both lists describes the same finished page.
     */
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private final List<String> contents = new ArrayList<>();
    /**
     * Non-null only between startPage and finishPage; only one page can be open at a time.
     */
    private PdfDocument.Page current;
    private boolean closed;

    /**
     * The constructor does nothing, so all of the document's state lives in this shadow's fields.
     */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        open();
        if (current != null) {
            throw new IllegalStateException("Previous page not finished!");
        }
        // The bitmap has the page's size in pixels, so canvas coordinates match the PDF points
        // used later.
        Canvas canvas = new Canvas(Bitmap.createBitmap(pageInfo.getPageWidth(), pageInfo.getPageHeight(),
                Bitmap.Config.ARGB_8888));
        // Builds the Page through reflection with the canvas and page info, because the test
        // cannot call its constructor directly.
        current = ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas), ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
        return current;
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        open();
        // Only the page returned by the last startPage is accepted; a null, earlier or foreign
        // page throws.
        if (page == null || page != current) {
            throw new IllegalStateException("invalid page");
        }
        ShadowCanvas drawn = Shadow.extract(page.getCanvas());
        // The recorded drawing is read before the page is finished, and the page height is passed
        // so y values can be flipped.
        contents.add(content(drawn, page.getInfo().getPageHeight()));
        pages.add(page.getInfo());
        ReflectionHelpers.callInstanceMethod(page, "finish");
        current = null;
    }

    /**
     * Waits on held first, so a test can keep the stream empty while it checks what the app does
     * during a slow write.
     */
    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        open();
        try {
            if (held != null) {
                held.await();
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        if (current != null) {
            throw new IllegalStateException("Current page not finished!");
        }
        Pdf pdf = new Pdf();
        // Catalog and page tree are reserved as objects 1 and 2, so their numbers are known before
        // the page objects that refer to them.
        int catalog = pdf.reserve();
        int pageTree = pdf.reserve();
        // When the font is added, next() is 2, so the font becomes object 3 and points to 2 + 2 =
        // 4, the CID font added next.
        int font = pdf.add("<< /Type /Font /Subtype /Type0 /BaseFont /STSong-Light /Encoding /UniGB-UCS2-H"
                + " /DescendantFonts [" + (pdf.next() + 2) + " 0 R] >>");
        // Likewise next() is 3 here, so the CID font is object 4 and its descriptor is 3 + 2 = 5.
        pdf.add("<< /Type /Font /Subtype /CIDFontType0 /BaseFont /STSong-Light"
                + " /CIDSystemInfo << /Registry (Adobe) /Ordering (GB1) /Supplement 2 >>"
                + " /FontDescriptor " + (pdf.next() + 2) + " 0 R /DW 1000 >>");
        pdf.add("<< /Type /FontDescriptor /FontName /STSong-Light /Flags 6 /FontBBox [-25 -254 1000 880]"
                + " /ItalicAngle 0 /Ascent 880 /Descent -120 /CapHeight 880 /StemV 93 >>");
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            // The length is counted in ISO-8859-1 bytes, the same encoding Pdf uses to write, so
            // it matches the stream's bytes.
            byte[] stream = contents.get(i).getBytes(StandardCharsets.ISO_8859_1);
            // Page i's content is object 6 + 2i and its page object 7 + 2i, so pages follow the
            // three font objects.
            int content = pdf.add("<< /Length " + stream.length + " >>\nstream\n" + contents.get(i) + "\nendstream");
            PdfDocument.PageInfo info = pages.get(i);
            int page = pdf.add("<< /Type /Page /Parent " + pageTree + " 0 R /MediaBox [0 0 " + info.getPageWidth() + " "
                    + info.getPageHeight() + "] /Resources << /Font << /F1 " + font + " 0 R >> >> /Contents " + content + " 0 R >>");
            kids.append(page).append(" 0 R ");
        }
        pdf.set(catalog, "<< /Type /Catalog /Pages " + pageTree + " 0 R >>");
        // The kids are listed in finishing order, which is the order of the pages in the file.
        pdf.set(pageTree, "<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
        // Object 1, the catalog, is passed as the trailer's root.
        out.write(pdf.bytes(catalog));
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        // A read-only view of the pages finished so far.
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void close() {
        // Closing twice does not throw; only the other calls check the flag.
        closed = true;
        current = null;
    }

    @Implementation
    protected void finalize() {
    }

    private void open() {
        if (closed) {
            throw new IllegalStateException("document is closed!");
        }
    }

    /** The page's content stream: what was drawn on its canvas, in drawing order per kind. */
    private static String content(ShadowCanvas drawn, int height) {
        // All rectangles come first, then all lines, then all text, so text ends up on top
        // whatever order the kinds were drawn in.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < drawn.getRectPaintHistoryCount(); i++) {
            ShadowCanvas.RectPaintHistoryEvent r = drawn.getDrawnRect(i);
            // PDF's y axis points up, so a rectangle starts at its bottom edge: on a 842-point
            // page, top 100 and bottom 150 give y 692 and height 50. A FILL style fills; any other
            // style strokes the outline.
            s.append(color(r.paint)).append(String.format(Locale.ROOT, "%.1f %.1f %.1f %.1f re %s\n",
                    r.left, height - r.bottom, r.right - r.left, r.bottom - r.top,
                    r.paint.getStyle() == Paint.Style.FILL ? "f" : "S"));
        }
        for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++) {
            ShadowCanvas.LinePaintHistoryEvent l = drawn.getDrawnLine(i);
            // A zero-width stroke is drawn at 0.5 points.
            s.append(color(l.paint)).append(String.format(Locale.ROOT, "%.1f w %.1f %.1f m %.1f %.1f l S\n",
                    Math.max(0.5f, l.paint.getStrokeWidth()), l.startX, height - l.startY, l.stopX, height - l.stopY));
        }
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent t = drawn.getDrawnTextEvent(i);
            float size = t.paint.getTextSize();
            float x = t.x;
            if (t.paint.getTextAlign() == Paint.Align.CENTER) {
                // Each character is taken to be one em wide, matching the font's /DW 1000. Centred
                // text of size 20 with 3 characters at x 100 starts at 70.
                x -= size * t.text.length() / 2;
            } else if (t.paint.getTextAlign() == Paint.Align.RIGHT) {
                x -= size * t.text.length();
            }
            StringBuilder hex = new StringBuilder();
            for (char c : t.text.toCharArray()) {
                // Each UTF-16 unit becomes four hex digits for the UCS-2 encoding, which keeps the
                // stream ASCII.
                hex.append(String.format("%04X", (int) c));
            }
            s.append(color(t.paint)).append(String.format(Locale.ROOT, "BT /F1 %.1f Tf %.1f %.1f Td <%s> Tj ET\n",
                    size, x, height - t.y, hex));
        }
        return s.toString();
    }

    private static String color(Paint paint) {
        int c = paint.getColor();
        // Alpha is dropped; 0xFF336699 gives 0.200 0.400 0.600.
        String rgb = String.format(Locale.ROOT, "%.3f %.3f %.3f", Color.red(c) / 255f, Color.green(c) / 255f, Color.blue(c) / 255f);
        // Sets both the fill colour (rg) and the stroke colour (RG), so the operation after it
        // uses the paint's colour whether it fills or strokes.
        return rgb + " rg " + rgb + " RG ";
    }

    /** Numbered objects, then the cross-reference table and trailer. */
    private static final class Pdf {
        private final List<String> objects = new ArrayList<>();

        /**
         * Object numbers start at 1: the placeholder added here is numbered by the list's new
         * size. If it is never set, it is written as the word null.
         */
        int reserve() {
            objects.add(null);
            return objects.size();
        }

        /**
         * The number of the last object added, so next() + 1 is the number the following add will
         * get.
         */
        int next() {
            return objects.size();
        }

        int add(String object) {
            objects.add(object);
            return objects.size();
        }

        void set(int number, String object) {
            // Object numbers are 1-based and the list is 0-based, hence number - 1.
            objects.set(number - 1, object);
        }

        byte[] bytes(int root) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            List<Integer> offsets = new ArrayList<>();
            write(out, "%PDF-1.4\n");
            for (int i = 0; i < objects.size(); i++) {
                // Each object's byte offset is recorded before it is written, for its entry in the
                // cross-reference table.
                offsets.add(out.size());
                write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
            }
            int xref = out.size();
            // Entry 0 is the required free entry, so the table covers objects.size() + 1 numbers.
            StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) {
                // Each entry is exactly 20 bytes: a ten-digit offset, a generation of 00000, "n",
                // a space and a newline.
                table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
            }
            // startxref gives the byte offset where the table begins, measured before the table
            // was written.
            table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root ").append(root)
                    .append(" 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            write(out, table.toString());
            return out.toByteArray();
        }

        private static void write(ByteArrayOutputStream out, String s) {
            // Characters above U+00FF cannot be encoded in ISO-8859-1, so callers pass only
            // Latin-1 text; page text reaches here already hex-encoded.
            byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
            out.write(b, 0, b.length);
        }
    }
}

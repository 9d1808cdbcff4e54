/*
 * Encodes a string as a QR code bitmap with ZXing, optionally with a logo in the middle and a text
 * label below. QrBuilder holds the settings and their defaults. build() copies them into a
 * generator and runs generate(), which turns ZXing's bit matrix into colored pixels, overlays the
 * logo, and moves the code onto a taller canvas when a label is set. Encoding errors reach the
 * caller as WriterException.
 */
package com.calmetia.wordstudy.utils.posterpicture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.quatevex.common.utils.LogUtils;

import java.util.Hashtable;

public final class QrGenerator {

    private static final String TAG = "QRGenerator";

    private int margin;
    private int size;
    private int foregroundColor;
    private int backgroundColor;
    private String content;
    private ErrorCorrectionLevel errorCorrection;
    private Bitmap logo;
    private int logoSize;
    private int logoAlpha;
    private PorterDuff.Mode logoMode;
    private String label;

    private QrGenerator(QrBuilder builder) {
        this.margin = builder.margin;
        this.size = builder.size;
        this.foregroundColor = builder.foregroundColor;
        this.backgroundColor = builder.backgroundColor;
        this.content = builder.content;
        this.errorCorrection = builder.errorCorrection;
        this.logo = builder.logo;
        this.logoSize = builder.logoSize;
        this.logoAlpha = builder.logoAlpha;
        this.logoMode = builder.logoMode;
        this.label = builder.label;
    }

    /**
     * UTF-8 keeps non-ASCII content such as Chinese intact. ZXing returns a QR matrix of at least
     * size by size, so the pixel loops use the matrix's own width and height.
     */
    private Bitmap generate() throws WriterException {
        Hashtable<EncodeHintType, Object> map = new Hashtable<>();
        map.put(EncodeHintType.CHARACTER_SET, "utf-8");
        map.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        LogUtils.d(TAG, "createQRCode() content:" + content);
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix matrix = writer.encode(content,
                BarcodeFormat.QR_CODE, size, size, map);
        int width = matrix.getWidth();
        int height = matrix.getHeight();

        // 逐点填充前景色/背景色
        int[] pixels = new int[width * height];
        // Row-major fill: module (x, y) goes to index y * width + x, which matches the stride
        // passed to setPixels.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    pixels[y * width + x] = foregroundColor;
                } else {
                    pixels[y * width + x] = backgroundColor;
                }
            }
        }
        Bitmap codeBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        codeBitmap.setPixels(pixels, 0, width, 0, 0, width, height);


        // createBitmap(logo) may return the logo object itself, so it is recycled only when it is
        // a separate copy. The mutable copy is what gets drawn.
        if (logo != null && logoSize > 0) {
            Bitmap sourceBitmap = Bitmap.createBitmap(logo);
            Bitmap logoBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (sourceBitmap != logo) {
                sourceBitmap.recycle();
            }
            int logoWidth = logoBitmap.getWidth();
            int logoHeight = logoBitmap.getHeight();
            // The drawn width is logoSize, and the height keeps the logo's aspect ratio, centred
            // on the code. For example, logoSize 100 with a 200 by 100 logo on a 600 code gives a
            // 100 by 50 image at left 250, top 275.
            int logoWidthFinal = logoSize;
            int logoHeightFinal = logoSize * logoHeight / logoWidth;
            int left = (size - logoWidthFinal) / 2;
            int top = (size - logoHeightFinal) / 2;
            // Alpha and PorterDuff mode come from the builder. The defaults, 255 with SRC_OVER,
            // simply paint the logo opaquely on top.
            Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
            p.setAlpha(logoAlpha);
            p.setXfermode(new PorterDuffXfermode(logoMode));
            Canvas canvas = new Canvas(codeBitmap);
            Rect rect = new Rect(0, 0, logoWidth, logoHeight);
            Rect rectF = new Rect(0, 0, logoWidthFinal, logoHeightFinal);
            canvas.translate(left, top);
            canvas.drawBitmap(logoBitmap, rect, rectF, p);
        }

        // With a label, the result is size wide and 1.5 times size tall. The code sits at the top,
        // and the centred text, wrapped to size, starts at 9/8 of size. For size 600 that is a 600
        // by 900 bitmap with text from y 675. Text stays 20 px whatever the size.
        if (!TextUtils.isEmpty(label)) {
            Bitmap newBmp = Bitmap.createBitmap(size, 3 * size / 2, Bitmap.Config.ARGB_8888);
            TextPaint textPaint = new TextPaint();
            textPaint.setColor(foregroundColor);
            textPaint.setTextSize(20);
            textPaint.setAntiAlias(true);
            StaticLayout layout = new StaticLayout(label, textPaint, size, Layout.Alignment.ALIGN_CENTER, 1.4f, 0.2f, false);
            Canvas canvas = new Canvas(newBmp);
            canvas.drawColor(backgroundColor);
            canvas.drawBitmap(codeBitmap, 0, 0, null);
            canvas.translate(0, 9 * size / 8);
            layout.draw(canvas);
            return newBmp;
        } else {
            return codeBitmap;
        }

    }

    public static class QrBuilder {

        /**
         * Defaults give black modules on white, error correction level L, a fully opaque SRC_OVER
         * logo mode, and no logo or label. Size starts at 0 and is set by callers.
         */
        private int margin = 2;
        private int size;
        private int foregroundColor = Color.BLACK;
        private int backgroundColor = Color.WHITE;
        private String content;
        private ErrorCorrectionLevel errorCorrection = ErrorCorrectionLevel.L;
        private Bitmap logo;
        private int logoSize;
        private int logoAlpha = 255;
        private PorterDuff.Mode logoMode = PorterDuff.Mode.SRC_OVER;
        private String label;

        public Bitmap build() throws WriterException {
            QrGenerator generator = new QrGenerator(this);
            return generator.generate();
        }

        public QrBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public QrBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        @Deprecated
        public QrBuilder setMargin(int margin) {
            this.margin = margin;
            return this;
        }

        public QrBuilder setForegroundColor(int foregroundColor) {
            this.foregroundColor = foregroundColor;
            return this;
        }

        /**
         * Looks the color up through the context's resources, then stores it as a plain color
         * value.
         */
        public QrBuilder setForegroundColorFromRes(Context context, int foregroundColorRes) {
            return setForegroundColor(context.getResources().getColor(foregroundColorRes));
        }

        public QrBuilder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public QrBuilder setErrorCorrectionLevel(ErrorCorrectionLevel errorCorrection) {
            this.errorCorrection = errorCorrection;
            return this;
        }

        public QrBuilder setLogo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        /**
         * A resource that fails to decode stores null, which generate() treats as no logo.
         */
        public QrBuilder setLogoResource(Context context, int logoResource) {
            return setLogo(BitmapFactory.decodeResource(
                    context.getResources(), logoResource
            ));
        }

        /**
         * The logo is drawn only when this is positive. The value is the logo's drawn width in
         * pixels.
         */
        public QrBuilder setLogoSize(int logoSize) {
            this.logoSize = logoSize;
            return this;
        }

        /**
         * Expected range is 0 to 255, applied to the paint that draws the logo.
         */
        public QrBuilder setLogoAlpha(int alpha) {
            this.logoAlpha = alpha;
            return this;
        }

        public QrBuilder setLogoMode(PorterDuff.Mode logoMode) {
            this.logoMode = logoMode;
            return this;
        }

        public QrBuilder setLabel(String label) {
            this.label = label;
            return this;
        }
    }
}

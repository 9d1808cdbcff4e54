package com.calmetia.wordstudy.specialexercise;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The device camera (Robolectric's ShadowCamera) with something in front of it: a picture it takes is
 * the JPEG of the page the test holds up (Robolectric's own camera hands back an empty picture). As on
 * a device whose camera was opened on a thread without a looper, the callbacks come on the main thread.
 */
@Implements(Camera.class)
public class PhotoCamera extends ShadowCamera {
    /** The page in front of the camera (JPEG). */
    static volatile byte[] page;

    @RealObject
    private Camera camera;

    @Implementation
    @Override
    protected void takePicture(final Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               final Camera.PictureCallback jpeg) {
        final byte[] picture = page;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(picture, camera);
            }
        });
    }

    /**
     * A page of dictation with its text lines in a QR code (the OCR stand-in reads such codes, not
     * handwriting); no lines makes a blank page.
     */
    static byte[] pageWith(String... lines) throws Exception {
        BufferedImage image = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        if (lines.length > 0) {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 2);
            BitMatrix code = new QRCodeWriter().encode(String.join("\n", lines), BarcodeFormat.QR_CODE, 360, 360, hints);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        image.setRGB(60 + x, 140 + y, 0x000000);
                    }
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}

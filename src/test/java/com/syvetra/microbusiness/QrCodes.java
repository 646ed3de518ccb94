/*
 * Decodes the text of a QR code in a test picture, either an Android Bitmap or an image fetched
 * over HTTP with OkHttp and decoded by ImageIO. Both paths produce an array of ARGB ints, wrap it
 * in ZXing's RGBLuminanceSource and share one private read, which binarizes with HybridBinarizer
 * and decodes with TRY_HARDER. Any decode failure is rethrown as an AssertionError, so a test that
 * expected a code fails with a clear message.
 */
package com.syvetra.microbusiness;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Collections;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Reads back the text of a QR code in a picture, as a phone's scanner would. */
public final class QrCodes {

    private QrCodes() {
    }

    public static String read(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // The stride equals the bitmap width, so the rows are packed end to end in pixels, as
        // RGBLuminanceSource expects.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return read(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
    }

    /** The picture at url (fetched over HTTP). */
    public static String readUrl(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(response.body().bytes()));
            // Passing null lets getRGB allocate the array; the scan size equals the width, so the
            // layout matches the Bitmap path.
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            return read(new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels));
        }
    }

    private static String read(LuminanceSource source) {
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (Exception e) {
            // Catching Exception also turns ZXing's not-found, checksum and format exceptions into
            // a test failure.
            throw new AssertionError("no QR code in the picture", e);
        }
    }
}

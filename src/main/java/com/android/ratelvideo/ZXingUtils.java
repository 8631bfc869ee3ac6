/*
 * Turns text into a QR code bitmap. ZXing's QRCodeWriter encodes the text, as UTF-8, into a w x h
 * bit matrix. Each cell of that matrix is then copied as a black or white pixel into an ARGB_8888
 * bitmap.
 */
package com.android.ratelvideo;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class ZXingUtils {

    /**
     * QR code of content as a black-on-white w x h bitmap; null when it cannot be encoded.
     */
    public static Bitmap createQRImage(String content, int w, int h) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // A quiet zone of one module around the code, instead of ZXing's wider default, leaves
        // more of w x h to the code itself.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are laid out row-major: pixel (x, y) sits at index y * w + x, which
                    // matches createBitmap with a stride of w.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}

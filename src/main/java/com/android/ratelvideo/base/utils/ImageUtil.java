/*
 * Loads a camera image within a pixel budget in two steps. First, a power-of-two inSampleSize is
 * chosen from the image bounds. Then an exact rescale trims whatever is left over.
 */
package com.android.ratelvideo.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class ImageUtil {

    /**
     * Decodes the image scaled down, keeping its proportions, to at most maxPixels pixels; null
     * when the file cannot be decoded.
     */
    public static Bitmap resizeCameraImage(File file, int maxPixels) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample doubles while the next halving still holds at least maxPixels. The long cast
        // keeps the product from overflowing. For example, with a 4000x3000 image and maxPixels
        // 1,000,000: at sample 2 the size is 2000x1500, which is 3,000,000 pixels; at sample 4 it
        // would be 1000x750, which is 750,000. So the sample stops at 2.
        while ((long) (width / (options.inSampleSize * 2)) * (height / (options.inSampleSize * 2)) >= maxPixels) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null || (long) bitmap.getWidth() * bitmap.getHeight() <= maxPixels) {
            return bitmap;
        }
        // The scale is the square root of the pixel ratio, so that both sides shrink together.
        // Continuing the example, sqrt(1,000,000 / 3,000,000) is about 0.577, which gives
        // 1154x866, or 999,364 pixels.
        double scale = Math.sqrt((double) maxPixels / ((long) bitmap.getWidth() * bitmap.getHeight()));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale), true);
        bitmap.recycle();
        return scaled;
    }
}

/*
 * Stands in for CropUtil (com.oginotihiro.cropview): writes a cropped bitmap to a Uri as JPEG.
 */
package com.oginotihiro.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

public class CropUtil {
    /**
     * Returns whether the bitmap was written.
     */
    public static boolean saveOutput(Context context, Uri uri, Bitmap bitmap, int quality) {
        try {
            OutputStream out = context.getContentResolver().openOutputStream(uri);
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            return written;
        } catch (IOException e) {
            Log.e("CropUtil", "cannot write " + uri, e);
            return false;
        }
    }
}

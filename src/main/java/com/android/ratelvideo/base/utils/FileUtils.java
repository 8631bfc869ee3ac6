package com.android.ratelvideo.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import la.niub.util.utils.FileUtil;
import la.niub.util.utils.IoUtils;

public class FileUtils {

    public static String getSaveFilePath() {
        return LocalFileManager.getSaveFilePath();
    }

    public static void createDirectory(String path) {
        FileUtil.ensureDir(new File(path));
    }

    /**
     * Deletes the directory with everything in it.
     */
    public static void deleteDirectoty(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    /**
     * Saves the bitmap as a JPEG in the app's external cache and returns its path, or "" when
     * there is no bitmap or it cannot be written.
     */
    public static String saveBitmapToSDCard(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        File file = new File(context.getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtils.closeQuietly(out);
        }
    }
}

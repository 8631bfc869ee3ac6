/*
 * Small file helpers: ensureDir creates a directory, with any missing parents, when it does not
 * exist yet, and readFile copies a file through a 4096-byte buffer into memory and decodes the
 * bytes as UTF-8.
 */
package la.niub.util.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    public static void ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The file's text (UTF-8), or null when it cannot be read.
     */
    public static String readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            // Runs on every path, after the return value is built and also when opening failed and
            // in is still null.
            IoUtils.closeQuietly(in);
        }
    }
}

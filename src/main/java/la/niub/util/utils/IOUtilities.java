/*
 * Deletes a file only when it is non-null and exists; the result of delete is ignored.
 */
package la.niub.util.utils;

import java.io.File;

public class IOUtilities {

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}

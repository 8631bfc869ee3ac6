package la.niub.util.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes it if not null, ignoring errors.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}

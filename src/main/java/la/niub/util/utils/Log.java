/*
 * Passes messages straight to android.util.Log; the warning that takes only a Throwable is logged
 * under the fixed TAG.
 */
package la.niub.util.utils;

/**
 * Logging through android.util.Log.
 */
public class Log {
    private static final String TAG = "niub";

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void w(Throwable tr) {
        android.util.Log.w(TAG, tr);
    }
}

/*
 * Forwards debug and error messages to android.util.Log only while DEBUG is true; since it is
 * fixed at true, every call logs.
 */
package com.android.ratelvideo.api.okhttp.utils;

import android.util.Log;

public class LogUtils {
    private static final boolean DEBUG = true;

    public static void d(String log, String s) {
        if (DEBUG) {
            Log.d(log, s);
        }
    }

    public static void e(String log, String s) {
        if (DEBUG) {
            Log.e(log, s);
        }
    }
}

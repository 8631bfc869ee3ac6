/*
 * Stands in for the recorder SDK's log helper (com.yixia.camera.util.Log): android.util.Log output
 * while the SDK's BuildConfig.DEBUG is set.
 */
package com.yixia.camera.util;

import com.yixia.camera.BuildConfig;

public class Log {
    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            android.util.Log.e(tag, msg);
        }
    }
}

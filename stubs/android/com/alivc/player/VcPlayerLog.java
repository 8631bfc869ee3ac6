/*
 * Stands in for the Aliyun VOD player SDK's logger (not served by any registry): android.util.Log.
 */
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

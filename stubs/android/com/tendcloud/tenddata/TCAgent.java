/*
 * Stands in for the TalkingData analytics SDK (an analytics service, not served by any registry):
 * every call is only logged.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TCAgent {
    private static final String TAG = "TCAgent";

    public static void init(Context context, String appId, String channel) {
        Log.d(TAG, "init " + appId + " " + channel);
    }

    /**
     * Installs no handler for uncaught exceptions here, so crashes are not collected, whereas
     * TalkingData's call turns on its crash reporting.
     */
    public static void setReportUncaughtExceptions(boolean report) {
        Log.d(TAG, "setReportUncaughtExceptions " + report);
    }

    public static void onPageStart(Context context, String page) {
        Log.d(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.d(TAG, "onPageEnd " + page);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getClass().getName());
    }

    public static void onEvent(Context context, String eventId, String label, Map map) {
        Log.d(TAG, "onEvent " + eventId + " " + label + " " + map);
    }

    public static void onError(Context context, Throwable throwable) {
        Log.d(TAG, "onError", throwable);
    }
}

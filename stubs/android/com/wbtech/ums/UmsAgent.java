/*
 * Stands in for the Cobub analytics SDK (an analytics service, not served by any registry): every
 * call is only logged.
 */
package com.wbtech.ums;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Each method only writes its arguments to the debug log; unlike the Cobub SDK, nothing is stored
 * or posted to init's url.
 */
public class UmsAgent {
    private static final String TAG = "UmsAgent";

    public enum SendPolicy {
        POST_NOW
    }

    public static void bindUserIdentifier(Context context, String userId) {
        Log.d(TAG, "bindUserIdentifier " + userId);
    }

    public static void init(Context context, String url, String channel) {
        Log.d(TAG, "init " + url + " " + channel);
    }

    public static void setDefaultReportPolicy(Context context, SendPolicy policy) {
        Log.d(TAG, "setDefaultReportPolicy " + policy);
    }

    public static void onFragmentResume(Context context, String fragment) {
        Log.d(TAG, "onFragmentResume " + fragment);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getClass().getName());
    }

    public static void onEvent(Context context, String eventId, String label, String json) {
        Log.d(TAG, "onEvent " + eventId + " " + label + " " + json);
    }
}

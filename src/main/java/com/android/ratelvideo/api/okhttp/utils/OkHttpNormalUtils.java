package com.android.ratelvideo.api.okhttp.utils;

import android.os.Handler;
import android.os.Looper;

import com.android.ratelvideo.api.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point of the request builders; holds the shared client and delivers results on the
 * main thread.
 */
public class OkHttpNormalUtils {
    private static OkHttpClient client;
    private static Handler delivery;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static synchronized void runOnMainThread(Runnable runnable) {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        delivery.post(runnable);
    }
}

/*
 * Stands in for the Umeng share/sign-in SDK's entry point (a sign-in service, not served by any
 * registry). No platform app is asked: getPlatformInfo reports, on the main thread, a start and
 * then a completed sign-in whose uid, openid and access_token are made from the platform's name
 * (e.g. "qq-openid"), so the app's own server login runs.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        return new UMShareAPI();
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                String name = platform.name().toLowerCase(Locale.US);
                Map<String, String> data = new HashMap<String, String>();
                data.put("uid", name + "-uid");
                data.put("openid", name + "-openid");
                data.put("access_token", name + "-access-token");
                listener.onComplete(platform, ACTION_GET_PROFILE, data);
            }
        });
    }

    /** No platform app returns here, so the result is only accepted. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

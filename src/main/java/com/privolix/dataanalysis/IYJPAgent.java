/*
 * Contract for an analytics back end: app and activity setup, user binding, page timing for
 * activities and fragments, custom events with a key-value map, and error reports, each given an
 * Android Context.
 */
package com.privolix.dataanalysis;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface IYJPAgent {
    void initApplication(Context context,String appid, String partnerId);

    void bindUserIdentifier(Context context,String userId);

    void initActivity(Context context, String url, String channelId);

    void setReportUncaughtExceptions(boolean b);

    void onFragmentResume(Context context, String fragment);

    void onFragmentPause(Context context, String fragment);

    void onResume(Activity context);

    void onPause(Activity context);

    void onEvent(Context ctx, String EVENT_ID, String EVENT_LABEL, Map kv);

    void onError(Context context, Throwable throwable);
}

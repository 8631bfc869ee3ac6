/*
 * Adapts the analytics contract to the TalkingData TCAgent static API by forwarding each call one
 * to one. Fragment resume and pause become page start and end, while user binding and activity
 * setup do nothing here, so setup happens in initApplication.
 */
package com.privolix.dataanalysis;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

public class MyTCAgent implements IYJPAgent{

    @Override
    public void initApplication(Context context,String appid, String partnerId) {
        // Starts the SDK with the app id and partner id; YJPAgent calls this right after creating
        // the instance.
        TCAgent.init(context,appid, partnerId);
    }

    @Override
    public void bindUserIdentifier(Context context,String userId) {

    }


    @Override
    public void initActivity(Context context, String url, String channelId) {

    }

    @Override
    public void setReportUncaughtExceptions(boolean b) {
        TCAgent.setReportUncaughtExceptions(b);
    }

    @Override
    public void onFragmentResume(Context context, String fragment) {
        // Fragments are reported as pages, and the matching onPageEnd in onFragmentPause receives
        // the same name.
        TCAgent.onPageStart(context, fragment);
    }

    @Override
    public void onFragmentPause(Context context, String fragment) {
        TCAgent.onPageEnd(context, fragment);
    }

    @Override
    public void onResume(Activity context) {
        TCAgent.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        TCAgent.onPause(context);
    }

    @Override
    public void onEvent(Context ctx, String EVENT_ID, String EVENT_LABEL, Map kv) {
        TCAgent.onEvent(ctx,EVENT_ID,EVENT_LABEL,kv);
    }

    @Override
    public void onError(Context context, Throwable throwable) {
        TCAgent.onError(context,throwable);
    }

}

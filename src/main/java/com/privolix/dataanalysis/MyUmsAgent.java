/*
 * Adapts the analytics contract to Cobub's UmsAgent static API. Setup happens in initActivity,
 * which also picks the send policy. Fragment pause, uncaught-exception reporting, error reports
 * and initApplication do nothing here. Event maps are turned into JSON text before forwarding.
 */
package com.privolix.dataanalysis;

import android.app.Activity;
import android.content.Context;

import com.android.ratelvideo.base.utils.GsonTools;
import com.wbtech.ums.UmsAgent;

import java.util.Map;

/**
 * 可以写一个工厂方法,来获取不同的统计分析的输出.
 */
public class MyUmsAgent implements IYJPAgent {

    @Override
    public void initApplication(Context context,String appid, String partnerId) {

    }

    @Override
    public void bindUserIdentifier(Context context,String userId) {
        UmsAgent.bindUserIdentifier(context, userId);
    }


    @Override
    public void initActivity(Context context, String url, String channelId) {
        UmsAgent.init(context, url, channelId);
        // Sets POST_NOW as the send policy from this point on, right after init has received the
        // server url and channel id.
        UmsAgent.setDefaultReportPolicy(context, UmsAgent.SendPolicy.POST_NOW);
    }

    @Override
    public void setReportUncaughtExceptions(boolean b) {

    }

    @Override
    public void onFragmentResume(Context context, String fragment) {
        UmsAgent.onFragmentResume(context, fragment);
    }

    @Override
    public void onFragmentPause(Context context, String fragment) {

    }

    @Override
    public void onResume(Activity context) {
        UmsAgent.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        UmsAgent.onPause(context);
    }

    @Override
    public void onEvent(Context ctx, String EVENT_ID, String EVENT_LABEL, Map kv) {
        // If serialization throws, the event is still sent, with an empty string in place of the
        // map's JSON.
        String kvJson="";
        try {
            kvJson=GsonTools.objectToJson(kv);
        }catch (Exception e){
        }
        UmsAgent.onEvent(ctx, EVENT_ID, EVENT_LABEL, kvJson);
    }

    @Override
    public void onError(Context context, Throwable throwable) {

    }

}

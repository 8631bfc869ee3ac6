/*
 * Static facade that holds one chosen analytics back end and forwards calls to it. init must run
 * first: it picks TalkingData or Cobub, creates the adapter and calls that adapter's setup method
 * with the matching arguments. Every forwarding method catches and prints any exception, so calls
 * made before init print a stack trace instead of crashing. Events and errors get the shared base
 * parameters merged into their maps first.
 */
package com.privolix.dataanalysis;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计的封装方法.
 */
public class YJPAgent {
    private static IYJPAgent instance;
    /**
     * Parameters merged into every event and error map; null means nothing is added.
     */
    private static Map baseEventParams;

    public enum AgentType{
        TalkingData,
        Cobub
    }
    /**
     * appid and partnerId are used only for TalkingData, url and channelId only for Cobub; calling
     * init again replaces the earlier instance.
     */
    public static void init(Context context,@NonNull AgentType agentType,String appid, String partnerId,String url,String channelId) {
        try {
            switch (agentType){
                case TalkingData:
                    instance=new MyTCAgent();
                    instance.initApplication(context,appid,partnerId);
                    break;
                case Cobub:
                    instance=new MyUmsAgent();
                    instance.initActivity(context,url,channelId);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setReportUncaughtExceptions(boolean b) {
        try {
            instance.setReportUncaughtExceptions(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onFragmentResume(Context context, String fragment) {
        try {
            instance.onFragmentResume(context, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onFragmentPause(Context context, String fragment) {
        try {
            instance.onFragmentPause(context, fragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onResume(Activity context) {
        try {
            instance.onResume(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onPause(Activity context) {
        try {
            instance.onPause(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }






    public static void onEvent(Context ctx, String EVENT_ID, String EVENT_LABEL, Map kv) {
        try {
            if(baseEventParams!=null){
                if(kv==null){
                    kv=new HashMap();
                }
                // putAll writes into the caller's map, and a base entry overrides a caller entry
                // with the same key; for example kv {page=home} with base {ver=2} is sent as
                // {page=home, ver=2}.
                kv.putAll(baseEventParams);
            }
            instance.onEvent(ctx, EVENT_ID, EVENT_LABEL, kv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is an instance method, not static; the merged map's text becomes the message of a
     * wrapping Exception whose cause is the original throwable.
     */
    public void onError(Context context, Throwable throwable,Map kv) {
        try {
            if(baseEventParams!=null){
                if(kv==null){
                    kv=new HashMap();
                }
                kv.putAll(baseEventParams);
            }
            instance.onError(context, new Exception(String.valueOf(kv),throwable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     *
     * @param ctx 可能是applicatio ,可能是activity.
     * @param EVENT_LABEL
     * @param kv
     */
    public static void onEvent(Context ctx, String EVENT_LABEL, Map kv) {
        try {
            if(baseEventParams!=null){
                if(kv==null){
                    kv=new HashMap();
                }
                kv.putAll(baseEventParams);
            }
            // The label doubles as the event id.
            instance.onEvent(ctx, EVENT_LABEL, EVENT_LABEL, kv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void bindUserIdentifier(Context context,String userId) {
        try {
            instance.bindUserIdentifier(context,userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void setBaseEventParams(Map param){
        baseEventParams=param;
    }
}

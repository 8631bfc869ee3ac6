/*
 * Shows toasts through one shared static Toast, so a new short or long message replaces the text
 * of the one already on screen instead of queueing another. The int overloads resolve a string
 * resource and delegate to the String versions. okToast is separate and shows a fresh
 * custom-layout toast that does not touch the shared one.
 */
package com.android.ratelvideo.base.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.android.ratelvideo.R;

/**
 * 封装吐司方法，进行一个Toast的更新操作
 */
public class ToastUtils {
    /**
     * Created lazily on the first short or long call and reused for the rest of the process.
     */
    private static Toast toast = null;

    /**
     * 吐司短消息
     */
    public static void shortToast(Context context, String msg) {
        // The shared Toast is built from the application context, so the static field does not
        // hold the caller's activity.
        Context context1 = context.getApplicationContext();
        if (toast == null) {
            // setText never changes the duration, so each call sets its own on the shared Toast.
            toast = Toast.makeText(context1, msg, Toast.LENGTH_SHORT);
        } else {
            // Null text is shown as an empty string.
            toast.setText(msg == null ? "" : msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 吐司短消息
     */
    public static void shortToast(Context context, int msgId) {
        // A null context is ignored silently.
        if (context != null) {
            shortToast(context, context.getResources().getString(msgId));
        }
    }

    public static void okToast(Context context) {
        // A local Toast, so this custom view never replaces or is replaced by the shared message
        // toast.
        Toast toast = new Toast(context);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.toast_view, null);
        toast.setView(view);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(1000);
        toast.show();
    }


    /**
     * 吐司长消息
     */
    public static void longToast(Context context, String msg) {
        Context context1 = context.getApplicationContext();
        if (toast == null) {
            toast = Toast.makeText(context1, msg, Toast.LENGTH_LONG);
        } else {
            toast.setText(msg == null ? "" : msg);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }

    /**
     * 吐司长消息
     */
    public static void longToast(Context context, int msgId) {
        longToast(context, context.getResources().getString(msgId));
    }
}

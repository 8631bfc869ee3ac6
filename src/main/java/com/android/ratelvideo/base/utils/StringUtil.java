/*
 * Static helpers that turn raw values from the app's data into display text, colours and
 * drawables: amounts, timestamps, order state codes, fault type codes and order type codes. Each
 * method is stateless and builds its formatter per call. Colour and drawable lookups go through
 * ResourcesManager. Code strings are compared exactly or parsed with Integer.valueOf.
 */
package com.android.ratelvideo.base.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.android.ratelvideo.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtil {
    public static String  getDoubleNumber(double number) {
        // Two fixed decimals: 3.456 gives "3.46" and 5 gives "5.00". Zero is special-cased to "0"
        // rather than "0.00".
        DecimalFormat df = new DecimalFormat("0.00");
       return number==0?"0":df.format(number);
    }
    public static boolean IsNull(String string) {
        // Whitespace-only strings count as empty, so "  " returns true.
        return string == null || string.trim().length() == 0;
    }

    public static String getStringTime(long time) {
        // Formats in the device's default time zone; a new formatter per call avoids sharing
        // SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strs = sdf.format(new Date(time));
        return strs;
    }

    public static String getStringTime2(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String strs = sdf.format(new Date(time));
        return strs;
    }

    /**
     * 过去的24小时
     */
    public static boolean isToday(long date1) {
        Date startDate = new Date(date1);
        Date endDate = new Date(System.currentTimeMillis());
        long cha = endDate.getTime() - startDate.getTime();
        // A timestamp in the future gives a negative difference and returns false.
        if (cha >= 0) {
            // Milliseconds to hours: 90,000,000 ms is 25 hours, which fails the <= 24 test, while
            // exactly 24 hours passes.
            double result = cha * 1.0 / (1000 * 60 * 60);
            if (result <= 24) {

                return true;
            }
        }
        return false;
    }

    public static String getOrderState(String state) {
        if (TextUtils.equals(state, "-3")) {
            return "已作废";
        } else if (TextUtils.equals(state, "-2")) {
            return "已滞后";
        } else if (TextUtils.equals(state, "-1")) {
            return "未受理";
        } else if (TextUtils.equals(state, "0")) {
            return "已受理";
        } else if (TextUtils.equals(state, "1")) {
            return "已完成";
        }
        // Null or any code outside -3..1 gives an empty label.
        return "";
    }
    public static int getOrderStateColor(String state) {
        if (TextUtils.equals(state, "-3")) {
            return ResourcesManager.getColor(R.color.bg_blue);
        }else if (TextUtils.equals(state, "1")) {
            return ResourcesManager.getColor(R.color.bg_blue);
        }else if (TextUtils.equals(state, "-1")) {
            return ResourcesManager.getColor(R.color.bg_red);
        } else if (TextUtils.equals(state, "0")) {
            return ResourcesManager.getColor(R.color.bg_gray);
        } else if (TextUtils.equals(state, "-2")) {
            return ResourcesManager.getColor(R.color.bg_yellow);
        }
        // Unknown or null codes share the gray used for "0".
        return ResourcesManager.getColor(R.color.bg_gray);
    }

    public static String getGzType(String gzType) {
        // Null or blank input keeps 3 and so falls to the default label; a non-numeric string
        // makes Integer.valueOf throw NumberFormatException.
        int type= 3;
        if (!IsNull(gzType)){
            type=Integer.valueOf(gzType);
        }
        switch (type) {
            case 1:
                return "设备故障";
            case 2:
                return "设施故障";
            default:
                return "其他故障";
        }

    }

    public static Drawable getGzTypeDrawable(String gzType) {
        // Same parsing as getGzType, so the drawable chosen always matches the label for the same
        // code.
        int type= 3;
        if (!IsNull(gzType)){
            type=Integer.valueOf(gzType);
        }
        switch (type) {
            case 1:
                return ResourcesManager.getNoBoundsDrawable(R.drawable.device_type);
            case 2:
                return ResourcesManager.getNoBoundsDrawable(R.drawable.facilities_type);
            default:
                return ResourcesManager.getNoBoundsDrawable(R.drawable.other_type);
        }

    }

    //工单类型 1 巡检工单 2 一般工单 3 紧急工单 4 巡检任务
    public static String getOrderType(String orderType) {
        if (IsNull(orderType)){
            return "";
        }
        int type= 1;
        if (!IsNull(orderType)){
            type=Integer.valueOf(orderType);
        }
        switch (type) {
            case 1:
                return "巡检工单";
            case 2:
                return "一般工单";
            case 4:
                return "巡检任务";
            case 3:
                return "紧急工单";
            default:
                // Numeric codes other than 1 to 4 get no label, the same as blank input.
                return "";
        }

    }
    //是否为紧急工单
    public static boolean isJinJiOrderType(String orderType) {
        if (IsNull(orderType)){
            return false;
        }
        int type= 1;
        if (!IsNull(orderType)){
            type=Integer.valueOf(orderType);
        }
        switch (type) {
            case 3:
                // Only code 3 counts; a non-numeric string throws NumberFormatException before the
                // switch.
                return true;
            default:
                return false;
        }

    }

}

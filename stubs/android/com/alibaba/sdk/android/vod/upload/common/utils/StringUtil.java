/*
 * Stands in for the Aliyun VOD upload SDK's string helper (not served by any registry).
 */
package com.alibaba.sdk.android.vod.upload.common.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}

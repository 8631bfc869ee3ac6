/*
 * Stands in for the Aliyun VOD upload SDK's client exception (not served by any registry).
 */
package com.alibaba.sdk.android.vod.upload.exception;

public class VODClientException extends RuntimeException {

    public VODClientException(String code, String message) {
        super(code + ": " + message);
    }
}

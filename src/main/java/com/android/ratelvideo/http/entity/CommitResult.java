package com.android.ratelvideo.http.entity;

/**
 * Reply of the commit calls: an int code, 200 for success, and a message.
 */
public class CommitResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

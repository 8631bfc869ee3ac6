package com.android.ratelvideo.http.entity;

/**
 * Reply of the game calls, shaped as Result: code "200" for success, a message and the data.
 */
public class GameResult {

    private String code;
    private String message;
    private GameResultData data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public GameResultData getData() {
        return data;
    }
}

package com.android.ratelvideo.http.entity;

/**
 * Reply of refresh_token: the new pair of tokens.
 */
public class RTokenInfo {

    private String access_token;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}

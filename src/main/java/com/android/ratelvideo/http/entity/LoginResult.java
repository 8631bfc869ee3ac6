package com.android.ratelvideo.http.entity;

/**
 * Login and third-party login reply, also stored as the logged-in user. userName and password are
 * set by the app from what the user typed, for logging in again.
 */
public class LoginResult {

    private String access_token;
    private String refresh_token;
    private String token_type;
    private int user_id;
    private String name;
    private String signature;
    private CredentialsEntity credentials;
    private String userName;
    private String password;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public CredentialsEntity getCredentials() {
        return credentials;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

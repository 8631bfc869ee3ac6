package com.android.ratelvideo.login.entity;

/**
 * Holds a login name, password, token and token type as public mutable fields.
 */
public class UserInfo {
    public String name;
    public String passwd;
    public String token;
    public String tokenType;

    public UserInfo(){}

    public UserInfo(String name, String passwd, String token, String tokenType) {
        this.name = name;
        this.passwd = passwd;
        this.token = token;
        this.tokenType = tokenType;
    }

    /**
     * Replaces only the name and password; token and tokenType keep their values.
     */
    public void setUserAndPw(String name, String passwd) {
        this.name = name;
        this.passwd = passwd;
    }
}

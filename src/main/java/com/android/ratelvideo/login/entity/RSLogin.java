package com.android.ratelvideo.login.entity;

/**
 * Third-party login payload. All four fields are plain strings.
 */
public class RSLogin {

    /**
     * name :  String      用户名
     * token : String  accessToken
     * type : String  登录类型
     * icon : String  用户头像地址
     */

    public String name;
    public String token;
    public String type;
    public String icon;
}

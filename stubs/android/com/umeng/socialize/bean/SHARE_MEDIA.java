/*
 * Stands in for the Umeng share/sign-in SDK's platform list (not served by any registry).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}

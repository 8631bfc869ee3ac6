/*
 * Refreshes an expired token by logging in again with the stored user name and password, then
 * resends the failed request. A single instance is kept per application context, and init must run
 * before getInstance. The count field caps how many refreshes can happen before the user is sent
 * back to the login screen. replaceAccessToken rewrites the token query parameter so that a
 * retried GET carries the new value.
 */
package com.android.ratelvideo.api.okhttp.callback;

import android.content.Context;
import android.text.TextUtils;

import com.android.ratelvideo.api.ApiUrls;
import com.android.ratelvideo.api.ApiUtils;
import com.android.ratelvideo.api.ERPModelCallBack;
import com.android.ratelvideo.api.request.ResponseBase;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.utils.StringUtil;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.login.entity.RSLogin;

public class TokenVerifyPresenter {

    private Context mContext;
    public final static int MAX_LOGIN_COUNT = 3;
    /**
     * Null until init runs, so getInstance returns null before then.
     */
    private static TokenVerifyPresenter instance;

    private TokenVerifyPresenter(Context ctx) {
        mContext = ctx;
    }

    public static synchronized void init(Context ctx) {
        // A new application (each Robolectric test makes one) gets a presenter of its own.
        if (instance == null || instance.mContext != ctx.getApplicationContext()) {
            instance = new TokenVerifyPresenter(ctx.getApplicationContext());
        }
    }
    /**
     * Raised once for each login attempt; only initCount sets it back to zero.
     */
    private int count;
    public void initCount(){
        if(count!=0){
            count = 0;
        }
    }
    public static TokenVerifyPresenter getInstance() {
        return instance;

    }
    private LoginResult mUserInfo;

    /**
     * 为请求新的token
     *
     * @param currentUrl 当前请求的url
     * @param rqJSon 当前请求的参数
     * @param oldCallBack 当前请求的callback
     */
    public void requestToken(final String currentUrl, final String rqJSon, final ModelCallback oldCallBack) {
        mUserInfo = SPStorage.getLoginUser();
        // With no stored user, or no name or password, a new login is impossible, so the app exits
        // to the login screen.
        if(mUserInfo == null || StringUtil.IsNull(mUserInfo.getUserName()) || StringUtil.IsNull(mUserInfo.getPassword())){
            Utils.exitToLogin(mContext);
        }else {
            count++;
            ApiUtils.sendPostRequest(ApiUrls.用户登录, mUserInfo, new ERPModelCallBack<RSLogin, ResponseBase<RSLogin>>(ResourcesManager.getAppContext()) {
                @Override
                public void onSuccessData(RSLogin role) {
                    // Only login replies whose type is "1" or "2" are accepted; anything else,
                    // including a null reply, logs the user out.
                    if (role != null && (TextUtils.equals(role.type, "2")||TextUtils.equals(role.type, "1"))) {
                        String newToken = role.token;
                        mUserInfo.setAccess_token(newToken);
                        SPStorage.setLoginUser(mUserInfo);
                        SPStorage.setLogin(true);
                        // count was raised before the post, so the third refresh since the last
                        // initCount still saves the new token but exits to login.
                        if(count>=MAX_LOGIN_COUNT){
                            Utils.exitToLogin(mContext);
                        }else {
                            // Only requests without a JSON body are retried, as GETs with the
                            // token rewritten in the URL; requests that have a body only show a
                            // retry toast.
                            if (StringUtil.IsNull(rqJSon)) {
                                String retryUrl = replaceAccessToken(currentUrl, "token", newToken);
                                ApiUtils.sendGetRequest(retryUrl, rqJSon, oldCallBack);
                            } else {
                                ToastUtils.shortToast(ResourcesManager.getAppContext(), "接口访问失败，请重试");
                            }
                        }

                    } else {
                        Utils.exitToLogin(mContext);
                    }
                }
            });
        }
    }

    /**
     * 替换url中的token参数值为最新
     *
     * @param url         欲替换的url
     * @param name        参数名称
     * @param accessToken 新的token
     * @return 替换后的url
     */
    public static String replaceAccessToken(String url, String name, String accessToken) {
        // Example: url "a?token=old&x=1", name "token", new "new" gives the prefix "a?", then
        // "token=new", then the tail from the next "&", producing "a?token=new&x=1". If no "&"
        // follows, the old value runs to the end and is dropped. If name is not found, or url or
        // token fails IsNull, url comes back unchanged.
        if (!StringUtil.IsNull(url) && !StringUtil.IsNull(accessToken)) {
            int index = url.indexOf(name + "=");
            if (index != -1) {
                StringBuilder sb = new StringBuilder();
                sb.append(url.substring(0, index)).append(name + "=").append(accessToken);
                int idx = url.indexOf("&", index);
                if (idx != -1) {
                    sb.append(url.substring(idx));
                }
                url = sb.toString();
            }
        }
        return url;
    }
}

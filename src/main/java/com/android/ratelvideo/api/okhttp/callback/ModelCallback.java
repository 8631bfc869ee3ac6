/*
 * Turns a raw HTTP reply into an RSBase model and routes it to one of the subclass's abstract
 * hooks. The reply body is read as a string and parsed by Gson into the class that getModleClass
 * names. Code 1 goes to onSuccess. Code 0 hands the stored url and paramsJson, plus this callback,
 * to TokenVerifyPresenter so the request can be resent after a fresh login. Any other code goes to
 * onSericeErr. Transport failures go to onSericeExp.
 */
package com.android.ratelvideo.api.okhttp.callback;

import android.text.TextUtils;

import com.android.ratelvideo.api.request.RSBase;
import com.android.ratelvideo.base.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class ModelCallback extends Callback<String> {
    private static final String LOG = "ModelCallback";

    /**
     * Selects which base URL a callback targets; its int type is the value urlType holds.
     */
    public enum UrlType {
        认证中心url(0), 配置终端url(1);
        public int type;
        UrlType(int type) {
            this.type = type;
        }
    }

    protected int urlType;

    /**
     * Empty by default and used only for logging and for the token-refresh retry, so callers must
     * set url and paramsJson before sending or a retry reuses empty strings.
     */
    protected String url = "";
    protected String paramsJson = "";

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }
    /**
     * With no argument, the callback targets 配置终端url, which has type 1.
     */
    public ModelCallback() {
        urlType = UrlType.配置终端url.type;
    }
    public ModelCallback(int urlType) {
        this.urlType = urlType;
    }

    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public void setParamsJson(String paramsJson) {
        this.paramsJson = paramsJson;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        before(request);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        after();
    }

    @Override
    public void inProgress(float progress) {
        super.inProgress(progress);
        LogUtils.d(LOG, "inProgress progress " + progress);
    }

    /**
     * Reads the whole body into one string; an OkHttp body can be consumed only once, so this is
     * its only read.
     */
    @Override
    public String parseNetworkResponse(Response response) throws Exception {
        return response.body().string();
    }

    @Override
    public void onError(Call call, Exception e) {
        LogUtils.d(LOG, "url: " + url);
        LogUtils.d(LOG, "params: " + paramsJson);
        LogUtils.d(LOG, "onError call " + call.toString() + " e " + e.getMessage());
        onSericeExp(e);
    }

    @Override
    public void onResponse(String response) {
        LogUtils.d(LOG, "url: " + url);
        LogUtils.d(LOG, "params: " + paramsJson);
        LogUtils.d(LOG, "onResponse " + response.toString());
        // An empty body and JSON that Gson cannot parse both end in the same synthetic RSBase with
        // code 2 and "return is null".
        if (TextUtils.isEmpty(response)) {
            onSericeErr(new RSBase("return is null", 2));
        } else {
            RSBase bean = null;
            try {
                // getModleClass must name RSBase or a subclass, or this cast throws
                // ClassCastException, which the JsonSyntaxException catch does not cover.
                bean = (RSBase) new Gson().fromJson(response.toString(), getModleClass());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (bean == null) {
                onSericeErr(new RSBase("return is null", 2));
            } else {
                // Code 1 succeeds. Code 0 starts a login and retry that reuse this same callback.
                // Every other code is reported as a service error.
                if (bean.isSuccess()) {
                    onSuccess(bean);
                } else if (bean.isNotLogin()) {
                    // 请求新的token，先刷新，再重新发送请求
                    TokenVerifyPresenter.getInstance().requestToken(url, paramsJson, this);
                } else {
                    onSericeErr(bean);
                }
            }
        }
    }

    protected abstract Class<?> getModleClass();

    public abstract void before(Request request);
    public abstract void after();
    public abstract void onSuccess(RSBase model);
    public abstract void onSericeErr(RSBase model);
    public abstract void onSericeExp(Exception e);
    public abstract void onNetworknotvalide();
}

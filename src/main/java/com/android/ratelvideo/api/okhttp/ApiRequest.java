/*
 * Sends HTTP requests through one lazily built, shared OkHttpClient and delivers the results to
 * callbacks on the Android main thread. GET and JSON POST both go through sendRequest, which
 * enqueues the call and treats status 400–599 as failure. For other statuses it lets the callback
 * parse the body, then posts onResponse or onError, followed by onAfter, to the main looper. File
 * uploads take a separate route through PostFormBuilder, with a token header and explicit
 * timeouts. The public JSON POST entry checks connectivity first; GET does not.
 */
package com.android.ratelvideo.api.okhttp;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.ratelvideo.api.okhttp.builder.PostFormBuilder;
import com.android.ratelvideo.api.okhttp.callback.Callback;
import com.android.ratelvideo.api.okhttp.callback.ModelCallback;
import com.android.ratelvideo.api.okhttp.request.RequestCall;
import com.android.ratelvideo.api.okhttp.utils.OkHttpNormalUtils;
import com.android.ratelvideo.api.request.RSBase;
import com.android.ratelvideo.base.utils.GsonTools;
import com.android.ratelvideo.base.utils.NetworkValidator;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.SPStorage;
import com.yixia.camera.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ApiRequest {

    /**
     * This Handler is bound to the main looper. init creates it before the first enqueue so that
     * background results can be posted back to the UI thread.
     */
    private static Handler mDelivery;
    /**
     * This is 30 seconds in milliseconds. Only the upload path applies these three timeouts; the
     * shared client keeps OkHttp's defaults.
     */
    private static long connTimeOut = 30 * 1000L; // 连接超时
    private static long readTimeOut = 30 * 1000L;  // 读取超时
    private static long writeTimeOut = 30 * 1000L;  //写入超时
    private static MediaType MEDIA_TYPE_PLAIN = MediaType.parse("key/plain;charset=utf-8");
    private static MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Built on the first sendRequest and reused by all later GET and JSON POST calls.
     */
    private static OkHttpClient client = null;

    /**
     * Header name under which file uploads send the stored token.
     */
    private final static String HeaderToken = "token";


    /**
     * 发送get网络请求（仅供内部调用）
     *
     * @param url
     * @param callback
     */
    public static Call sendGetRequest(String url, ModelCallback callback) {
        // There is no connectivity check and no token header here. The URL already carries
        // whatever query string the caller built.
        Request request = new Request.Builder().url(url).build();
        if (callback != null) {
            // The callback records the URL so ERPModelCallBack can log it and replay it after a
            // token refresh.
            callback.setUrl(url);
        }
        return sendRequest(request, callback);
    }

    /**
     * 发送post网络请求（对外）
     *
     * @param url
     * @param params
     * @param callback
     * @param <T>
     */
    public static <T> void sendPostRequest(String url, T params, ModelCallback callback) {
        // Parameters are serialized once and used both as the request body and as the params
        // stored on the callback.
        String parmJSon = GsonTools.objectToJson(params);  //将post请求体转成string
        if (callback != null) {
            callback.setParamsJson(parmJSon);
            callback.setUrl(url);
        }

        // With no network, the request is skipped, and after then onNetworknotvalide run directly
        // on the calling thread.
        if (NetworkValidator.isNetworkConnected(ResourcesManager.getAppContext())) {
            sendPostRequest(url, parmJSon, callback);
        } else {
            callback.after();
            callback.onNetworknotvalide();
        }

    }

    /**
     * 发送post网络请求（仅供内部调用）
     *
     * @param url
     * @param json
     * @param callback
     */
    public static Call sendPostRequest(String url, String json, ModelCallback callback) {
        // The body is sent as application/json in UTF-8. The callback must be non-null here
        // because it is used without a check.
        RequestBody requestBody = RequestBody.create(MEDIA_TYPE_JSON, json);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        callback.setParamsJson(json);
        return sendRequest(request, callback);
    }

    private static void init() {
        if (mDelivery == null) {
            mDelivery = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * okhttp 请求
     *
     * @param request
     * @param callback
     *
     */
    private static Call sendRequest(Request request, final ModelCallback callback) {
        if (callback != null) {
            // onBefore runs on the caller's thread, before the call is enqueued.
            callback.onBefore(request);
        }

        init();
        if (client == null) {
            // 使用默认的证书和主机名校验
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            client = okHttpClientBuilder.build();
        }

        Call call = client.newCall(request);

        // enqueue returns at once and OkHttp calls these methods on a background thread, so every
        // result is handed to mDelivery.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {

                // For an error status, the error body text becomes the RuntimeException message;
                // if reading the body fails, that IOException is reported instead.
                if (response.code() >= 400 && response.code() <= 599) {
                    try {
                        sendFailResultCallback(call, new RuntimeException(response.body().string()), callback);
                    } catch (IOException e) {
                        e.printStackTrace();
                        sendFailResultCallback(call, e, callback);
                    }
                    return;
                }

                try {
                    // The callback turns the raw response into a String. An exception there is
                    // reported through onError instead of escaping on the OkHttp thread.
                    String o = callback.parseNetworkResponse(response);
                    sendSuccessResultCallback(o, callback);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback);
                }
            }
        });

        return call;
    }

    /**
     * 请求失败回调
     *
     * @param call
     * @param e
     * @param callback
     */
    private static void sendFailResultCallback(final Call call, final Exception e, final Callback callback) {
        if (callback == null) return;
        // onError and then onAfter run, in that order, on the main thread.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    /**
     * 请求成功回调
     *
     * @param object
     * @param callback
     */
    private static void sendSuccessResultCallback(final Object object, final Callback callback) {
        if (callback == null) return;
        // onResponse and then onAfter run on the main thread. mDelivery exists because sendRequest
        // calls init before enqueuing.
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(object);
                callback.onAfter();
            }
        });
    }

    /**
     * Builds a URL-encoded form body from a map, adding each non-null key with the toString of its
     * value.
     */
    private static RequestBody builderRequestBaby(Map map) {
        RequestBody requestBody = null;
        Set<String> set = map.keySet();
        Iterator<String> iterator = set.iterator();

        FormBody.Builder build = new FormBody.Builder();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            Object value = map.get(key);
            if (key != null && value != null) {
                build.add(key.toString(), value.toString());
            }

            if (key != null && value == null) {
                build.add(key.toString(), null);
            }

        }
        requestBody = build.build();
        return requestBody;
    }

    /**
     * 单个或多个文件上传
     *
     * @param url
     * @param paramsJson
     * @param filePaths
     * @param fileKeys
     * @param callBack
     * @return
     */

    public static RequestCall postFile(String url, String paramsJson, List<String> filePaths, List<String> fileKeys, ModelCallback callBack) {
        // Applies the default 30-second connect, read and write timeouts.
        return postFile(url, paramsJson, filePaths, fileKeys, connTimeOut, readTimeOut, writeTimeOut, callBack);
    }

    private static RequestCall postFile(String url, String paramsJson, List<String> filePaths, List<String> fileKeys, long connTimeOut, long readTimeOut, long writeTimeOut, ModelCallback callBack) {

        RequestCall call = null;
        // A null callback is replaced by a no-op one, so the steps below can call it without
        // checks.
        ModelCallback callback = initCallback(callBack);
        callback.setParamsJson(paramsJson);
        callback.setUrl(url);


        // With no network, the upload returns null without building a request.
        if (!NetworkValidator.isNetworkConnected(ResourcesManager.getAppContext())) {
            callback.onNetworknotvalide();
            callback.onAfter();
            return call;
        }

        String token = SPStorage.getToken();

        // The URL is checked only after the connectivity check, so an invalid URL while offline
        // returns null instead of throwing.
        if (url == null || !url.startsWith("http"))
            throw new IllegalArgumentException("输入的url不合法，\n请检查");

        // A null params string is parsed as empty; each entry of the resulting map becomes a form
        // field.
        paramsJson = (paramsJson == null ? "" : paramsJson);
        Map<String, String> params = GsonTools.jsonToMap(paramsJson);
        PostFormBuilder builder = OkHttpNormalUtils.post();
        // Files are attached only when both lists exist and have the same size, pairing
        // filePaths[i] with fileKeys[i]. Empty paths are skipped, and missing files are logged and
        // left out, so the upload still goes ahead with the remaining parts.
        if (filePaths != null && fileKeys != null && fileKeys.size() == filePaths.size()) {
            for (int i = 0; i < fileKeys.size(); i++) {
                String filePath = filePaths.get(i);
                if (TextUtils.isEmpty(filePath)) continue;
                File file = new File(filePath);
                if (file != null && file.exists()) {
                    builder.addFile(fileKeys.get(i), file.getName(), file);
                } else {
                    Log.e("POSTFILE", "没有找到 " + filePath + " 文件");
                }
            }
        }


        // The token read from SPStorage is sent under the "token" header together with the form
        // fields.
        call = builder.url(url)
                .addHeader(HeaderToken, token)
                .params(params)
                .build();

        // These timeouts apply to this RequestCall only. execute hands the callback to the form
        // builder's own sending path rather than to sendRequest.
        call.connTimeOut(connTimeOut)
                .readTimeOut(readTimeOut)
                .writeTimeOut(writeTimeOut)
                .execute(callback);
        return call;
    }

    /**
     * Returns the given callback, or, when none is given, a no-op ModelCallback whose model class
     * is RSBase.
     */
    private static ModelCallback initCallback(ModelCallback callBack) {
        ModelCallback callback;

        if (callBack == null) {
            callback = new ModelCallback() {

                @Override
                protected Class<?> getModleClass() {
                    return RSBase.class;
                }

                @Override
                public void before(Request request) {

                }

                @Override
                public void after() {

                }

                @Override
                public void onNetworknotvalide() {

                }

                @Override
                public void onSuccess(RSBase t) {

                }

                @Override
                public void onSericeErr(RSBase t) {

                }

                @Override
                public void onSericeExp(Exception e) {

                }
            };

        } else {
            callback = callBack;
        }

        return callback;
    }


}

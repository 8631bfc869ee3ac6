/*
 * Sends a built Request on the shared OkHttp client and reports to a Callback on the main thread.
 * Per-call timeouts are applied to a derived client just before sending. The network callbacks
 * either parse a 2xx response on OkHttp's thread and post onResponse then onAfter, or post onError
 * then onAfter through sendError.
 */
package com.android.ratelvideo.api.okhttp.request;

import com.android.ratelvideo.api.okhttp.callback.Callback;
import com.android.ratelvideo.api.okhttp.utils.OkHttpNormalUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request with its own timeouts (milliseconds; 0 keeps the shared client's).
 */
public class RequestCall {
    private final Request request;
    /**
     * Each timeout starts at 0, and 0 means the value is not applied, so the shared client's
     * timeout stays in effect.
     */
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public RequestCall writeTimeOut(long writeTimeOut) {
        this.writeTimeOut = writeTimeOut;
        return this;
    }

    /**
     * Sends the request asynchronously. A response outside 2xx is an error carrying its body.
     */
    public <T> void execute(final Callback<T> callback) {
        // newBuilder shares the client's connection pool and dispatcher, so per-call timeouts do
        // not create a new pool.
        OkHttpClient.Builder builder = OkHttpNormalUtils.getOkHttpClient().newBuilder();
        if (connTimeOut > 0) {
            builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        if (readTimeOut > 0) {
            builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        if (writeTimeOut > 0) {
            builder.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
        }
        // onBefore is posted before the call is enqueued. The main-thread handler runs posts in
        // order, so onBefore runs before any result posted later.
        OkHttpNormalUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request);
            }
        });
        builder.build().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // For a response outside 2xx, the body becomes the error text: a 404 with
                        // body "not found" reaches onError as an IOException "404 not found", and
                        // parseNetworkResponse is skipped.
                        sendError(call, new IOException(response.code() + " " + response.body().string()), callback);
                        return;
                    }
                    // Parsing runs here, on OkHttp's thread. Any exception it throws is caught
                    // below and turned into onError.
                    final T result = callback.parseNetworkResponse(response);
                    OkHttpNormalUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    // The response is closed on every path, after whichever branch has read the
                    // body.
                    response.close();
                }
            }
        });
    }

    /**
     * Both failure paths end here, so onAfter follows onError on the main thread just as it
     * follows onResponse on success.
     */
    private static void sendError(final Call call, final Exception e, final Callback<?> callback) {
        OkHttpNormalUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }
}

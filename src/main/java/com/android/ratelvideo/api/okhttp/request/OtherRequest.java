/*
 * Turns method, url, params, body and headers into an OkHttp Request wrapped in a RequestCall.
 * GetBuilder is one caller and always passes no body. The params are always added to the query,
 * whatever the method.
 */
package com.android.ratelvideo.api.okhttp.request;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A request with any method: the body is requestBody, else content as plain text, else none;
 * params go into the query.
 */
public class OtherRequest {
    private final RequestBody requestBody;
    private final String content;
    private final String method;
    private final String url;
    private final Object tag;
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public OtherRequest(RequestBody requestBody, String content, String method, String url, Object tag,
                        Map<String, String> params, Map<String, String> headers) {
        this.requestBody = requestBody;
        this.content = content;
        this.method = method;
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
    }

    public RequestCall build() {
        // HttpUrl.get throws IllegalArgumentException when url is not a valid http or https URL.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // addQueryParameter encodes the key and value itself, so callers pass them raw.
                // They are appended after any query that url already has.
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        RequestBody body = requestBody;
        // An explicit requestBody takes precedence over content. With neither, body stays null,
        // which suits GET; OkHttp rejects a null body for methods such as POST.
        if (body == null && content != null) {
            body = RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), content);
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(tag).method(method, body);
        if (headers != null) {
            builder.headers(Headers.of(headers));
        }
        return new RequestCall(builder.build());
    }
}

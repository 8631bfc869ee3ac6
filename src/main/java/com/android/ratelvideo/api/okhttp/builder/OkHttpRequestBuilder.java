/*
 * Holds the fields that every request builder shares. Its setters return the concrete builder
 * type, so calls chain without casts. Each subclass turns these fields into a RequestCall in
 * build.
 */
package com.android.ratelvideo.api.okhttp.builder;

import com.android.ratelvideo.api.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Common part of the request builders: url, tag, params and headers.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        // The cast holds because each subclass binds T to itself, as in GetBuilder extends
        // OkHttpRequestBuilder<GetBuilder>.
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addHeader(String key, String val) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        // A repeated key replaces the earlier value, so each header name carries only one value.
        headers.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}

/*
 * Lets a request builder take its parameters as a whole map or one key-value pair at a time.
 */
package com.android.ratelvideo.api.okhttp.builder;

import java.util.Map;

public interface HasParamsable
{
    public abstract OkHttpRequestBuilder params(Map<String,String> params);

    public abstract OkHttpRequestBuilder addParams(String key, String val);
}

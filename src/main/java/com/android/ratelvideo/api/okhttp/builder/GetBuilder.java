/*
 * Collects url, tag, headers and params, then hands them to OtherRequest with method GET and no
 * body. OtherRequest.build puts the params into the query string, encoded.
 */
package com.android.ratelvideo.api.okhttp.builder;

import com.android.ratelvideo.api.okhttp.request.OtherRequest;
import com.android.ratelvideo.api.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET request; the params go into the query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        return new OtherRequest(null, null, "GET", url, tag, params, headers).build();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // The caller's map is stored as it is, not copied, so a later addParams call writes into
        // that same map.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (params == null) {
            // LinkedHashMap keeps the order of the addParams calls, and that order becomes the
            // order of the query parameters.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}

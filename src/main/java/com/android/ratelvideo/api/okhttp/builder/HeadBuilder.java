/*
 * Builds a HEAD call from the URL, tag, params and headers gathered by the inherited GET builder,
 * handing them to OtherRequest with the method "HEAD" and null for its first two arguments.
 */
package com.android.ratelvideo.api.okhttp.builder;

import com.android.ratelvideo.api.okhttp.request.OtherRequest;
import com.android.ratelvideo.api.okhttp.request.RequestCall;

public class HeadBuilder extends GetBuilder
{
    @Override
    public RequestCall build()
    {
        return new OtherRequest(null, null, "HEAD", url, tag, params, headers).build();
    }
}

/*
 * Builds a multipart/form-data POST. Each param becomes a text part, and each added file becomes a
 * file part whose content type is guessed from its name. The url, tag and headers go onto an
 * OkHttp Request, which is wrapped in a RequestCall. Unlike GetBuilder, the params travel in the
 * body rather than in the query.
 */
package com.android.ratelvideo.api.okhttp.builder;

import com.android.ratelvideo.api.okhttp.request.RequestCall;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A multipart form POST of params and files.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    /**
     * This list runs parallel to files: entry i holds {form key, file name} for files[i]. addFile
     * appends to both lists in one step, so their indexes stay aligned.
     */
    private final List<String[]> fileNames = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    public PostFormBuilder addFile(String key, String fileName, File file) {
        fileNames.add(new String[]{key, fileName});
        files.add(file);
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Text parts are added before any file part, in map order.
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (int i = 0; i < files.size(); i++) {
            String fileName = fileNames.get(i)[1];
            // The type is guessed from the extension: "a.jpg" gives image/jpeg. An unknown
            // extension gives null, which falls back to application/octet-stream below.
            String type = URLConnection.guessContentTypeFromName(fileName);
            body.addFormDataPart(fileNames.get(i)[0], fileName,
                    RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), files.get(i)));
        }
        Request.Builder request = new Request.Builder().url(url).tag(tag).post(body.build());
        if (headers != null) {
            // Headers.of builds the whole header set from the collected map, and it replaces any
            // headers already on the builder.
            request.headers(Headers.of(headers));
        }
        return new RequestCall(request.build());
    }
}

/*
 * Appends encoded pairs to a url, and tracks whether a '?' is already present so it can pick the
 * right separator.
 */
package com.android.ratelvideo.base.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * A GET url with its query: new Builder(url).addMap(params).build() gives url?k=v&... with the
 * keys and values URL-encoded.
 */
public class BuildGetRequest {

    public static class Builder {
        private final StringBuilder url;
        private boolean hasQuery;

        public Builder(String url) {
            this.url = new StringBuilder(url);
            // A url that already has a query, such as "a?x=1", gets '&' before its first added
            // pair.
            hasQuery = url.contains("?");
        }

        public Builder addMap(Map<String, String> map) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                url.append(hasQuery ? '&' : '?').append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
                hasQuery = true;
            }
            return this;
        }

        public String build() {
            return url.toString();
        }

        private static String encode(String value) {
            try {
                // URLEncoder uses form encoding, so a space becomes '+', and a null key or value
                // throws NullPointerException. UTF-8 is always supported, so the catch cannot run.
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new AssertionError(e);
            }
        }
    }
}

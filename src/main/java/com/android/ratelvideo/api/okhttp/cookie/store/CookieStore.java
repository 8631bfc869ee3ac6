package com.android.ratelvideo.api.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    void add(HttpUrl uri, List<Cookie> cookies);

    /**
     * Get the cookies for the url
     */
    List<Cookie> get(HttpUrl uri);

    /**
     * Get all the cookies in the store
     */
    List<Cookie> getCookies();

    /**
     * Remove a cookie from store
     *
     * @param cookie cookie to remove
     */
    boolean remove(HttpUrl uri, Cookie cookie);

    /**
     * Remove all cookies in this store
     */
    boolean removeAll();
}

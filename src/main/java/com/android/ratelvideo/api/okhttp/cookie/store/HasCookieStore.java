/*
 * Marks a component that exposes the CookieStore holding its cookies.
 */
package com.android.ratelvideo.api.okhttp.cookie.store;

public interface HasCookieStore {

    public CookieStore getCookieStore();
}

/*
 * Generic request wrapper that pairs a payload and page with the token SPStorage returns when the
 * object is built.
 */
package com.android.ratelvideo.orderlist.entity;

import com.android.ratelvideo.base.utils.SPStorage;

/**
 * 所有 请求参数的基类
 *
 */
public class RequestBase<T> {



    public RequestBase(int page, T data){
        this.page = page;
        this.data = data;
        this.token = SPStorage.getToken();
    }

    /**
     * page stays at its default of 0 here.
     */
    public RequestBase(T data){
        this.data = data;
        this.token = SPStorage.getToken();
    }

    public  String  token;
    public  T data;

    public  int page;
}

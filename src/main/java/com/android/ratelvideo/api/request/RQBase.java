/*
 * Wraps a request payload together with the token that SPStorage holds at construction time.
 */
package com.android.ratelvideo.api.request;

import com.android.ratelvideo.base.utils.SPStorage;

/**
 * @Description: 自定义请求request
 */
public class RQBase<T> {
   public RQBase(T data) {
      this.data = data;
      token = SPStorage.getToken();
   }

   public String token;
   public T data;
}

/*
 * Generic response envelope with msg, code and a typed data payload. It reads code exactly as
 * RSBase does, with 1 as success and 0 as not logged in. TokenVerifyPresenter names it as the
 * reply type for its login call.
 */
package com.android.ratelvideo.api.request;

import java.io.Serializable;

/**
 * 自定义响应response
 */
public class ResponseBase<T> implements Serializable {
   public int code;
   public String msg;
   public T data;

   public ResponseBase() {}

   public ResponseBase(String msg, int code) {
      this.msg = msg;
      this.code = code;
   }

   public boolean isSuccess() {
      return this.code == 1;
   }

   public boolean isNotLogin() {
      return this.code == 0;
   }
}

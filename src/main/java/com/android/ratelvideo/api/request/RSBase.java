/*
 * Response envelope parsed by ModelCallback. Code 1 means success and code 0 means the login has
 * expired. Other codes, such as the 2 that ModelCallback uses for an empty reply, are errors.
 */
package com.android.ratelvideo.api.request;

import java.io.Serializable;

public class RSBase implements Serializable {
   public int code;
   public String msg;

   public RSBase() {
   }

   public RSBase(String msg, int code) {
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

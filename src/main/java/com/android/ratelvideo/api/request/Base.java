/*
 * Serializable request base that copies the stored token from SPStorage when it is constructed.
 */
package com.android.ratelvideo.api.request;

import com.android.ratelvideo.base.utils.SPStorage;

import java.io.Serializable;

public class Base implements Serializable {
   public String token;
   public Base() {
      token = SPStorage.getToken();
   }
}

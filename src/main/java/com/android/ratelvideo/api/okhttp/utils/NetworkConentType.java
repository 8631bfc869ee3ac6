/*
 * Int constants for connection states; SCANNIN_GREQUEST_CODE shares the value 1 with WIFI.
 */
package com.android.ratelvideo.api.okhttp.utils;

public class NetworkConentType {

    public static final int NOTCONNECTED = -1;
    public static final int MOBILE = 0;
    public static final int WIFI = 1;
    public static final int SCANNIN_GREQUEST_CODE = 1;

	  }

/*
 * Thin wrappers over android.util.Log that pass on debug and error messages while the compile-time
 * DEBUG flag is true, which it is.
 */
package com.android.ratelvideo.base.utils;

import android.util.Log;

public class LogUtils {

  private static final boolean DEBUG = true;

  public static void d(String log, String message) {
    if (DEBUG) {
      Log.d(log, message);
    }
  }

  public static void e(String log, String message) {
    if (DEBUG) {
      Log.e(log, message);
    }
  }
}

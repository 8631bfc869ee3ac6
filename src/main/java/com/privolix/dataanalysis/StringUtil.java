/*
 * Treats null, empty and whitespace-only strings alike as null.
 */
package com.privolix.dataanalysis;

class StringUtil {
    protected static boolean IsNull(String string) {
        return string == null || string.trim().length() == 0;
    }
}

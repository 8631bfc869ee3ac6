package com.android.ratelvideo.base.utils;

import java.util.regex.Pattern;

public class ValidateUtils {

    /**
     * An 11-digit mainland mobile number, starting with 1.
     */
    public static boolean Mobile(String value) {
        return value != null && Pattern.matches("^1\\d{10}$", value);
    }

    /**
     * 6 to 18 characters, letters and digits only, with at least one of each.
     */
    public static boolean Password_reg(String value) {
        return value != null && Pattern.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,18}$", value);
    }

    /**
     * Letters, digits and underscores only.
     */
    public static boolean UserName(String value) {
        return value != null && Pattern.matches("^\\w+$", value);
    }
}

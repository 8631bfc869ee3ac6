/*
 * Wraps libphonenumber for numbers that default to the China region. Strings are parsed with
 * region "CN" and reduced to their national digits, checked against a local mobile pattern,
 * classified as mobile, or formatted as E.164. Parse failures are swallowed, so callers get the
 * input back or null instead of an exception.
 */
package la.niub.util.utils;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.regex.Pattern;

public class PhoneNumberUtil {

    /**
     * Accepts exactly 11 digits: a 1, then 3, 5 or 8, then a restricted third digit (after 5
     * anything but 4, after 8 only 0, 1, 2 or 5 to 9), then eight more digits.
     */
    private static Pattern MOBILE = Pattern.compile("^1(3[0-9]|5[0-35-9]|8[0125-9])\\d{8}$"); // country code: China +86

    public static String normalizePhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
            try {
                // With "CN" as default region, "+86 138 0013 8000" and "13800138000" both give
                // 13800138000; a number with another country code keeps only its national part.
                Phonenumber.PhoneNumber parsedPhone = phoneUtil.parse(phoneNumber, "CN");
                phoneNumber = String.valueOf(parsedPhone.getNationalNumber());
            } catch (NumberParseException e) {
            }
        }
        // Null, empty or unparseable input comes back unchanged.
        return phoneNumber;
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber)) {
            // Any string starting with "2" passes regardless of length; other strings must match
            // MOBILE in full.
            if (phoneNumber.startsWith("2") || MOBILE.matcher(phoneNumber).matches()) return true;
        }
        return false;
    }

    public static boolean isMobilePhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        return phoneNumber != null && com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().getNumberType(phoneNumber) == com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType.MOBILE;
    }

    public static String toE164Format(Phonenumber.PhoneNumber phoneNumber) {
        return com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().format(phoneNumber, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    public static Phonenumber.PhoneNumber parsePhoneNumber(String phoneNumber, String regionCode) {
        Phonenumber.PhoneNumber parsedPhone = null;
        try {
            parsedPhone = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance().parse(phoneNumber, regionCode);
        } catch (NumberParseException e) {
        }
        // Null when parsing fails.
        return parsedPhone;
    }
}

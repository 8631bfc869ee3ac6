/*
 * Collects device facts for an Android app: identifiers and the SIM's own number from
 * TelephonyManager and Settings, memory from ActivityManager and /proc/meminfo, screen size, build
 * fields, uptime from /proc/uptime and fingerprint checks. The SIM number is parsed through
 * libphonenumber with region "CN", and the String helpers derive national digits and a
 * "+"-prefixed country code from that parsed object. Each method is static and reads system state
 * afresh on every call, with nothing cached.
 */
package la.niub.util.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public class PhoneUtils {

    public static String getDeviceId(Context context) {
        TelephonyManager manager = getTelephonyManager(context);
        return manager.getDeviceId();
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Phonenumber.PhoneNumber getFullPhoneNumber(Context context) {
        TelephonyManager manager = getTelephonyManager(context);
        // The SIM may not expose its number, so this can be null or empty; a NumberParseException
        // is logged and null is returned.
        String line1Number = manager.getLine1Number();
        Phonenumber.PhoneNumber phoneNumber = null;
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        try {
            phoneNumber = phoneUtil.parse(line1Number, "CN");
        } catch (NumberParseException e) {
            Log.w(e);
        }
        return phoneNumber;
    }

    public static String getPhoneNumber(Context context) {
        Phonenumber.PhoneNumber phoneNumber = getFullPhoneNumber(context);
        return getPhoneNumber(phoneNumber);
    }

    public static String getPhoneNumber(Phonenumber.PhoneNumber phoneNumber) {
        // Three outcomes: null when nothing was parsed, "" when the national number is 0,
        // otherwise its digits.
        return phoneNumber != null ? (phoneNumber.getNationalNumber() == 0L ? "" : String.valueOf(phoneNumber.getNationalNumber())) : null;
    }

    public static String getPhoneCountryCode(Context context) {
        Phonenumber.PhoneNumber phoneNumber = getFullPhoneNumber(context);
        return getPhoneCountryCode(phoneNumber);
    }

    public static String getPhoneCountryCode(Phonenumber.PhoneNumber phoneNumber) {
        // Falls back to "+86" when no number was parsed; country code 44 gives "+44".
        return phoneNumber != null ? "+" + phoneNumber.getCountryCode() : "+86";
    }

    public static String getUsedPercentValue(Context context) {
        long totalMemorySize = getTotalMemory2();
        // A total of 0 means /proc/meminfo could not be read; returning "" also avoids dividing by
        // zero.
        if (totalMemorySize <= 0) return "";
        // total is in kB, available memory is in bytes
        long availableSize = getAvailableMemory(context) / 1024;
        // Float division, then truncation: a total of 2000000 kB with 500000 kB available gives
        // 1500000 / 2000000 * 100 = 75, so "75%".
        int percent = (int) ((totalMemorySize - availableSize) / (float) totalMemorySize * 100);
        return percent + "%";
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        return info.availMem;
    }

    /**
     * MemoryInfo.totalMem exists from API 16; the annotation only silences lint and adds no
     * runtime check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static long getTotalMemory(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        return info.totalMem;
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Fills mi in place; availMem is in bytes.
        activityManager.getMemoryInfo(mi);
        return mi;
    }

    public static long getTotalMemory2() {
        long initial_memory = 0;
        String dir = "/proc/meminfo";
        BufferedReader br = null;
        try {
            FileInputStream fr = new FileInputStream(dir);
            InputStreamReader inputStreamReader = new InputStreamReader(fr, "UTF-8");
            br = new BufferedReader(inputStreamReader);
            // Only the first line is read, so this relies on MemTotal being the first entry.
            String load = br.readLine();

            // Keeps only the digits after "MemTotal:", so "MemTotal:  2048000 kB" yields 2048000,
            // in kB.
            initial_memory = Long.parseLong(load.substring(load.indexOf("MemTotal:")).replaceAll("\\D+", ""));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(br);
        }
        // Stays 0 when reading fails, which getUsedPercentValue treats as unknown.
        return initial_memory;
    }

    public static Point getScreenSize(Context context) {
        Point point = new Point();
        WindowManager mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = mWindowManager.getDefaultDisplay();
        // Releases below API 14 use the older width and height getters; later ones fill the Point
        // through getSize.
        if (Build.VERSION.SDK_INT < 14) {
            // GET METHOD 1
            point.x = defaultDisplay.getWidth();
            point.y = defaultDisplay.getHeight();
        } else {
            // GET METHOD 2
            defaultDisplay.getSize(point);
        }
        return point;
    }

    public static String getScreenSizeText(Context context) {
        DisplayMetrics mDisplayMetrics = context.getResources().getDisplayMetrics();
        // Height comes first, so a 1080 by 1920 portrait screen gives "1920X1080".
        return mDisplayMetrics.heightPixels + "X" + mDisplayMetrics.widthPixels;
    }

    public static String getManufacturer() {
        return android.os.Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static int getSdkInt() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static boolean hasSimCard(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        // Only SIM_STATE_READY counts; an absent, locked or unknown SIM gives false.
        return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static long getUptime() {
        long uptime = 0;
        File path = new File("/proc/uptime");
        String line_text = FileUtil.readFile(path);
        if (line_text != null) {
            // /proc/uptime holds seconds since boot, then idle seconds, such as "3600.52 1200.10".
            String[] StrInfo = line_text.trim().split("\\s{1,}");
            if (StrInfo != null && StrInfo.length == 2) {
                String u_str = StrInfo[0]; //up time
                double upS = Double.parseDouble(u_str);
                // Seconds become milliseconds, so 3600.52 gives 3600520; an unreadable file or any
                // field count other than two leaves 0.
                uptime = (long) (upS * 1000);
            }
        }
        return uptime;
    }

    public static boolean isWildfire233() {
        // True only when the build fingerprint contains this one fixed fingerprint string.
        return Build.FINGERPRINT.contains("htc_asia_tw/htc_marvel/marvel:2.3.3/GRI40/48651");
    }

    public static boolean isMiui() {
        String fingerprint = Build.FINGERPRINT;
        // Case-sensitive substring checks on the build fingerprint.
        return fingerprint.contains("MIUI") || fingerprint.contains("Xiaomi");
    }
}

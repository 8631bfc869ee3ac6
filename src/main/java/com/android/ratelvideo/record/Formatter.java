/*
 * Turns integer time values into clock-style strings. formatTime renders a millisecond duration,
 * and formatDate renders the local time of day for a timestamp given in seconds.
 */
package com.android.ratelvideo.record;

import java.util.Calendar;

public class Formatter {


    /**
     * Takes milliseconds and drops the sub-second part. For example, 3725000 gives s=5, m=2, h=1
     * and returns "01:02:05". The hours part is left out entirely when it is zero, so 65000 gives
     * "01:05". Hours above 99 print with all their digits.
     */
    public static String formatTime(int duration) {

        int s = (duration / 1000) % 60;
        int m = (duration / 1000 / 60) % 60;
        int h = (duration / 1000 / 60 / 60);
        String result = "";
        if (h > 9) {
            result += h + ":";
        } else if (h > 0) {
            result += "0" + h + ":";
        }
        if (m > 9) {
            result += m + ":";
        } else if (m > 0) {
            result += "0" + m + ":";
        } else {
            result += "00:";
        }

        if (s > 9) {
            result += s;
        } else if (s > 0) {
            result += "0" + s;
        } else {
            result += "00";
        }

        return result;
    }

        /**
         * Multiplies pDate by 1000, so it must be in seconds. It reads the hour, minute and second
         * from a Calendar in the default time zone and pads each part to two digits, giving a
         * wall-clock "HH:mm:ss" rather than a duration.
         */
        public static String formatDate(long pDate){
            String finalStr ="";
            long duration = pDate*1000;
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(duration);
            int h = cal.get(Calendar.HOUR_OF_DAY);
            finalStr += (h < 10) ? "0" + h : h;
            finalStr += ":";
            int m = cal.get(Calendar.MINUTE);
            finalStr += (m < 10) ? "0" + m : m;
            finalStr += ":";
            int s = cal.get(Calendar.SECOND);
            finalStr += (s < 10) ? "0" + s : s;
            return finalStr;
        }

}

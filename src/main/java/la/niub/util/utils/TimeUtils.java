/*
 * Formats and parses dates with a new SimpleDateFormat on each call, in the default locale:
 * getDateTime formats epoch milliseconds with any pattern, while parseDate accepts only
 * yyyy-MM-dd.
 */
package la.niub.util.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getDateTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Reads a "yyyy-MM-dd" date; null when it does not parse.
     */
    public static Date parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}

/*
 * Static helpers that turn the current time or epoch milliseconds into date and time strings.
 */
package com.android.ratelvideo.camera;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	public static SimpleDateFormat ft =   new SimpleDateFormat ("HH:mm");
	public static SimpleDateFormat ft2 =   new SimpleDateFormat ("yyyy-MM-dd HH:mm");

	/**
	 * Gives a 17-digit timestamp down to milliseconds, built on each call.
	 */
	public static String CurTime2Str(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return sdf.format(new Date());
	}

	/**
	 * Takes epoch milliseconds and gives hour and minute on a 24-hour clock in the default time
	 * zone.
	 */
	public static String getDate(long date){
		return ft.format(date);
	}

	public static String getDateYYYYMMDD(long date){
		return ft2.format(date);
	}
}

/*
 * One static helper giving the start of today, computed fresh on every call in the device's
 * default time zone.
 */
package com.veltafen.dialog;

import java.util.Calendar;

/**
 * Time helpers for the web history.
 */
public class TimeUtils {

	/**
	 * Start of today, local midnight, in epoch milliseconds: visits at or after it belong to
	 * "today", as in the history manager's day groups.
	 */
	public static long getMinVisitTime() {
		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY, not HOUR, so 0 means midnight and not the start of the current am or pm
		// half.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}
}

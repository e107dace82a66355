/*
 * Decides whether two millisecond timestamps fall on the same calendar day in the device's default
 * time zone, by mapping each one to a local day number.
 */
package com.lanrolix.slidingmenu.util;

import java.util.TimeZone;

/**
 * 增加积分工具类
 */
public class AddPointsUtil {
	private static final int SECONDS_IN_DAY = 60 * 60 * 24;
	private static final long MILLIS_IN_DAY = 1000L * SECONDS_IN_DAY;

	/**
	 * 判断两个时间是否是同一天
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameDayOfMillis(final long date1, final long date2) {
		final long interval = date1 - date2;
		// The interval test rejects any pair a full day or more apart before the day numbers are
		// compared, e.g. 10:00 and 23:00 local on one date differ by 13 hours and give equal toDay
		// values.
		return interval < MILLIS_IN_DAY && interval > -1L * MILLIS_IN_DAY && toDay(date1) == toDay(date2);
	}

	private static long toDay(long millis) {
		// Adds the zone offset in effect at that instant to the UTC millis, then integer-divides
		// by 86,400,000 so every moment of one local date maps to the same number.
		return (millis + TimeZone.getDefault().getOffset(millis)) / MILLIS_IN_DAY;
	}
	
}

/*
 * Formats times as text for the screens: fixed-pattern dates in the China locale, weekday names,
 * countdown durations, and how long ago a moment was.
 */
package com.lanrolix.slidingmenu.util;

import android.text.format.Time;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */
public class TimeUtil {

	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private static final String[] WEEK2 = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 刷新时间，如“2015-06-01 08:30”
	 */
	public static String getDateTime(Date date) {
		// A new SimpleDateFormat per call, as that class is not thread-safe and these methods are
		// static.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/**
	 * 当前时间，如“2015-06-01 08:30:05”
	 */
	public static String getAllStringTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/**
	 * 提交时刻，格式同getAllStringTime
	 */
	public static String getTimeStampNow() {
		return getAllStringTime();
	}

	/**
	 * 星期几，如“星期一”
	 */
	public static String getWeekOfDate(Time t) {
		// Time.weekDay runs from 0 for Sunday to 6, matching the order of WEEK and WEEK2.
		return WEEK[t.weekDay];
	}

	/**
	 * 星期几的短写，如“周一”
	 */
	public static String getWeekOfDate2(Time t) {
		return WEEK2[t.weekDay];
	}

	/**
	 * 倒计时，如3725000毫秒为“01:02:05”
	 */
	public static String getHMSbyMs(long ms) {
		long s = ms / 1000;
		// Hours are not wrapped at 24, so 90000000 ms gives "25:00:00".
		return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
	}

	/**
	 * 距今多久：刚刚、N分钟前、N小时前、N天前，30天以上为日期
	 */
	public static String getStandardDate(long millis) {
		// Whole seconds ago. E.g. 7200000 ms ago gives 7200, which falls in the hour branch as
		// "2小时前". A future time gives a negative value and so "刚刚".
		long diff = (System.currentTimeMillis() - millis) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 86400) {
			return diff / 3600 + "小时前";
		} else if (diff < 30 * 86400) {
			return diff / 86400 + "天前";
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
	}
}

package com.sohu.focus.lib.chat.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of messages and conversations as the chat screens show them.
 */
public class DateUtils {

	/**
	 * Messages closer than this share one time label: five minutes, as the chat screens use.
	 */
	private static final long INTERVAL_IN_MILLISECONDS = 5 * 60 * 1000;

	/**
	 * Time above a message: "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" earlier this year
	 * and "yyyy年M月d日 HH:mm" before that.
	 */
	public static String getTimestampString(Date date) {
		return format(date, "HH:mm", "昨天 HH:mm", "M月d日 HH:mm", "yyyy年M月d日 HH:mm");
	}

	/**
	 * Whether two message times in milliseconds are at most five minutes apart.
	 */
	public static boolean isCloseEnough(long time1, long time2) {
		return Math.abs(time1 - time2) <= INTERVAL_IN_MILLISECONDS;
	}

	/**
	 * Time in a conversation list: "HH:mm" today, "昨天" yesterday, "MM-dd" earlier this year and
	 * "yyyy-MM-dd" before that.
	 */
	public static String getTimestampStringListView(Date date) {
		return format(date, "HH:mm", "昨天", "MM-dd", "yyyy-MM-dd");
	}

	/**
	 * The same as getTimestampStringListView.
	 */
	public static String timestampStringListView(Date date) {
		return getTimestampStringListView(date);
	}

	/**
	 * Time in a record list, always with the hour: "HH:mm" today, "昨天 HH:mm" yesterday and
	 * "yyyy-MM-dd HH:mm" before that.
	 */
	public static String getNewTimestampStringListView(Date date) {
		return format(date, "HH:mm", "昨天 HH:mm", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm");
	}

	private static String format(Date date, String today, String yesterday, String thisYear, String older) {
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTime(date);
		int year = now.get(Calendar.YEAR);
		String pattern;
		if (isSameDay(now, time)) {
			pattern = today;
		} else {
			now.add(Calendar.DAY_OF_YEAR, -1);
			if (isSameDay(now, time)) {
				pattern = yesterday;
			} else if (year == time.get(Calendar.YEAR)) {
				pattern = thisYear;
			} else {
				pattern = older;
			}
		}
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}
}

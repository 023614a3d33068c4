package com.sohu.focus.houseconsultant.ui.utils;

import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.Date;

/**
 * Dates as the screens show them.
 */
public class DateUtils {

	/**
	 * Time of a chat message, as the chat library shows it.
	 */
	public static String getTimestampString(Date date) {
		return com.sohu.focus.lib.chat.utils.DateUtils.getTimestampString(date);
	}

	/**
	 * Milliseconds since 1970 as "yyyy-MM-dd HH:mm".
	 */
	public static String timeStampToDate(long timeStamp) {
		return CommonUtils.msStampToDate(timeStamp);
	}
}

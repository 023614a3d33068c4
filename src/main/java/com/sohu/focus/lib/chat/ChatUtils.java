package com.sohu.focus.lib.chat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chat library's stored settings (tokens, connection status, the IM account) in one
 * SharedPreferences file, plus string checks. initPreference must run before the data calls.
 */
public class ChatUtils {

	public static final String PREFERENCE_NAME = "focus_chat";

	private static SharedPreferences mPreferences;

	public static void initPreference(Context context) {
		if (mPreferences == null) {
			mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		}
	}

	public static String getData(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public static void saveData(String key, String value) {
		mPreferences.edit().putString(key, value).apply();
	}

	public static void removeData(String key) {
		mPreferences.edit().remove(key).apply();
	}

	public static void clear() {
		mPreferences.edit().clear().apply();
	}

	public static boolean notEmpty(String str) {
		return str != null && str.length() > 0;
	}

	public static boolean isEmpty(String str) {
		return !notEmpty(str);
	}

	/**
	 * Text of a connection status stored under Constants.KEY_CONNECTION_STATUS, "" for an unknown one.
	 */
	public static String getStatusOfString(String status) {
		if (Constants.VALUE_CONNECTION_STATUS_NOTCONNECTED.equals(status)) {
			return "未连接";
		} else if (Constants.VALUE_CONNECTION_STATUS_CONNECTING.equals(status)) {
			return "正在连接";
		} else if (Constants.VALUE_CONNECTION_STATUS_CONNECTED.equals(status)) {
			return "已连接";
		} else if (Constants.VALUE_CONNECTION_STATUS_DISCONNECTED.equals(status)) {
			return "连接已断开";
		} else if (Constants.VALUE_CONNECTION_STATUS_CONNECTINGERROR.equals(status)) {
			return "连接出错";
		}
		return "";
	}
}

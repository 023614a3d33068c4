package com.sohu.focus.lib.chat.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sohu.focus.lib.chat.ChatUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks and small helpers of the chat screens.
 */
public class CommonUtils {

	/**
	 * An 11-digit mobile number starting with 1 that is not part of a longer run of digits.
	 */
	private static final Pattern PHONE = Pattern.compile("(?<!\\d)1\\d{10}(?!\\d)");

	public static boolean notEmpty(String text) {
		return ChatUtils.notEmpty(text);
	}

	/**
	 * The first mobile number in the text, or null when it holds none.
	 */
	public static String getPhoneFrom(String text) {
		if (text == null) {
			return null;
		}
		Matcher matcher = PHONE.matcher(text);
		return matcher.find() ? matcher.group() : null;
	}

	/**
	 * Whether external storage is mounted and writable.
	 */
	public static boolean isExitsSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isNetWorkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Shows the soft keyboard for the view when show is true, and hides it otherwise.
	 */
	public static void softKeyWordShow(boolean show, Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		if (show) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}

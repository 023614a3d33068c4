package com.sohu.focus.lib.chat.utils;

import android.content.Context;

/**
 * Holds the context that the chat adapters and screens reach statically. It stays null until
 * setContext is called.
 */
public class MyApplication {

	private static Context context;

	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		MyApplication.context = context;
	}
}

/*
 * Wrappers over android.util.Log that print only while the static DEBUG flag is true, under the
 * tag "focus" unless one is given.
 */
package com.sohu.focus.framework.util;

import android.util.Log;

/**
 * Log switch of the app: EnvironmentManager turns DEBUG off for the official environment.
 */
public class LogUtils {

    /**
     * Public and mutable so it can be switched at run time; it starts true.
     */
    public static boolean DEBUG = true;

    private static final String TAG = "focus";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            // String.valueOf turns a null msg into "null", so Log always gets a non-null string.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void v(String tag, String msg) {
        if (DEBUG) {
            Log.v(tag, String.valueOf(msg));
        }
    }
}

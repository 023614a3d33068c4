/*
 * Stand-in for Umeng analytics (MobclickAgent), an analytics service. The served
 * com.umeng.umsdk:analytics 8.0.0 lacks updateOnlineConfig, which the start screen calls, and no
 * served version has it; so this plain stand-in takes the app's calls and records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}

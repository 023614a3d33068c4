/*
 * Returns the application Context from the AppApplication singleton, so callers need no Activity.
 */
package com.sohu.focus.houseconsultant.live.utils;

import android.content.Context;

import com.sohu.focus.houseconsultant.AppApplication;

/**
 * 直播页面取全局 Context 的入口（统计事件等不依赖某个页面的地方使用）。
 */
public class VideoUtil1 {

    public static Context getContext() {
        return AppApplication.getInstance().getApplicationContext();
    }
}

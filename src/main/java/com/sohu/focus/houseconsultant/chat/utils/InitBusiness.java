package com.sohu.focus.houseconsultant.chat.utils;

import android.content.Context;

import com.tencent.TIMManager;

/**
 * Starts the IM SDK before login.
 */
public class InitBusiness {

    private InitBusiness() {
    }

    public static void start(Context context) {
        TIMManager.getInstance();
    }
}

package com.sohu.focus.houseconsultant.utils;

import android.content.Context;

public class ConnUtil {

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        return com.sohu.focus.lib.chat.utils.CommonUtils.isNetWorkConnected(context);
    }
}

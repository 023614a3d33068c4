/*
 * Shows a short toast by passing the text to CommonUtils.makeToast.
 */
package com.sohu.focus.houseconsultant.utils;

import android.content.Context;

public class ToastUtils {

    public static void showShort(Context context, String text) {
        CommonUtils.makeToast(context, text);
    }
}

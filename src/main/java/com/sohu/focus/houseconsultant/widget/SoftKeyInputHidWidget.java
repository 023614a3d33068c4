package com.sohu.focus.houseconsultant.widget;

import android.app.Activity;

import com.sohu.focus.houseconsultant.utils.CommonUtils;

/**
 * Sizes the login forms need when the soft keyboard pushes them up.
 */
public class SoftKeyInputHidWidget {

    private SoftKeyInputHidWidget() {
    }

    /**
     * Height of the status bar in pixels.
     */
    public static int getStatusBarHeight(Activity activity) {
        return CommonUtils.getStatusBarHeight(activity);
    }
}

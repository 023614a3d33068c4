package com.sohu.focus.houseconsultant.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of one activity and lets its content draw under the bar.
 */
public class SystemStatusManager {

    /**
     * Returned by setTranslucentStatus when the content now lies under the coloured bar, so the
     * screen must push its title down.
     */
    public static final int TRANSLUCENT = 512;

    private final Activity mActivity;

    public SystemStatusManager(Activity activity) {
        mActivity = activity;
    }

    /**
     * Gives the status bar the colour of colorRes. Returns TRANSLUCENT (512), or 0 before Android
     * 5.0, where the bar cannot be coloured and nothing changes.
     */
    public int setTranslucentStatus(int colorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return 0;
        }
        Window window = mActivity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(mActivity, colorRes));
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        return TRANSLUCENT;
    }
}

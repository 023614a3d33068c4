/*
 * Tries three ways of turning on dark status bar icons, in a fixed order, and stops at the first
 * that works. The vendor ways reach hidden fields and methods through reflection, and any
 * exception simply reports failure so the next way is tried. The caller learns which way worked
 * from the returned number.
 */
package com.sohu.focus.houseconsultant.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Switches the status bar to light mode (dark icons on a light bar) through the first way the
 * system offers: MIUI, Flyme, then Android 6.0.
 */
public class StatusBarHelper {

    /**
     * The order of this array sets both the order of tries and the number returned.
     */
    private static final IHelper[] HELPERS = {new MiuiHelper(), new FlymeHelper(), new AndroidMHelper()};

    /**
     * Returns 1 for MIUI, 2 for Flyme, 3 for Android 6.0 and up, or -1 when none of them worked.
     */
    public static int statusBarLightMode(Activity activity) {
        // The argument is always true here, so this turns dark icons on and never off.
        for (int i = 0; i < HELPERS.length; i++) {
            if (HELPERS[i].setStatusBarLightMode(activity, true)) {
                return i + 1;
            }
        }
        // On Android 6.0 and above the last helper always succeeds, so -1 comes back only on older
        // systems where neither vendor way worked.
        return -1;
    }

    private static class MiuiHelper implements IHelper {
        @Override
        public boolean setStatusBarLightMode(Activity activity, boolean dark) {
            Window window = activity.getWindow();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The flag value is read at run time, because it is known only from the hidden
                // class.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
                // Passes either the flag or 0 as the first argument, with the flag itself as the
                // second.
                setExtraFlags.invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    private static class FlymeHelper implements IHelper {
        @Override
        public boolean setStatusBarLightMode(Activity activity, boolean dark) {
            Window window = activity.getWindow();
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, hence the null receiver; the current flags
                // come from this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);
                // Sets or clears only that bit and keeps the other flags.
                meizuFlags.setInt(params, dark ? value | bit : value & ~bit);
                // Changes to the LayoutParams take effect only once they are set back on the
                // window.
                window.setAttributes(params);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    private static class AndroidMHelper implements IHelper {
        @Override
        public boolean setStatusBarLightMode(Activity activity, boolean dark) {
            // Returning false leaves the choice to the caller; the system flag exists only from
            // Android 6.0.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return false;
            }
            View decorView = activity.getWindow().getDecorView();
            int visibility = decorView.getSystemUiVisibility();
            // Changes only the light status bar bit and keeps the other visibility flags.
            decorView.setSystemUiVisibility(dark ? visibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : visibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return true;
        }
    }
}

/*
 * Contract for switching an activity's status bar light mode, returning a boolean.
 */
package com.sohu.focus.houseconsultant.utils.statusbar;

import android.app.Activity;

public interface IHelper {
    boolean setStatusBarLightMode(Activity activity, boolean dark);
}

/*
 * Declares a single callback, finishBack, which takes no arguments and returns nothing.
 */
package com.sohu.focus.houseconsultant.ui.interf;

public interface SettingCallBack {
    void finishBack();
}

/*
 * Adds nothing to PopupWindow: its one constructor hands the content view, width, height and
 * focusable flag straight to the platform constructor.
 */
package com.sohu.focus.houseconsultant.client.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 底部滚轮弹窗用的 PopupWindow；位置由调用方按系统版本自己算好后 showAtLocation。
 */
public class MyPopWindow extends PopupWindow {

    public MyPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }
}

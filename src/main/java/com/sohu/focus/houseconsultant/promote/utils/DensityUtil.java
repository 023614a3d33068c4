package com.sohu.focus.houseconsultant.promote.utils;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtil {

    /**
     * Converts a dp value to whole pixels for the screen's density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

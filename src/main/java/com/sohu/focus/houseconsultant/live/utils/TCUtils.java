/*
 * A set of static helpers with no shared state: pixel conversion, a camera and microphone
 * permission check that may start a permission request, and formatting of elapsed seconds.
 */
package com.sohu.focus.houseconsultant.live.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 直播用到的小工具：尺寸换算、推流权限检查、直播时长格式化。
 */
public class TCUtils {

    /**
     * 推流权限申请的请求码，结果在 onRequestPermissionsResult 的 100 分支处理。
     */
    public static final int RECORD_PERMISSION_CODE = 100;

    public static int dp2pxConvertInt(Context context, int dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel instead of truncating. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 检查摄像头和录音权限；缺少时向用户申请并返回 false，全部已有时返回 true。
     */
    public static boolean checkRecordPermission(Activity activity) {
        // Below API 23, permissions are granted at install time, so the method returns true
        // without checking anything.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (permissions.size() > 0) {
                // Only the missing permissions are requested. The answer arrives asynchronously,
                // so the caller has to retry after the grant.
                ActivityCompat.requestPermissions(activity, permissions.toArray(new String[permissions.size()]), RECORD_PERMISSION_CODE);
                return false;
            }
        }
        return true;
    }

    /**
     * 秒数格式化为 时:分:秒，例如 3725 → "01:02:05"。
     */
    public static String formattedTime(long second) {
        // Hours are not capped at 24. For example, 90000 seconds gives "25:00:00".
        long hour = second / 3600;
        long minute = (second % 3600) / 60;
        long sec = second % 60;
        // A fixed locale keeps the digits ASCII whatever the device's locale is.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, sec);
    }
}

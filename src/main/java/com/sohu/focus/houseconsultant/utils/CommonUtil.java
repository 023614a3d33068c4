package com.sohu.focus.houseconsultant.utils;

import android.content.Context;

import com.sohu.focus.houseconsultant.utils.md5.DigestUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;

/**
 * Text checks, sizes, dates and the folders where the app saves its own images and recordings.
 */
public class CommonUtil {

    /**
     * Null, blank and "null" count as empty.
     */
    public static boolean isEmpty(String text) {
        return CommonUtils.isEmpty(text);
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * MD5 of the UTF-8 text as 32 lowercase hex digits.
     */
    public static String md5_32bit(String text) {
        return DigestUtils.md5Hex(text);
    }

    /**
     * Folder for voice recordings, without a trailing separator.
     */
    public static String getSaveMediaPath(Context context) {
        return getSaveDir(context, "media");
    }

    /**
     * Folder for downloaded and picked images, without a trailing separator.
     */
    public static String getSaveImgPath(Context context) {
        return getSaveDir(context, "image");
    }

    /**
     * The app's folder of that name on external storage, or in its private files when no external
     * storage is mounted; it is created when missing.
     */
    private static String getSaveDir(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * Number of days of the month; month runs from 1 to 12.
     */
    public static int getMonthLastDay(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The first IPv4 address of this device that is not a loopback one, or null when there is none.
     */
    public static String getLocalIpv4Address() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }
}

package com.sohu.focus.houseconsultant.utils;

import java.io.File;
import java.text.DecimalFormat;

public class DataUtil {

    /**
     * Size of the file in bytes, 0 when it does not exist.
     */
    public static long getFileSizes(File file) {
        return file.length();
    }

    /**
     * Bytes as text with two decimals and the unit B, K, M or G, e.g. 1536 gives "1.50K".
     */
    public static String formetFileSize(long size) {
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return format.format((double) size) + "B";
        } else if (size < 1048576) {
            return format.format((double) size / 1024) + "K";
        } else if (size < 1073741824) {
            return format.format((double) size / 1048576) + "M";
        }
        return format.format((double) size / 1073741824) + "G";
    }
}

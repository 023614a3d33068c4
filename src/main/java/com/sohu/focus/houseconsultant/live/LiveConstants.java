/*
 * Holds one public, static, non-final URL string with a custom scheme.
 */
package com.sohu.focus.houseconsultant.live;

public class LiveConstants {

    public static String ZMRZ_RETURN_URL = "houseconsultant://m.focus.cn/sellhouse?";

}

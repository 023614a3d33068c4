/*
 * Lazily created, process-wide holder for a single string that any caller can set and later read
 * back through getInstance.
 */
package com.sohu.focus.framework.util;

public class NetDataUtil {
    private static NetDataUtil netData;

    private String data;

    public static NetDataUtil getInstance() {
        if (netData == null) {

            netData = new NetDataUtil();

        }
        return netData;

    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

/*
 * Abstract Runnable base that gives subclasses shared timeout values, socket and reader buffer
 * sizes, and a UTF-8 default text encoding they may change.
 */
package com.sohu.focus.houseconsultant.live.utils;

public abstract class HttpCommon implements Runnable {

    public static final int TIMEOUT_2G = 30000;
    public static final int TIMEOUT_3G = 10000;
    public static final int TIMEOUT_WIFI_4G = 8000;

    public static final int TIMEOUT_SHORT = 10000;
    public static final int TIMEOUT = 30000;

    protected static final int SOCKET_BUFFER_SIZE = 2048;
    protected static final int BUFFERED_READER_SIZE = 8192;

    protected String mEncoding = "UTF-8";

}

/*
 * Callbacks for failures while getting an HTTP response or closing a reader, each given the file
 * and exception.
 */
package com.sohu.focus.houseconsultant.live.listener;

import java.io.File;

/**
 * http基础监听
 *
 */
public interface HttpBaseListener {

    void onGetResponseFailed(File file, Exception exception, int responseCode);

    void onCloseReaderFailed(File file, Exception exception);

}

/*
 * Callbacks for saving a file: progress updates, success or failure with the file, and an
 * end-of-process notice.
 */
package com.sohu.focus.houseconsultant.live.listener;

import java.io.File;

/**
 * http文件监听
 *
 */
public interface HttpFileListener {

    void onProgressUpdate(int progress);

    void onSaveSuccess(File file);

    void onSaveFailed(File file, Exception exception);

    void onProcessEnd();

}

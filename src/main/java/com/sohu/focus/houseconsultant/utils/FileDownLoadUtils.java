/*
 * Downloads a URL to a file on a new background thread for each call and reports progress, success
 * or failure through a listener. Every callback is posted to the main looper's handler, so
 * listeners may touch views. The single shared instance exists only to hold that handler. When a
 * request or write fails, the partly written file is deleted before the failure is reported.
 */
package com.sohu.focus.houseconsultant.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：在后台线程把 url 保存到本地路径，回调在主线程。
 */
public class FileDownLoadUtils {

    private static FileDownLoadUtils mInstance;
    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread posts
     * them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private FileDownLoadUtils() {
    }

    /**
     * Synchronized so that two threads asking at once still share one instance.
     */
    public static synchronized FileDownLoadUtils getInstance() {
        if (mInstance == null) {
            mInstance = new FileDownLoadUtils();
        }
        return mInstance;
    }

    /**
     * Downloads url into savePath. A partial file is removed when the download fails.
     */
    public void download(final String url, final String savePath, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(savePath);
                HttpURLConnection connection = null;
                try {
                    File dir = file.getParentFile();
                    // Creates missing parent folders so that FileOutputStream can open the file.
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    // Any status other than 200, a redirect included, is turned into an exception
                    // and so reaches the failure path.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new Exception("http " + connection.getResponseCode());
                    }
                    // This is -1 when the server gives no length; progress is then never reported.
                    long total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[4096];
                    long sum = 0;
                    int len;
                    try {
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            sum += len;
                            if (total > 0) {
                                // Progress is a whole percent, e.g. 1536 of 4096 bytes gives 37.
                                // It is posted once per buffer read, so the same value can arrive
                                // several times.
                                final int progress = (int) (sum * 100 / total);
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                        out.flush();
                    } finally {
                        // Both streams are closed before success is posted, so the listener sees a
                        // complete file.
                        out.close();
                        in.close();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadSuccess(savePath);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Removes the partial file so that a later check cannot mistake it for a
                    // finished download.
                    if (file.exists()) {
                        file.delete();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed();
                        }
                    });
                } finally {
                    if (connection != null) {
                        // Runs on success and on failure, releasing the connection either way.
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Callbacks arrive on the main thread; the listener must not be null.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed();
    }
}

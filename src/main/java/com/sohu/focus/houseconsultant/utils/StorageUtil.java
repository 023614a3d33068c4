package com.sohu.focus.houseconsultant.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.sohu.focus.houseconsultant.AppApplication;

import java.io.File;

/**
 * @Description: Android兼容7.0后FileProvider路径
 */

public class StorageUtil {

    /**
     * 获取cache目录
     *
     * @return
     */
    public static File getCacheDir() {
        File cacheFile;
        // The external cache is used only when storage is mounted and the directory exists;
        // otherwise the internal cache directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && AppApplication.getInstance().getExternalCacheDir() != null
                && AppApplication.getInstance().getExternalCacheDir().exists()) {
            cacheFile = AppApplication.getInstance().getExternalCacheDir();
        } else {
            cacheFile = AppApplication.getInstance().getCacheDir();
        }
        return cacheFile;
    }

    public static Uri getUri(Context context, File file) {
        Uri uri;
        // API 24 is Android 7.0; the authority string has to match the FileProvider declared for
        // the app.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(context, "com.sohu.focus.houseconsultant.fileProvider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    public static File getRealFile(String realPath) {
        if (Build.VERSION.SDK_INT >= 24) {
            // Maps a provider-style path back to disk: /files_root/cache/a.jpg becomes the
            // getCacheDir() path plus /a.jpg; other paths, and all paths on older versions, are
            // used unchanged.
            if (realPath.contains("/files_root/cache/")) {
                realPath = realPath.replace("/files_root/cache", getCacheDir().getAbsolutePath());
            }
            return new File(realPath);
        } else {
            return new File(realPath);
        }
    }
}

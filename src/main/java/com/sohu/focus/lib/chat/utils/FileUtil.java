package com.sohu.focus.lib.chat.utils;

import java.io.File;

/**
 * Where the chat keeps the pictures it has fetched: the app's external cache folder, or its
 * private files folder when no external storage is mounted.
 */
public class FileUtil {

    /**
     * The cache file of this name.
     */
    public static String getCacheFilePath(String fileName) {
        File cacheDir = MyApplication.getContext().getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = MyApplication.getContext().getFilesDir();
        }
        return new File(cacheDir, fileName).getAbsolutePath();
    }
}

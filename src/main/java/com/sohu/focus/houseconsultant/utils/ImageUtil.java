/*
 * Image helpers for taking photos and cover images: one copies a photo into the system gallery,
 * the other checks an image's size before upload.
 */
package com.sohu.focus.houseconsultant.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 拍照和封面图用到的图片工具。
 */
public class ImageUtil {

    /**
     * 上传图片的大小上限：5M
     */
    private static final long MAX_PIC_SIZE = 5 * 1024 * 1024;

    /**
     * 把拍好的照片存进系统相册，并通知相册刷新。
     */
    public static void savePhotoToSD(File file, Context context) {
        // Missing input simply returns.
        if (file == null || !file.exists() || context == null) {
            return;
        }
        try {
            // Copies the image into the media store; if that fails it is logged and the scan is
            // still requested.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The scan broadcast makes the gallery list the original file as well.
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /**
     * 图片存在且不超过 5M 时有效。
     */
    public static boolean checkPicSizeValid(String path) {
        if (CommonUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // The limit is 5 × 1024 × 1024 = 5,242,880 bytes, so one byte more fails. An empty file
        // also fails.
        return file.exists() && file.length() > 0 && file.length() <= MAX_PIC_SIZE;
    }
}

package com.sohu.focus.lib.chat.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the chat and photo screens keep their pictures. getImagePath is null until initDirs has
 * run once in the process.
 */
public class PathUtil {

	private static final String IMAGE_PATH_NAME = "image";

	private static PathUtil instance;

	private File imagePath;

	public static PathUtil getInstance() {
		if (instance == null) {
			instance = new PathUtil();
		}
		return instance;
	}

	/**
	 * Sets the image folder to [appKey/]userName/image under the app's external files folder (its
	 * private files folder when no external storage is mounted) and creates it.
	 */
	public void initDirs(String appKey, String userName, Context context) {
		File root = context.getExternalFilesDir(null);
		if (root == null) {
			root = context.getFilesDir();
		}
		if (appKey != null) {
			root = new File(root, appKey);
		}
		imagePath = new File(new File(root, userName), IMAGE_PATH_NAME);
		imagePath.mkdirs();
	}

	public File getImagePath() {
		return imagePath;
	}
}

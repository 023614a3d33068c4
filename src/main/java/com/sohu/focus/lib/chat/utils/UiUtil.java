package com.sohu.focus.lib.chat.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture sizing for sending and showing chat images.
 */
public class UiUtil {

	/**
	 * Writes a JPEG copy of the picture at srcPath to outPath that fits within maxWidth x maxHeight
	 * (the limits are swapped for a landscape picture). Returns {1 when the copy was written, else
	 * 0; 1 when the picture is landscape, else 0}.
	 */
	public static int[] resivePicToLimits(String srcPath, String outPath, int maxWidth, int maxHeight) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, bounds);
		boolean landscape = bounds.outWidth > bounds.outHeight;
		int limitWidth = landscape ? maxHeight : maxWidth;
		int limitHeight = landscape ? maxWidth : maxHeight;
		Bitmap bitmap = decodeScaled(srcPath, limitWidth, limitHeight);
		if (bitmap != null) {
			float scale = Math.min((float) limitWidth / bitmap.getWidth(), (float) limitHeight / bitmap.getHeight());
			if (scale < 1) {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
						Math.round(bitmap.getHeight() * scale), true);
			}
		}
		return new int[]{bitmap != null && saveJpeg(bitmap, outPath) ? 1 : 0, landscape ? 1 : 0};
	}

	private static boolean saveJpeg(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Decodes the picture halved as often as it stays at least reqWidth x reqHeight; null when the
	 * file is no picture.
	 */
	static Bitmap decodeScaled(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}

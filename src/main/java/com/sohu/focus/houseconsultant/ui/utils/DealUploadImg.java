/*
 * Prepares a local image for upload on a worker thread. It decodes the file downsampled to fit a
 * requested size, turns it upright from its EXIF orientation, and writes it as a JPEG under the
 * data path. It then hands the bitmap and the saved path back to the caller's thread through a
 * Handler. One shared instance owns the thread pool, so all requests share the same workers.
 */
package com.sohu.focus.houseconsultant.ui.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.model.PicMessage;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DealUploadImg {
	private String mMyUID="uid";
	/**
	 * Because the queue is unbounded, the pool never grows past its two core threads; further
	 * tasks wait in the queue.
	 */
	ThreadPoolExecutor tpe = new ThreadPoolExecutor(2, 4, 3, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>());
	private String rootPath;
	private static DealUploadImg ourInstance;

	private DealUploadImg() {
		this.rootPath = CommonUtils.getDataPath();

	}

	public static DealUploadImg getInstance() {
		synchronized (DealUploadImg.class) {
			if (ourInstance == null) {
				ourInstance = new DealUploadImg();
			}
		}

		return ourInstance;
	}

	/**
	 * 计算图片的缩放比例
	 */
	private int computeScale(BitmapFactory.Options bounds, int maxWidth,
			int maxHeight) {
		int scale = 1;
		if (bounds != null) {
			LogUtils.i(bounds.outWidth+"     :     "+ bounds.outHeight );
			// This uses float division and then truncation. For example, a 1000x3000 image with a
			// limit of 500x500 gives 2 and 6, and the larger value, 6, is used so both sides fit.
			// An image already inside the limits gives 0, which is clamped to 1.
			int scaleWidth = (int) (bounds.outWidth / (float) maxWidth);
			int scaleHeight = (int) (bounds.outHeight / (float) maxHeight);
			scale = scaleWidth > scaleHeight ? scaleWidth : scaleHeight;
			if (scale < 1)
				scale = 1;
		}
		return scale;
	}

	public void dealRealPic(final String path, final int width,final int height, final ILoadImageCallback callback) {

		// A Handler built without a Looper binds to the calling thread's Looper. This method must
		// therefore run on a thread that has one, and the callback then runs there.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				PicMessage picMessge = (PicMessage) msg.obj;
				// The saved JPEG path goes in as the second argument and the source path as the
				// third.
				callback.onLoadImageCallBack(picMessge.getBitmap(),
						picMessge.getUrl(), path);
				LogUtils.i("Path  :   +  "+picMessge.getUrl()+" ---  "+path);
			}

		};

		tpe.execute(new Runnable() {
			@Override
			public void run() {
				File file = new File(rootPath);
				if (!file.exists()) {
					file.mkdirs();
				}
				// The name is an md5 of the source path plus the uid field, so one source always
				// maps to the same output file.
				String newPath = CommonUtils.md5(path+"_"+mMyUID);
				String url = rootPath + newPath + ".jpg";

				Bitmap bitmap = cropBitmap(path, width, height);

				// Orientation is read from the source file, because the decoded bitmap carries no
				// EXIF data.
				int bitmapDegree = getBitmapDegree(path);
				if (bitmap != null && bitmapDegree != 0)
					bitmap = rotateBitmapByDegree(bitmap, bitmapDegree);

				// The message is sent even when decoding failed, so the callback can receive a
				// null bitmap with a path that was never written.
				Message msg = Message.obtain();

				saveBitmapToSdCard(bitmap, url);
				PicMessage messge = new PicMessage();
				messge.setBitmap(bitmap);
				messge.setUrl(url);

				msg.obj = messge;
				handler.sendMessage(msg);

			}
		});
	}

	/**
	 * 读取图片的旋转的角度
	 */
	private int getBitmapDegree(String path) {
		int degree = 0;
		try {
			// 从指定路径下读取图片，并获取其EXIF信息
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转信息
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

	/***
	 * 根据旋转角度，将图片进行旋转
	 */
	public Bitmap rotateBitmapByDegree(Bitmap bm, int orientationDegree) {

		Bitmap returnBm = null;

		// 根据旋转角度，生成旋转矩阵
		Matrix matrix = new Matrix();
		matrix.postRotate(orientationDegree);
		try {
			// 将原始图片按照旋转矩阵进行旋转，并得到新的图片
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		// On OutOfMemoryError the unrotated bitmap is returned. The input is recycled only when a
		// new bitmap replaced it, so callers must use the returned one.
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}

		return returnBm;
	}

	private Bitmap cropBitmap(String path, int with, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height without allocating pixels; the second
		// pass decodes using the computed sample size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		LogUtils.i("computeScale   :    "+computeScale(options, with, height));
		options.inSampleSize = computeScale(options, with, height);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = null;

		try {
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError outofMemoryError) {
			outofMemoryError.printStackTrace();
		}
		return bitmap;
	}

	public static void saveBitmapToSdCard(Bitmap bitmap, String imgPath) {
		if (bitmap != null) {
			File f = new File(imgPath);
			// An existing file is left as it is, so a repeated request for the same source keeps
			// the first saved image.
			if (!f.exists()) {
				try {
					f.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				FileOutputStream fout = null;
				try {
					fout = new FileOutputStream(f);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				if (fout != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
					try {
						fout.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						fout.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}
	}

	public interface ILoadImageCallback {

		void onLoadImageCallBack(Bitmap bitmap, String path, String uri);
	}
}

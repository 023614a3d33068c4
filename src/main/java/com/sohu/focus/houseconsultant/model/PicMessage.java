package com.sohu.focus.houseconsultant.model;

import android.graphics.Bitmap;

/**
 * A processed picture handed from DealUploadImg's worker thread to its handler: the bitmap and the
 * path of the JPEG it was saved to.
 */
public class PicMessage {

	private Bitmap bitmap;

	private String url;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Umeng share SDK, which no Maven registry serves and whose shares need the
 * platforms' apps: an image to share, from a URL, a bitmap or a resource, with its thumbnail.
 */
public class UMImage {

    private String url;

    private Bitmap bitmap;

    private int resId;

    private UMImage thumb;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}

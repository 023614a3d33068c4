/*
 * Pairs an already loaded image with the link it opens. It has no JSON annotations and holds a
 * Bitmap, so it lives only in memory.
 */
package com.sohu.focus.houseconsultant.model;

import android.graphics.Bitmap;

/**
 * 首页轮播图：已加载的图片和它的链接
 */
public class CarouselModel {

    private String adHref;
    private Bitmap bitmap;

    public String getAdHref() {
        return adHref;
    }

    public void setAdHref(String adHref) {
        this.adHref = adHref;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

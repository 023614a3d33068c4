/*
 * Lazily creates one VolleyImageLoader on the first getLoader call and returns it afterwards;
 * synchronized so racing first calls share it.
 */
package com.sohu.focus.houseconsultant.common.imageloader;

/**
 * Gives the app's image loader.
 */
public class ImageLoaderFactory {

    private static ImageLoaderWrapper loader;

    public static synchronized ImageLoaderWrapper getLoader() {
        if (loader == null) {
            loader = new VolleyImageLoader();
        }
        return loader;
    }
}

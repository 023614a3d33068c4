package com.sohu.focus.houseconsultant.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.focus.houseconsultant.common.imageloader.VolleyImageLoader;

/**
 * Shows an image from a URL through Universal Image Loader.
 */
public class ImageLoaderUtils {

    /**
     * Nothing is cached, so each call fetches the URL again: the picture-code image lives at one
     * fixed URL and a new call must show a new code.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (!ImageLoader.getInstance().isInited()) {
            VolleyImageLoader.init(context.getApplicationContext());
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}

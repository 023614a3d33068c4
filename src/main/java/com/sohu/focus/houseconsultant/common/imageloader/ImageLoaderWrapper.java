/*
 * Contract for showing images in an ImageView from a local file or a URL, either whole or built
 * from a prefix and a key. DisplayOption carries the drawables to show while loading and on
 * failure.
 */
package com.sohu.focus.houseconsultant.common.imageloader;

import android.widget.ImageView;

import com.sohu.focus.framework.volley.toolbox.ImageLoadFinishListener;

import java.io.File;

public interface ImageLoaderWrapper {
    /**
     * Both fields are drawable resource ids. An implementation may substitute its own default
     * drawable when no option is passed.
     */
    public static class DisplayOption{
        public int loadingResId;
        public int loadErrorResId;
    }

    void displayImage(ImageView imageView, File imageFile, DisplayOption option);

    void displayImage(ImageView mIvTuan, String imageUrl, DisplayOption option, ImageLoadFinishListener listener);

    void displayImage(ImageView imageView, String imgUrlPrefix, String imgKey, DisplayOption option, ImageLoadFinishListener listener);

    void displayFullImage(ImageView imageView, String imageUrl, DisplayOption option, ImageLoadFinishListener listener);
}

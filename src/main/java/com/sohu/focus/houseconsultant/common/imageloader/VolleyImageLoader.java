/*
 * Shows images in ImageViews through two back ends: local files go through Universal Image Loader,
 * which init configures lazily, and http URLs go through RequestLoader. Each display method first
 * compares the view's String tag with the target URI and skips the load when they match, so a view
 * already showing that image is not reloaded. The ids in DisplayOption override the group_no_pic
 * default for both the loading and error drawables. For files, the shared listner field writes the
 * URI into the tag when loading completes, which is what lets the later tag check match.
 */
package com.sohu.focus.houseconsultant.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.volley.toolbox.ImageLoadFinishListener;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;

import java.io.File;

public class VolleyImageLoader implements ImageLoaderWrapper{

    /**
     * Prefix test that sends URLs to RequestLoader; "https" also matches because it starts with
     * these four letters.
     */
    private static final String HTTP = "http";

    /**
     * Package-private, so instances can only be created from within this package.
     */
    VolleyImageLoader(){
    }


    /**
     * Configures the process-wide ImageLoader singleton; the file overload calls it on first use
     * if nothing has initialised the loader yet.
     */
    public static void init(Context context){
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
        // NORM_PRIORITY is 5, so decoding threads run at priority 3, below the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 50 * 1024 * 1024 = 52,428,800 bytes of disk cache, with MD5-hashed file names.
        config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
        config.tasksProcessingOrder(QueueProcessingType.FIFO);
        // Caps bitmaps kept in the memory cache at 480x800 pixels.
        config.memoryCacheExtraOptions(480, 800);
// Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config.build());

    }


    @Override
    public void displayImage(ImageView imageView, File imageFile, DisplayOption option) {
        // Only this overload uses ImageLoader, so only this one checks for and performs the lazy
        // init.
        if(!ImageLoader.getInstance().isInited()){
            init(AppApplication.getInstance().getApplicationContext());
        }
        // Throws ClassCastException if the view's tag holds something other than a String.
        String imgTag = (String) imageView.getTag();
        String uri ;
        if(imageFile == null){
            // With a null file the URI is empty, so showImageForEmptyUri shows the error drawable.
            // If the tag is already "", the load is skipped entirely.
            uri = "";
        }else{
            uri = ImageDownloader.Scheme.FILE.wrap(imageFile.getAbsolutePath());
        }
        if (imgTag == null
                || !imgTag.equals(uri)) {
            int imageLoadingResId = R.drawable.group_no_pic;
            int imageErrorResId = R.drawable.group_no_pic;;
            if (option != null) {
                imageLoadingResId = option.loadingResId;
                imageErrorResId = option.loadErrorResId;
            }
            // RGB_565 uses 2 bytes per pixel instead of 4, and power-of-two subsampling shrinks
            // large files while decoding.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(imageLoadingResId)
                    .showImageForEmptyUri(imageErrorResId)
                    .showImageOnFail(imageErrorResId)
                    .cacheInMemory(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // Passing listner makes a successful load store uri as the view's tag.
            ImageLoader.getInstance().displayImage(uri, imageView, options, listner);
        }
    }


    @Override
    public void displayImage(ImageView imageView, String imageUrl, DisplayOption option, ImageLoadFinishListener listener) {
        // A null imageUrl throws NullPointerException at startsWith, whether or not the tag is
        // set.
        String imgTag = (String) imageView.getTag();
        if (imgTag == null
                || !imgTag.equals(imageUrl)) {
            int imageLoadingResId = R.drawable.group_no_pic;
            int imageErrorResId = R.drawable.group_no_pic;;
            if (option != null) {
                imageLoadingResId = option.loadingResId;
                imageErrorResId = option.loadErrorResId;
            }
            // URLs without the http prefix are ignored: the view keeps whatever it already shows
            // and the listener is never called.
            if(imageUrl.startsWith(HTTP)){
                RequestLoader.getInstance().displayImage(imageUrl,
                        imageView,
                        ImageView.ScaleType.FIT_XY,
                        imageLoadingResId,
                        imageErrorResId, "FIT_XY",
                        listener);
            }
        }

    }

    @Override
    public void displayImage(ImageView imageView, String imgUrlPrefix, String imgKey, DisplayOption option, ImageLoadFinishListener listener) {
        String imgTag = (String) imageView.getTag();
        String imgUrl = imgUrlPrefix+imgKey;
        if (imgTag == null
                || !imgTag.equals(imgUrl)) {
            int imageLoadingResId = R.drawable.group_no_pic;
            int imageErrorResId = R.drawable.group_no_pic;;
            if (option != null) {
                imageLoadingResId = option.loadingResId;
                imageErrorResId = option.loadErrorResId;
            }
            if(imgUrl.startsWith(HTTP)){
                RequestLoader.getInstance().displayImage(imgUrl,
                        imageView,
                        ImageView.ScaleType.FIT_XY,
                        imageLoadingResId,
                        imageErrorResId, "FIT_XY",
                        listener);
            }
        }
    }



    @Override
    public void displayFullImage(ImageView imageView, String imageUrl, DisplayOption option, ImageLoadFinishListener listener) {
        String imgTag = (String) imageView.getTag();
        if (imgTag == null
                || !imgTag.equals(imageUrl)) {
            int imageLoadingResId = R.drawable.group_no_pic;
            int imageErrorResId = R.drawable.group_no_pic;;
            if (option != null) {
                imageLoadingResId = option.loadingResId;
                imageErrorResId = option.loadErrorResId;
            }
            if(imageUrl.startsWith(HTTP)){
                // Differs from the single-URL overload only in scaling with FIT_CENTER, which
                // keeps the aspect ratio.
                RequestLoader.getInstance().displayImage(imageUrl,
                        imageView,
                        ImageView.ScaleType.FIT_CENTER,
                        imageLoadingResId,
                        imageErrorResId, "FIT_XY",
                        listener);
            }
        }
    }

    /**
     * Only completion acts, by saving the loaded URI as the view's tag. Failed or cancelled loads
     * leave the tag unchanged, so the next call for the same file tries again.
     */
    ImageLoadingListener listner = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            view.setTag(imageUri);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
}

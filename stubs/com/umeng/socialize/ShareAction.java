package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for the Umeng share SDK, which no Maven registry serves and whose shares need the
 * platforms' apps. No share app (WeChat, Weibo, QQ) is installed here, so share() reports onStart
 * and then onError to the callback, as Umeng does when the platform's app is missing.
 */
public class ShareAction {

    private final Activity activity;

    private SHARE_MEDIA platform;

    private UMShareListener callback;

    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
            callback.onError(platform, new Throwable("没有安装应用"));
        }
    }
}

/*
 * Turns a ShareInfo into a share request for one platform and launches it through the Umeng
 * ShareAction API. Each public shareTo method passes its own SHARE_MEDIA value, calling shareImage
 * when getShareType() is 1 and shareLink for any other value. Both builders pick an image source
 * in priority order, attach the listener set by setListener, and turn any exception into a failure
 * toast that names the platform. The activity is held weakly, so the engine does not keep a closed
 * screen alive.
 */
package com.sohu.focus.houseconsultant.live.share;

import android.app.Activity;
import android.content.Context;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.ToastUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.ref.WeakReference;

public class ShareEngine {
    /**
     * The garbage collector clears this once nothing else references the activity; getActivity
     * then returns null.
     */
    private final WeakReference<Activity> mActivity;
    private ShareListener mShareListener;

    public ShareEngine(Activity activity) {
        mActivity = new WeakReference<>(activity);
        // A caller that never calls setListener still gets the toasts defined in ShareListener.
        mShareListener = new ShareListener();
    }

    /**
     * Returns this so calls can chain, as in new ShareEngine(a).setListener(l).shareToQQ(info).
     */
    public ShareEngine setListener(ShareListener listener) {
        this.mShareListener = listener;
        return this;
    }

    public void shareToWechat(ShareInfo shareInfo) {
        if (shareInfo.getShareType() == 1) {
            shareImage(SHARE_MEDIA.WEIXIN, shareInfo);
        } else {
            shareLink(SHARE_MEDIA.WEIXIN, shareInfo);
        }
    }

    public void shareToCircle(ShareInfo shareInfo) {
        if (shareInfo.getShareType() == 1) {
            shareImage(SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo);
        } else {
            shareLink(SHARE_MEDIA.WEIXIN_CIRCLE, shareInfo);
        }
    }

    public void shareToWeibo(ShareInfo shareInfo) {
        if (shareInfo.getShareType() == 1) {
            shareImage(SHARE_MEDIA.SINA, shareInfo);
        } else {
            shareLink(SHARE_MEDIA.SINA, shareInfo);
        }
    }

    public void shareToQQ(ShareInfo shareInfo) {
        if (shareInfo.getShareType() == 1) {
            shareImage(SHARE_MEDIA.QQ, shareInfo);
        } else {
            shareLink(SHARE_MEDIA.QQ, shareInfo);
        }
    }

    public void shareToQzone(ShareInfo shareInfo) {
        if (shareInfo.getShareType() == 1) {
            shareImage(SHARE_MEDIA.QZONE, shareInfo);
        } else {
            shareLink(SHARE_MEDIA.QZONE, shareInfo);
        }
    }

    /**
     * Supplies the display name used in failure toasts. A platform not listed here, or null, gives
     * an empty string, so the message then starts directly with the failure text.
     */
    static String getSharePlatName(SHARE_MEDIA share_media) {
        String platName = "";
        if (share_media == SHARE_MEDIA.WEIXIN) {
            platName = "微信";
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            platName = "朋友圈";
        } else if (share_media == SHARE_MEDIA.QQ) {
            platName = "QQ";
        } else if (share_media == SHARE_MEDIA.QZONE) {
            platName = "QQ空间";
        } else if (share_media == SHARE_MEDIA.SINA) {
            platName = "微博";
        }
        return platName;
    }

    /**
     * The thumbnail comes from the first source that is present: the thumbnail URL, then the main
     * image URL, then an unrecycled bitmap, and finally the app icon, so the link card always has
     * an image. For example, an empty thumbnail with a set image URL gives a thumbnail built from
     * the image URL.
     */
    public void shareLink(SHARE_MEDIA share_media, ShareInfo shareInfo) {
        try {
            UMImage thumbImage;
            if (CommonUtils.notEmpty(shareInfo.getThumbnail())) {
                thumbImage = new UMImage(getContext(), shareInfo.getThumbnail());
            } else if (CommonUtils.notEmpty(shareInfo.getImage())) {
                thumbImage = new UMImage(getContext(), shareInfo.getImage());
            } else if (shareInfo.getBitmap() != null && !shareInfo.getBitmap().isRecycled()) {
                thumbImage = new UMImage(getContext(), shareInfo.getBitmap());
            } else {
                thumbImage = new UMImage(getContext(), R.mipmap.app_icon);
            }
            //分享链接
            UMWeb web = new UMWeb(shareInfo.getUrl());
            web.setTitle(shareInfo.getTitle());
            web.setDescription(shareInfo.getDesc());
            web.setThumb(thumbImage);
            new ShareAction(getActivity())
                    .setPlatform(share_media)
                    .setCallback(mShareListener)
                    .withMedia(web)
                    .share();
        } catch (Exception ex) {
            ToastUtils.showShort(getContext(), getSharePlatName(share_media) + "分享失败，请确认应用是否安装正确");
        }
    }

    /**
     * Needs a picture to share: the image URL, or else an unrecycled bitmap. With neither (for
     * example, an empty image and a recycled bitmap), it shows an image failure toast and returns
     * without calling the platform.
     */
    public void shareImage(SHARE_MEDIA share_media, ShareInfo shareInfo) {
        try {
            UMImage umImage;
            if (CommonUtils.notEmpty(shareInfo.getImage())) {
                umImage = new UMImage(getContext(), shareInfo.getImage());
            } else if (shareInfo.getBitmap() != null && !shareInfo.getBitmap().isRecycled()) {
                umImage = new UMImage(getContext(), shareInfo.getBitmap());
            } else {
                ToastUtils.showShort(getContext(), "分享图片失败");
                return;
            }

            // 缩略图
            UMImage thumbImg = CommonUtils.notEmpty(shareInfo.getThumbnail()) ?
                    new UMImage(getContext(), shareInfo.getThumbnail()) : umImage;

            umImage.setThumb(thumbImg);

            new ShareAction(getActivity())
                    .setPlatform(share_media)
                    .setCallback(mShareListener)
                    .withMedia(umImage)
                    .share();

        } catch (Exception ex) {
            ToastUtils.showShort(getContext(), getSharePlatName(share_media) + "分享失败，请确认应用是否安装正确");
        }
    }

    private Activity getActivity() {
        return mActivity.get();
    }

    private Context getContext() {
        return mActivity.get().getApplicationContext();
    }
}

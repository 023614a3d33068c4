/*
 * Default share callback that reports each outcome as a toast: success, cancellation, or a failure
 * message that names the platform through ShareEngine.getSharePlatName. It uses the application
 * context from AppApplication, so it needs no live activity.
 */
package com.sohu.focus.houseconsultant.live.share;

import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public  class ShareListener implements UMShareListener {

    /**
     * Nothing is shown when a share begins.
     */
    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        ToastUtils.showShort(AppApplication.getInstance().getApplicationContext(),"分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.showShort(AppApplication.getInstance().getApplicationContext(), ShareEngine.getSharePlatName(share_media) + "分享失败，请确认应用是否安装正确");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showShort(AppApplication.getInstance().getApplicationContext(), "分享取消");
    }
}

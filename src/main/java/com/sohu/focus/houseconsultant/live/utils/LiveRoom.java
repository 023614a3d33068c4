/*
 * Wraps a single TXLivePusher that is created on first use and released by logout. LiveRoom also
 * acts as the pusher's listener and turns SDK events into CreateRoomCallback calls. The expected
 * order is startLocalPreview and createRoom, then logout. Most setters call getPusher and will
 * therefore create a pusher if none exists. stopBGM, pauseBGM and resumeBGM do nothing when there
 * is no pusher.
 */
package com.sohu.focus.houseconsultant.live.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 直播间：主播端推流和预览的封装，由 TCLiveRoomMgr 持有唯一一份（用 application context 创建）。
 * 推流地址由服务端创建直播间时给出（hostRtmpUrl），createRoom 用它开始推流；logout 结束推流和预览。
 */
public class LiveRoom implements ITXLivePushListener {

    /**
     * 开始推流的结果；推流中断也从 onError 报出。
     */
    public interface CreateRoomCallback {
        void onSuccess();

        void onError(int errCode, String errInfo);
    }

    private Context mContext;
    private TXLivePusher mTXLivePusher;
    /**
     * This is cleared when startPusher fails and in logout, so a page that has finished no longer
     * receives push events.
     */
    private CreateRoomCallback mCreateRoomCallback;
    /**
     * Guarantees that onSuccess runs at most once per createRoom, even if PUSH_BEGIN is reported
     * more than once.
     */
    private boolean mPushBegin = false;

    public LiveRoom(Context context) {
        this.mContext = context;
    }

    /**
     * 推流器在第一次用到时创建，logout 后释放，下次再用时重建。
     */
    private TXLivePusher getPusher() {
        if (mTXLivePusher == null) {
            mTXLivePusher = new TXLivePusher(mContext);
            // The listener is attached only when the pusher is created, so it is set once per
            // pusher instance.
            mTXLivePusher.setPushListener(this);
        }
        return mTXLivePusher;
    }

    /**
     * 打开摄像头预览
     */
    public void startLocalPreview(TXCloudVideoView videoView) {
        videoView.setVisibility(View.VISIBLE);
        getPusher().startCameraPreview(videoView);
    }

    /**
     * 向推流地址开始推流；连上服务器后回调 onSuccess，地址无效或推流中断回调 onError。
     */
    public void createRoom(String pushUrl, CreateRoomCallback callback) {
        mCreateRoomCallback = callback;
        // Reset so that a new createRoom can report success again.
        mPushBegin = false;
        int ret = getPusher().startPusher(pushUrl);
        // A nonzero return means pushing never started. The callback is cleared before onError is
        // called, so no later SDK event can reach it.
        if (ret != 0) {
            mCreateRoomCallback = null;
            if (callback != null) {
                callback.onError(ret, "推流地址无效");
            }
        }
    }

    /**
     * 停止推流、背景音乐和预览，释放推流器。
     */
    public void logout() {
        if (mTXLivePusher != null) {
            // The listener is detached first, so events raised while the pusher shuts down do not
            // reach the page.
            mTXLivePusher.setPushListener(null);
            mTXLivePusher.stopBGM();
            mTXLivePusher.stopPusher();
            mTXLivePusher.stopCameraPreview(true);
            // The next call to getPusher builds a new pusher. Settings made before logout, such as
            // beauty, mirror and volume, are not carried over to it.
            mTXLivePusher = null;
        }
        mCreateRoomCallback = null;
        mPushBegin = false;
    }

    /**
     * 切到后台时暂停推流，回到前台再继续。
     */
    public void switchToBackground() {
        // When there is no pusher or it is not pushing, there is nothing to pause, and switching
        // does nothing.
        if (mTXLivePusher != null && mTXLivePusher.isPushing()) {
            mTXLivePusher.pausePusher();
        }
    }

    public void switchToForeground() {
        if (mTXLivePusher != null && mTXLivePusher.isPushing()) {
            mTXLivePusher.resumePusher();
        }
    }

    public void setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        getPusher().setBeautyFilter(style, beautyLevel, whiteningLevel, ruddyLevel);
    }

    public void setFaceSlimLevel(int level) {
        getPusher().setFaceSlimLevel(level);
    }

    public void setEyeScaleLevel(int level) {
        getPusher().setEyeScaleLevel(level);
    }

    public void switchCamera() {
        getPusher().switchCamera();
    }

    public void setMirror(boolean enable) {
        getPusher().setMirror(enable);
    }

    /**
     * @return false 表示打开失败（前置摄像头没有闪光灯）
     */
    public boolean turnOnFlashLight(boolean enable) {
        return getPusher().turnOnFlashLight(enable);
    }

    public boolean playBGM(String path) {
        return getPusher().playBGM(path);
    }

    public void stopBGM() {
        // The null check means stopping music never creates a pusher just to call stopBGM.
        if (mTXLivePusher != null) {
            mTXLivePusher.stopBGM();
        }
    }

    public void pauseBGM() {
        if (mTXLivePusher != null) {
            mTXLivePusher.pauseBGM();
        }
    }

    public void resumeBGM() {
        if (mTXLivePusher != null) {
            mTXLivePusher.resumeBGM();
        }
    }

    /**
     * @param volume 0 ~ 1
     */
    public void setBGMVolume(float volume) {
        getPusher().setBGMVolume(volume);
    }

    /**
     * @param volume 0 ~ 1
     */
    public void setMicVolume(float volume) {
        getPusher().setMicVolume(volume);
    }

    @Override
    public void onPushEvent(int event, Bundle param) {
        // Only the first PUSH_BEGIN after createRoom is forwarded. Later duplicates are dropped by
        // mPushBegin.
        if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
            if (!mPushBegin && mCreateRoomCallback != null) {
                mPushBegin = true;
                mCreateRoomCallback.onSuccess();
            }
        } else if (event < 0) {
            // 推流出错（如网络断开），交给页面处理
            if (mCreateRoomCallback != null) {
                // Uses the SDK's description when one is present and falls back to a fixed message
                // otherwise.
                String msg = param != null ? param.getString(TXLiveConstants.EVT_DESCRIPTION) : null;
                mCreateRoomCallback.onError(event, msg == null ? "推流失败" : msg);
            }
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }
}

package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

/**
 * Stand-in for the Tencent LiteAV SDK's live pusher. The SDK captures the camera and microphone,
 * encodes them and pushes to Tencent's RTMP servers through native code; none of that can run
 * here. This pusher captures and encodes nothing: it keeps its state (preview view, pushing,
 * paused, camera side, mirror, flash, beauty levels, background music and volumes) and reports it
 * to its listener on the main thread as the SDK does: PUSH_EVT_PUSH_BEGIN once a push to an rtmp://
 * address has started.
 */
public class TXLivePusher {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener mListener;
    private TXCloudVideoView mPreviewView;
    private String mPushUrl;
    private boolean mPushing;
    private boolean mPaused;
    private boolean mFrontCamera = true;
    private boolean mMirror;
    private boolean mFlashOn;
    private int mBeautyStyle;
    private int mBeautyLevel;
    private int mWhiteningLevel;
    private int mRuddyLevel;
    private int mFaceSlimLevel;
    private int mEyeScaleLevel;
    private String mBgmPath;
    private boolean mBgmPaused;
    private float mBgmVolume = 1.0f;
    private float mMicVolume = 1.0f;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        mListener = listener;
    }

    public void startCameraPreview(TXCloudVideoView view) {
        mPreviewView = view;
    }

    public void stopCameraPreview(boolean isNeedClearLastImg) {
        mPreviewView = null;
        mFlashOn = false;
    }

    /**
     * @return 0 when the push starts, -1 when the address is not an rtmp:// address
     */
    public int startPusher(String url) {
        if (url == null || !url.trim().startsWith("rtmp://")) {
            return -1;
        }
        mPushUrl = url.trim();
        mPushing = true;
        mPaused = false;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && mPushing) {
                    Bundle param = new Bundle();
                    param.putString(TXLiveConstants.EVT_DESCRIPTION, "已经连接推流服务器");
                    mListener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, param);
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        mPushing = false;
        mPaused = false;
        mPushUrl = null;
    }

    public boolean isPushing() {
        return mPushing;
    }

    public void pausePusher() {
        if (mPushing) {
            mPaused = true;
        }
    }

    public void resumePusher() {
        mPaused = false;
    }

    /**
     * The flash goes off when the camera changes side.
     */
    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
        mFlashOn = false;
    }

    public boolean setMirror(boolean enable) {
        mMirror = enable;
        return true;
    }

    /**
     * The front camera has no flash, as on a phone: turning it on there fails.
     */
    public boolean turnOnFlashLight(boolean enable) {
        if (mFrontCamera && enable) {
            return false;
        }
        mFlashOn = enable;
        return true;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        mBeautyStyle = style;
        mBeautyLevel = beautyLevel;
        mWhiteningLevel = whiteningLevel;
        mRuddyLevel = ruddyLevel;
        return true;
    }

    public boolean setFaceSlimLevel(int level) {
        mFaceSlimLevel = level;
        return true;
    }

    public boolean setEyeScaleLevel(int level) {
        mEyeScaleLevel = level;
        return true;
    }

    /**
     * @return false when the file does not exist
     */
    public boolean playBGM(String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        mBgmPath = path;
        mBgmPaused = false;
        return true;
    }

    public boolean stopBGM() {
        mBgmPath = null;
        mBgmPaused = false;
        return true;
    }

    public boolean pauseBGM() {
        mBgmPaused = mBgmPath != null;
        return true;
    }

    public boolean resumeBGM() {
        mBgmPaused = false;
        return true;
    }

    public boolean setBGMVolume(float volume) {
        mBgmVolume = volume;
        return true;
    }

    public boolean setMicVolume(float volume) {
        mMicVolume = volume;
        return true;
    }
}

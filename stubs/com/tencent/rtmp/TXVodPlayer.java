package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stand-in for the Tencent LiteAV SDK's on-demand player. The SDK decodes and renders through
 * native code and plays only Tencent Cloud links; neither can run here. This player decodes
 * nothing: it keeps its settings and its play state (playing, paused, muted, position) and reports
 * that state to its listener on the main thread, as the SDK does: a progress event (position and
 * duration in seconds; the duration stays 0, as nothing is decoded) when playback starts, resumes
 * or seeks.
 */
public class TXVodPlayer {

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private TXCloudVideoView mPlayerView;
    private TXVodPlayConfig mConfig;
    private int mRenderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
    private int mRenderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
    private boolean mAutoPlay = true;
    private String mUrl;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mMute;
    private int mPosition;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setRenderRotation(int rotation) {
        mRenderRotation = rotation;
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public void setConfig(TXVodPlayConfig config) {
        mConfig = config;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * @return 0 when playback starts, -1 for an empty link, -2 for a link that is not http(s)
     */
    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.trim().length() == 0) {
            return -1;
        }
        if (!playUrl.startsWith("http://") && !playUrl.startsWith("https://")) {
            return -2;
        }
        mUrl = playUrl;
        mPlaying = true;
        mPaused = !mAutoPlay;
        mPosition = 0;
        if (mAutoPlay) {
            reportProgress();
        }
        return 0;
    }

    public int stopPlay(boolean isNeedClearLastImg) {
        mPlaying = false;
        mPaused = false;
        mPosition = 0;
        return 0;
    }

    public void pause() {
        if (mPlaying) {
            mPaused = true;
        }
    }

    public void resume() {
        if (mPlaying && mPaused) {
            mPaused = false;
            reportProgress();
        }
    }

    public void seek(int time) {
        if (mPlaying) {
            mPosition = Math.max(0, time);
            reportProgress();
        }
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    private void reportProgress() {
        final int position = mPosition;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && mPlaying) {
                    Bundle param = new Bundle();
                    param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, position);
                    param.putInt(TXLiveConstants.EVT_PLAY_DURATION, 0);
                    mListener.onPlayEvent(TXVodPlayer.this, TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
                }
            }
        });
    }
}

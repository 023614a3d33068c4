/*
 * Records microphone audio into one AAC file and plays that same file back, reporting progress
 * through OnAudioStateListenter. getInstance keeps one shared manager and swaps it, after
 * cancelling the old one, when asked for a different file. The expected order is prepareAudio,
 * then stopRecord, which fires prepareFinish, then startPlayMedia and optionally stop, each ending
 * in playMediaFinish. cancel tears down both recorder and player without any callback, and
 * clearMedia deletes the file. The recorder and player fields are the state all these calls share,
 * and each is nulled once released.
 */
package com.sohu.focus.houseconsultant.promote.utils;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音与播放：录音写入一个 .aac 文件，播放同一个文件。同一时间只有一个录音或播放。
 */
public class AudioManager {

    /**
     * The shared manager: replaced in getInstance when the file differs, and cleared by cancel
     * when the cancelled manager is the current one.
     */
    private static AudioManager mInstance;

    private File mFile;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private OnAudioStateListenter mListener;

    private AudioManager(File file) {
        mFile = file;
    }

    /**
     * Returns the manager of this file. A different file replaces the shared manager; the old one
     * is cancelled first, so nothing of it keeps recording or playing.
     */
    public static synchronized AudioManager getInstance(File file) {
        if (mInstance == null || !file.equals(mInstance.mFile)) {
            if (mInstance != null) {
                mInstance.cancel();
            }
            mInstance = new AudioManager(file);
        }
        return mInstance;
    }

    public void setOnAudioStateListenter(OnAudioStateListenter listener) {
        mListener = listener;
    }

    /**
     * 开始录音
     */
    public void prepareAudio() {
        try {
            // The recorder opens this path during prepare, so the folder must exist before then.
            File dir = mFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releaseRecorder();
        }
    }

    /**
     * 结束录音，录音文件可以播放了
     */
    public void stopRecord() {
        if (mRecorder != null) {
            try {
                // MediaRecorder.stop throws when nothing usable was recorded, for example when
                // stopped right after start; the partial file is then deleted and prepareFinish is
                // not fired.
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                releaseRecorder();
                mFile.delete();
                return;
            }
            releaseRecorder();
        }
        if (mListener != null) {
            mListener.prepareFinish();
        }
    }

    /**
     * 播放录音文件，播完回调 playMediaFinish
     */
    public void startPlayMedia() {
        // Dropping any earlier player makes a repeated call restart from the beginning instead of
        // playing two copies at once.
        releasePlayer();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(mFile.getAbsolutePath());
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    releasePlayer();
                    if (mListener != null) {
                        mListener.playMediaFinish();
                    }
                }
            });
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            releasePlayer();
            if (mListener != null) {
                mListener.playMediaFinish();
            }
        }
    }

    /**
     * 停止播放，和播完一样回调 playMediaFinish
     */
    public void stop() {
        // Only a live player triggers the callback; calling stop while idle does nothing.
        if (mPlayer != null) {
            releasePlayer();
            if (mListener != null) {
                mListener.playMediaFinish();
            }
        }
    }

    /**
     * 放弃录音和播放，不回调
     */
    public void cancel() {
        releaseRecorder();
        releasePlayer();
        // The listener is dropped, so a caller reusing this manager must set it again to get
        // callbacks.
        mListener = null;
        // Guarded so cancelling a manager that was already replaced cannot clear the newer shared
        // one.
        if (mInstance == this) {
            mInstance = null;
        }
    }

    /**
     * 删除录音文件
     */
    public void clearMedia() {
        // The player is released first so the file is no longer held open when it is deleted.
        releasePlayer();
        if (mFile != null && mFile.exists()) {
            mFile.delete();
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            // isPlaying throws IllegalStateException when the player is in an error state;
            // catching it still lets release run.
            try {
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public interface OnAudioStateListenter {
        /**
         * 录音结束，文件已就绪
         */
        void prepareFinish();

        /**
         * 播放结束或被停止
         */
        void playMediaFinish();
    }
}

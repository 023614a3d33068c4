/*
 * Inflates audio_ctrl into itself and drives the room's background music and microphone volume.
 * The host must call setPusher when pushing starts and pass null when it stops, forward the
 * music-picker result to processActivityResult, and call unInit when leaving. Volumes always come
 * from the two SeekBars' progress divided by 100. mBgmPath records whether a track started from
 * this panel is playing, and stopBGM resets both the panel and the plugin bar.
 */
package com.sohu.focus.houseconsultant.live.widge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.utils.LiveRoom;

import java.io.File;

/**
 * 直播背景音乐面板：选择音乐、停止、调节麦克风和背景音乐音量。
 * 选歌交给系统（请求码 1），页面在 onActivityResult 里把结果交回 processActivityResult。
 * 播放中在插件栏（setPluginLayout 传入）显示歌名，点插件栏重新打开面板，点关闭停止播放。
 */
public class TCAudioControl extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * The host compares this code in onActivityResult before passing the returned Uri to
     * processActivityResult.
     */
    public static final int REQUEST_CODE_SELECT_MUSIC = 1;

    private Context mContext;
    private LiveRoom mPusher;
    private LinearLayout mPluginLayout;
    private TextView mPluginName;
    private TextView mBgmName;
    private SeekBar mMicVolume;
    private SeekBar mBgmVolume;
    /**
     * Non-null only while a track started here is playing. stopBGM checks it to decide whether the
     * pusher needs to be stopped.
     */
    private String mBgmPath;

    public TCAudioControl(Context context) {
        this(context, null);
    }

    public TCAudioControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.audio_ctrl, this);
        mBgmName = (TextView) findViewById(R.id.audio_bgm_name);
        mMicVolume = (SeekBar) findViewById(R.id.audio_mic_volume);
        mBgmVolume = (SeekBar) findViewById(R.id.audio_bgm_volume);
        mMicVolume.setOnSeekBarChangeListener(this);
        mBgmVolume.setOnSeekBarChangeListener(this);
        findViewById(R.id.btn_select_bgm).setOnClickListener(this);
        findViewById(R.id.btn_stop_bgm).setOnClickListener(this);
    }

    /**
     * 播放中显示的插件栏
     */
    public void setPluginLayout(LinearLayout pluginLayout) {
        mPluginLayout = pluginLayout;
        // A null plugin bar is allowed. The track name is then shown only inside the panel.
        if (mPluginLayout == null) {
            return;
        }
        mPluginName = (TextView) mPluginLayout.findViewById(R.id.audio_plugin_name);
        mPluginLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.VISIBLE);
            }
        });
        mPluginLayout.findViewById(R.id.btn_audio_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing from the bar stops the music and also hides this panel.
                stopBGM();
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * 开始推流时传入直播间，停止推流时传 null
     */
    public void setPusher(LiveRoom pusher) {
        mPusher = pusher;
        if (mPusher != null) {
            // The current slider positions are pushed to a new room so its volume matches the
            // sliders. For example, progress 60 becomes 0.6.
            mPusher.setMicVolume(mMicVolume.getProgress() / 100f);
            mPusher.setBGMVolume(mBgmVolume.getProgress() / 100f);
        }
    }

    public void unInit() {
        stopBGM();
    }

    /**
     * 系统选歌返回的文件
     */
    public void processActivityResult(Uri uri) {
        String path = getPath(uri);
        // The Uri must resolve to a path that is an existing regular file.
        if (path == null || !new File(path).isFile()) {
            Toast.makeText(mContext, "获取音乐文件失败", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mPusher == null) {
            Toast.makeText(mContext, "开始直播后才能播放背景音乐", Toast.LENGTH_SHORT).show();
            return;
        }
        // The previous track is stopped before the new one starts playing.
        if (mBgmPath != null) {
            mPusher.stopBGM();
        }
        if (mPusher.playBGM(path)) {
            mBgmPath = path;
            // The volume is applied again right after playBGM succeeds, so the new track follows
            // the slider.
            mPusher.setBGMVolume(mBgmVolume.getProgress() / 100f);
            String name = new File(path).getName();
            mBgmName.setText(name);
            if (mPluginLayout != null) {
                mPluginName.setText(name);
                mPluginLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // mBgmPath is cleared before stopBGM, so stopBGM only resets the UI and makes no
            // second pusher.stopBGM call.
            mBgmPath = null;
            stopBGM();
            Toast.makeText(mContext, "播放背景音乐失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void stopBGM() {
        // The panel UI is reset even when nothing is playing.
        if (mPusher != null && mBgmPath != null) {
            mPusher.stopBGM();
        }
        mBgmPath = null;
        mBgmName.setText("");
        if (mPluginLayout != null) {
            mPluginLayout.setVisibility(View.GONE);
        }
    }

    private String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // For file Uris the path is used directly. Any other Uri is looked up through MediaStore's
        // DATA column, and null is returned when there is no row or no such column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
            cursor.close();
        }
        return path;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_bgm:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("audio/*");
                ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_SELECT_MUSIC);
                break;
            case R.id.btn_stop_bgm:
                stopBGM();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Without a room, the sliders still move. Their positions are read later by setPusher and
        // processActivityResult.
        if (mPusher == null) {
            return;
        }
        if (seekBar.getId() == R.id.audio_mic_volume) {
            // fromUser is not checked, so progress changes made in code also update the room.
            mPusher.setMicVolume(progress / 100f);
        } else if (seekBar.getId() == R.id.audio_bgm_volume) {
            mPusher.setBGMVolume(progress / 100f);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

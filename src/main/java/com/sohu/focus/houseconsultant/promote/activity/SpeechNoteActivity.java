/*
 * Records a voice note of up to 60 seconds for a clue, lets the user play it back or delete it,
 * and uploads it as a multipart POST. mCurrentStatus drives a cycle of PREPARE → START → FINISH →
 * PLAY → FINISH, and changeState maps each state to the labels and buttons shown. mTimeHandle
 * ticks once a second, counting up while recording and down while playing, and ends each phase;
 * AudioManager callbacks also move the state. The audio file path and the manager are set up only
 * after storage access is granted, either in initData or in onRequestPermissionsResult.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.LoaderInterface;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.utils.AudioManager;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.UploadAudioRequestLoader;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SpeechNoteActivity extends BaseActivity {

    /**
     * 录音状态
     */
    private int mCurrentStatus = 0;

    /**
     * State codes held in mCurrentStatus. PREPARE means no recording exists, START means recording
     * is in progress, FINISH means a recording is ready to play, save or delete, and PLAY means
     * playback is in progress.
     */
    private final int AUDIO_STATUS_PREPARE = 0;
    private final int AUDIO_STATUS_START = 1;
    private final int AUDIO_STATUS_FINISH = 2;
    private final int AUDIO_STATUS_PLAY = 3;


    /**
     * Directory from CommonUtil.getSaveMediaPath. mDefaultPath is this directory plus a
     * millisecond timestamp and ".aac", and is the file that is both recorded to and uploaded.
     */
    private String mBasePath;
    private String mDefaultPath;

    /**
     * Stop signals polled by mTimeHandle: clearing either flag ends the current phase at the next
     * one-second tick rather than at once. isPlaying is also written from the manager's
     * playMediaFinish callback.
     */
    private boolean isRecording;
    private volatile boolean isPlaying;

    private RelativeLayout mTitle;

    private TextView mAudioStatus;

    private TextView mRecordTime;
    /**
     * 顶部的通知栏
     */
    private TextView mNotificationText;
    /**
     * 操作按钮
     */
    private TextView mRecordController;

    /**
     * 删除按钮
     */
    private TextView mAudioDelete;
    /**
     * 保存按钮
     */
    private TextView mAudioSave;

    /**
     * Clue id from the launching intent's "clueId" extra, sent with the upload.
     */
    private String clueId;

    private String mNewPath;

    /**
     * 时间变量 单位s
     */
    private int mTotleTime = 0;

    /**
     * 更新handle
     */
    private Handler mRefreshHandler = new Handler() {
        // Lets code outside handleMessage refresh the UI by posting a message. The handler is
        // created with the activity, so changeState runs on the thread that built it, the main
        // thread for an activity.
        public void handleMessage(Message msg) {
            changeState();
        }
    };

    /**
     * One-second timer: each message handles one tick and posts the next one 1000 ms later until
     * the phase ends, so each start posts a single message and that chain keeps itself going.
     */
    private Handler mTimeHandle = new Handler() {

        public void handleMessage(Message msg) {
            if (mCurrentStatus == AUDIO_STATUS_START) {
                // Recording ends after 60 ticks or once the user has tapped stop. count then holds
                // the length in seconds: a tap after 12 ticks gives mTotleTime 12, shown as
                // "00:12".
                if (count == 60 || !isRecording) {
                    mTotleTime = count;
                    setTime(count);
                    if (mAudioManager != null) {
                        // This branch does not set FINISH itself; that move is left to the
                        // manager's prepareFinish callback.
                        mAudioManager.stopRecord();
                        // A failed stop leaves no file: back to PREPARE, as after a delete.
                        if (!new File(mDefaultPath).exists()) {
                            mCurrentStatus = AUDIO_STATUS_PREPARE;
                            mTotleTime = 0;
                            count = 0;
                            changeState();
                        }
                    }
                } else {
                    // Not done yet: advance one second and schedule the next tick.
                    count++;
                    setTime(count);
                    mTimeHandle.sendEmptyMessageDelayed(0, 1000);
                }
            } else {
                if (mCurrentStatus == AUDIO_STATUS_PLAY) {
                    // Playback counts down from the recorded length. At zero, or once isPlaying is
                    // cleared, both the display and count go back to the full length so a later
                    // play starts from it again, e.g. 12, 11 … 0, then "00:12".
                    if (count == 0 || !isPlaying) {
                        setTime(mTotleTime);
                        count = mTotleTime;
                        mCurrentStatus = AUDIO_STATUS_FINISH;
                        mRefreshHandler.sendEmptyMessage(0);
                    } else {
                        count--;
                        setTime(count);
                        mTimeHandle.sendEmptyMessageDelayed(0, 1000);
                    }
                }
            }
        }
    };
    /**
     * Seconds counter shared by both phases: it rises during recording, falls during playback, and
     * is zeroed on delete or on a failed stop.
     */
    private int count = 0;

    /**
     * Stays null until a non-empty save directory is known; while it is null, the record tap falls
     * back to initData.
     */
    private AudioManager mAudioManager;

    /**
     * 初始化布局
     */
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.audio_note);
        // The status bar tint is applied only when light mode can be set. When
        // setTranslucentStatus returns 512, initMargin gives the title a top margin.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int statusType = tintManager.setTranslucentStatus(R.color.white);
            if (statusType == 512) {
                initMargin();
            }
        }
        initView();
    }

    private void initMargin() {
        int statusBarHeight = CommonUtils.getStatusBarHeight(this);
        // The margin is capped at 45 whatever height is reported. The cast below requires the
        // title's layout params to be LinearLayout params.
        if (statusBarHeight > 45) {
            statusBarHeight = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.audio_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    /**
     * 初始化控件
     */
    public void initView() {
        initTitle();
        mAudioStatus = (TextView) findViewById(R.id.audio_status);
        mRecordTime = (TextView) findViewById(R.id.audio_record_time);
        mNotificationText = (TextView) findViewById(R.id.audio_notification);
        mRecordController = (TextView) findViewById(R.id.btn_audio_controller);

        mAudioDelete = (TextView) findViewById(R.id.audio_delete);
        mAudioSave = (TextView) findViewById(R.id.audio_save);
        // The activity itself is the click listener; onClick dispatches on the view id.
        mAudioSave.setOnClickListener(this);
        mAudioDelete.setOnClickListener(this);
        mRecordController.setOnClickListener(this);
        initData();
    }

    public void initData() {
        // initData can run again from the record tap while the manager is null. Each run resets
        // both flags and sets the state back to PREPARE.
        clueId = getIntent().getStringExtra("clueId");
        isRecording = false;
        isPlaying = false;
        mCurrentStatus = AUDIO_STATUS_PREPARE;
        // Storage permission check; its success callback stores the save directory.
        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {

            @Override
            public void success() {
                mBasePath = CommonUtil.getSaveMediaPath(SpeechNoteActivity.this);
            }
        });
        // The file and the manager are created here only if mBasePath is already set; the same
        // set-up is also done when the storage grant arrives in onRequestPermissionsResult. Each
        // set-up takes a new millisecond timestamp, so each gets a new file name.
        if (!CommonUtil.isEmpty(mBasePath)) {
            mDefaultPath = mBasePath + File.separator + System.currentTimeMillis() + ".aac";
            mAudioManager = AudioManager.getInstance(new File(mDefaultPath));
            mAudioManager.setOnAudioStateListenter(new AudioManager.OnAudioStateListenter() {

                @Override
                public void prepareFinish() {
                    isRecording = false;
                    mCurrentStatus = AUDIO_STATUS_FINISH;
                    mRefreshHandler.sendEmptyMessage(0);
                }

                @Override
                public void playMediaFinish() {
                    isPlaying = false;
                    setTime(mTotleTime);
                }

            });
        }
        changeState();
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("语音备注");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    /**
     * 状态改变之后 UI显示的变化
     */
    public void changeState() {
        // Pure UI mapping: callers set mCurrentStatus first. Only PREPARE rewrites the time text;
        // in the other states the timer's setTime calls keep it current. Save and delete are
        // visible only in FINISH.
        switch (mCurrentStatus) {
            case AUDIO_STATUS_PREPARE:
                mAudioStatus.setText(R.string.audio_prepare);
                setTime(count);
                mNotificationText.setVisibility(View.VISIBLE);
                mAudioDelete.setVisibility(View.GONE);
                mAudioSave.setVisibility(View.GONE);
                mRecordController.setBackgroundResource(R.drawable.start_audio);
                break;
            case AUDIO_STATUS_START:
                mAudioStatus.setText(R.string.audio_recording);
                mNotificationText.setVisibility(View.VISIBLE);
                mAudioSave.setVisibility(View.GONE);
                mAudioDelete.setVisibility(View.GONE);
                mRecordController.setBackgroundResource(R.drawable.stop_audio);
                break;
            case AUDIO_STATUS_FINISH:
                mAudioStatus.setText(R.string.audio_finish);
                mNotificationText.setVisibility(View.GONE);
                mAudioDelete.setVisibility(View.VISIBLE);
                mAudioSave.setVisibility(View.VISIBLE);
                mRecordController.setBackgroundResource(R.drawable.play_audio);
                break;
            case AUDIO_STATUS_PLAY:
                mAudioStatus.setText(R.string.audio_play);
                mNotificationText.setVisibility(View.GONE);
                mAudioDelete.setVisibility(View.GONE);
                mAudioSave.setVisibility(View.GONE);
                mRecordController.setBackgroundResource(R.drawable.stop_audio);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_audio_controller:
                // A single controller button whose action depends on the state: start recording,
                // request a stop, start playback, or stop playback.
                switch (mCurrentStatus) {
                    case AUDIO_STATUS_PREPARE:
                        // Recording needs the microphone permission. The same start sequence is
                        // repeated in onRequestPermissionsResult for a granted request whose code
                        // is not 16.
                        PermissionUtils.showCheckPermissionDialog(SpeechNoteActivity.this, Manifest.permission.RECORD_AUDIO, new PermissionUtils.PermissionSuccessListener() {
                            @Override
                            public void success() {
                                if (mAudioManager != null) {
                                    mAudioManager.prepareAudio();
                                    mCurrentStatus = AUDIO_STATUS_START;
                                    isRecording = true;
                                    changeState();
                                    mTimeHandle.sendEmptyMessage(0);
                                } else {
                                    initData();
                                }
                            }
                        });
                        break;
                    case AUDIO_STATUS_START:
                        // This only clears the flag. The timer stops the recorder at its next
                        // tick, up to a second later, and does not count that second.
                        isRecording = false;
                        break;
                    case AUDIO_STATUS_FINISH:
                        mCurrentStatus = AUDIO_STATUS_PLAY;
                        changeState();
                        isPlaying = true;
                        // count still holds the recorded length here, so the countdown in
                        // mTimeHandle starts from it.
                        mAudioManager.startPlayMedia();
                        mTimeHandle.sendEmptyMessage(0);
                        break;
                    case AUDIO_STATUS_PLAY:
                        // Stops playback through the manager. The state goes back to FINISH when
                        // the timer next sees isPlaying cleared or reaches zero.
                        mAudioManager.stop();
                        break;
                }
                break;
            case R.id.audio_delete:
                FocusAlertDialog mDialog = new FocusAlertDialog.Builder(this).setTitle("您确定要删除么？")
                        .setPositiveButton(R.string.confirm, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Confirmed delete: discard the recording and return to PREPARE
                                // with the time zeroed.
                                mCurrentStatus = AUDIO_STATUS_PREPARE;
                                mAudioManager.clearMedia();
                                mTotleTime = 0;
                                count = 0;
                                changeState();
                            }
                        }).setNegativeButton(R.string.cancel, null).setCancelable(false).create();
                mDialog.show();
                break;
            case R.id.audio_save:
                showSaveDialog();
                break;
            case R.id.title_left:
                cancle();
                break;
        }
    }

    /**
     * 弹出保存对话框
     */
    public void showSaveDialog() {
        FocusAlertDialog mDialog;
        mDialog = new FocusAlertDialog.Builder(this).setTitle("保存语音备注").setCanEditable(true).setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uploads only when a manager, and so a recording path, exists.
                if (mAudioManager != null) {
                    uploadAudio();
                }
            }
        }).setNegativeButton(R.string.cancel, null).setCancelable(false).create();
        mDialog.show();
    }

    /**
     * 上传录音到服务器
     */
    public void uploadAudio() {
        String tipContent = AccountManger.getInstance().getAudioName();
        if (CommonUtil.isEmpty(tipContent)) {
            tipContent = "语音备注";
        }
        Map<String, String> params = new HashMap<>();
        params.put("clueId", clueId);
        params.put("brokerId", AccountManger.getInstance().getUid());
        params.put("tipContent", tipContent);
        // sign is computed over clueId, brokerId and tipContent before it is put in the map, so it
        // is not part of its own input.
        params.put("sign", SignUtil.calSign(params));
        UploadAudioRequestLoader requestLoader = new UploadAudioRequestLoader(this);
        // The recording file is sent as the multipart part "record" along with the form fields,
        // posted without caching.
        requestLoader.fileAndParams("record", new File(mDefaultPath), params).listener(new LoaderInterface.StringResponseListener() {
            @Override
            public void onCache(String response, long timestamp) {

            }

            @Override
            public void onResponse(String response, long timestamp) {
                try {
                    ObjectMapper objectMapper = new ObjectMapper();
                    BaseResponse baseResponse = objectMapper.readValue(response, BaseResponse.class);
                    // Success means a parsed response with code 200. The local recording is
                    // cleared, the manager is cancelled, notifyOnBind is called with
                    // ClientDetailActivity's class name, and the screen closes.
                    if (baseResponse != null && baseResponse.getCode() == 200) {
                        mAudioManager.clearMedia();
                        if (mAudioManager != null) {
                            mAudioManager.cancel();
                        }
                        Toast.makeText(SpeechNoteActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        AppApplication.getInstance().notifyOnBind(new BindReslut(), 2050, ClientDetailActivity.class.toString());
                        finishCurrent();
                    } else if (baseResponse != null) {
                        if (baseResponse.getErrorMessage() != null) {
                            Toast.makeText(SpeechNoteActivity.this, baseResponse.getErrorMessage(), Toast.LENGTH_SHORT).show();
                        } else if (baseResponse.getMsg() != null) {
                            Toast.makeText(SpeechNoteActivity.this, baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(SpeechNoteActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(FocusResponseError.CODE errorCode) {

            }
        }).cache(false).url(UrlManager.CLUE_UPLOAD_AUDIO_FILE).post().exec();
    }

    /**
     * 动态的绘制时间
     */
    public void setTime(int time) {
        // Formats seconds as mm:ss for 0–60, e.g. 7 → "00:07" and 45 → "00:45"; any value above 59
        // shows "01:00".
        if (time < 10) {
            mRecordTime.setText("00:0" + time);
        } else if (time > 59) {
            mRecordTime.setText("01:00");
        } else {
            mRecordTime.setText("00:" + time);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result is treated as a denial. Request code 16 selects the storage message, and
        // any other code selects the recording message.
        if (grantResults == null || grantResults.length == 0) {
            if (requestCode == 16) {
                Toast.makeText(SpeechNoteActivity.this, "获取读取内存权限失败，请前往设置", 0).show();
            } else {
                Toast.makeText(SpeechNoteActivity.this, "获取录音权限失败，请前往设置", 0).show();
            }
        } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A storage grant with request code 16 repeats initData's path and manager set-up. Any
            // other granted code starts recording as the controller tap does, but only when the
            // manager exists.
            if (requestCode == 16) {
                mBasePath = CommonUtil.getSaveMediaPath(SpeechNoteActivity.this);
                if (!CommonUtil.isEmpty(mBasePath)) {
                    mDefaultPath = mBasePath + File.separator + System.currentTimeMillis() + ".aac";
                    mAudioManager = AudioManager.getInstance(new File(mDefaultPath));
                    mAudioManager.setOnAudioStateListenter(new AudioManager.OnAudioStateListenter() {

                        @Override
                        public void prepareFinish() {
                            isRecording = false;
                            mCurrentStatus = AUDIO_STATUS_FINISH;
                            mRefreshHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void playMediaFinish() {
                            isPlaying = false;
                            setTime(mTotleTime);
                        }

                    });
                }
            } else {
                if (mAudioManager != null) {
                    if (mAudioManager != null) {
                        mAudioManager.prepareAudio();
                        mCurrentStatus = AUDIO_STATUS_START;
                        isRecording = true;
                        changeState();
                        mTimeHandle.sendEmptyMessage(0);
                    } else {
                        initData();
                    }
                }
            }
        } else {
            // Denied: only a toast is shown; the state and the manager are left unchanged.
            Toast.makeText(SpeechNoteActivity.this, "录音相关权限被禁止，请前往设置->授权管理开启", 0).show();
        }
    }

    /**
     * 监听Back事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up, and the exit dialog opens only on the up event, so
        // one press opens one dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                cancle();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * 显示取消Dialog
     */
    public void cancle() {
        // Exit confirmation: pending timer messages are removed first, so no tick runs after the
        // manager is cancelled and the screen closes.
        FocusAlertDialog dialog = new FocusAlertDialog.Builder(this).setTitle("退出录音？").setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTimeHandle.removeCallbacksAndMessages(null);
                if (mAudioManager != null) {
                    mAudioManager.cancel();
                }
                finishCurrent();
            }

        }).setNegativeButton(R.string.cancel, null).setCancelable(false).setCanEditable(false).create();
        dialog.show();
    }

}

/*
 * Plays back a recorded live-room video using the VOD player SDK. onCreate sets up the window and
 * views, then initData registers a call-state listener that mutes the player during calls and
 * requests the room details for the intent's "id" extra. A successful response reaches dealData,
 * which fills the info labels, wires the seek bar and starts playback of the first history HLS
 * URL. While playing, onPlayEvent drives the seek bar and time label, and onNetStatus picks the
 * render rotation. The flags mPlaying and mVideoPause together decide what the play button does,
 * and onDestroy stops the player and unregisters the call listener.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.live.model.LiveRoomDetailResponseModel;
import com.sohu.focus.houseconsultant.live.share.ShareDialogFragment;
import com.sohu.focus.houseconsultant.live.share.ShareInfo;
import com.sohu.focus.houseconsultant.model.LiveRoomDetailModel;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Acts as its own player listener, since startPlay registers this activity with the player, and as
 * the click listener for the share, close and play buttons, which initView registers.
 */
public class PlayVideoActivity extends BaseActivity implements ITXVodPlayListener {

    private static final String    TAG              = PlayVideoActivity.class.getSimpleName();
    protected TXCloudVideoView     mTXCloudVideoView;
    private TXVodPlayer            mTXVodPlayer;
    private TXVodPlayConfig        mTXConfig        = new TXVodPlayConfig();
    private SeekBar                mSeekBar;
    /**
     * True while the user is dragging the seek bar; onPlayEvent then skips progress updates so the
     * thumb is not pulled away from the finger.
     */
    private boolean                mStartSeek       = false;
    /**
     * Set only by the play button or reset at play end; onResume reads it so that returning to the
     * screen does not undo a pause the user chose.
     */
    private boolean                mVideoPause      = false; //暂停
    /**
     * Time in milliseconds of the last seek release or of the last applied progress event;
     * onPlayEvent ignores progress events within 500 ms of it.
     */
    private long                   mTrackingTouchTS = 0;
    private String                 mPlayUrl;
    private TextView               mMemberCount;
    private TextView               mLikeCount;
    private TextView               mLiveTime;
    private TextView               mRoomId;
    private View                   mPlayClose;
    private View                   mLiveShare;
    private TextView               mPlayControl;  //播放状态标识
    private TextView               mPlayTime;        //时间进度条
    /**
     * The three share fields stay empty until dealData fills them, and the share button works only
     * when all three are non-empty.
     */
    private String                 mShareUrl        = "";
    private String                 mShareTitle      = "";
    private String                 mShareImg        = "";
    /**
     * Room id from the launching intent, or -1 when the extra is absent, in which case no details
     * request is made.
     */
    private int                    id;
    private PhoneStateListener     mPhoneListener   = null;
    /**
     * True only between a successful startPlay and the next stopPlay; when false, the play button
     * restarts playback instead of pausing.
     */
    private boolean                mPlaying         = false;
    protected Handler              mHandler         = new Handler();
    private RelativeLayout         mAudioBg;
    private RelativeLayout         mLiveContainer;
    private float mVideoScale;
    private int mWidth;
    private int mHeight;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        getWindow().setFlags(1024, 1024);
        // Turning the screen on and keeping it on stops the device from sleeping during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.live_play_back);
        initView();
        initData();
    }

    public void initView() {
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        mMemberCount = (TextView) findViewById(R.id.total_audience_count);
        mLikeCount = (TextView) findViewById(R.id.audience_like_count);
        mPlayClose = findViewById(R.id.play_close);
        mLiveTime = (TextView) findViewById(R.id.live_time);
        mLiveShare = findViewById(R.id.video_share);
        mPlayControl = (TextView) findViewById(R.id.play_control);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mPlayTime = (TextView) findViewById(R.id.time_schedule);
        mAudioBg = (RelativeLayout) findViewById(R.id.audio_loading_bg);
        mLiveContainer=(RelativeLayout)findViewById(R.id.audio_container);
        mRoomId=(TextView)findViewById(R.id.live_id) ;
        // The loading background stays visible, and the player container stays hidden, until
        // startPlay succeeds.
        mAudioBg.setVisibility(View.VISIBLE);
        mLiveContainer.setVisibility(View.GONE);
        mPlayControl.setOnClickListener(this);
        mLiveShare.setOnClickListener(this);
        mPlayClose.setOnClickListener(this);

    }

    public void initData() {
        // -1 is the default when the caller passed no "id" extra.
        id = getIntent().getIntExtra("id", -1);
        mTXVodPlayer = new TXVodPlayer(this);
        // 来电时静音
        mPhoneListener = new TXPhoneStateListener(mTXVodPlayer);
        TelephonyManager tm =
                (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Registered on the application context's telephony service; onDestroy unregisters the
        // same listener instance with LISTEN_NONE.
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        // With no id, nothing requests the room, so playback never starts and the loading
        // background stays shown.
        if (id != -1) {
            new Request<LiveRoomDetailResponseModel>(this).url(ParamManage
                    .getLiveRoomDetailUrl(id))
                    .cache(false)
                    .clazz(LiveRoomDetailResponseModel.class)
                    .listener(new ResponseListener<LiveRoomDetailResponseModel>() {
                        @Override
                        public void loadFinish(LiveRoomDetailResponseModel backModel, long dataTime) {
                            // Only a non-null body with data and code 200 reaches dealData; the
                            // cache and error callbacks are empty, so any other outcome changes
                            // nothing on screen.
                            if (backModel != null && backModel.getData() != null
                                    && backModel.getCode() == 200) {
                                dealData(backModel.getData().getLiveroom());
                            }
                        }

                        @Override
                        public void loadFromCache(LiveRoomDetailResponseModel backModel,
                                long dataTime) {
                        }

                        @Override
                        public void loadError(FocusResponseError.CODE error) {
                        }
                    }).exec();
        }

    }

    public void dealData(LiveRoomDetailModel data) {
        mMemberCount.setText(String.valueOf(data.getTotalAudienceCount()));
        mLikeCount.setText(String.valueOf(data.getLikeCount()));
        mLiveTime.setText(CommonUtils.msStampToDate(data.getLiveStartTime()));
        mShareUrl = data.getQrCodeStr();
        mShareTitle = data.getTitle();
        mShareImg = data.getImageUrl();
        mRoomId.setText("ID号："+data.getId());
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Treats progress and max as whole seconds and prints both as hh:mm:ss. For
                // example, progress 3725 gives 3725 / 3600 = 1, (3725 % 3600) / 60 = 125 / 60 = 2
                // and 125 % 60 = 5, shown as 01:02:05.
                mPlayTime.setText(String.format(Locale.CHINA, "%02d:%02d:%02d/%02d:%02d:%02d",
                        progress / 3600, (progress % 3600) / 60, (progress % 3600) % 60,
                        seekBar.getMax() / 3600, (seekBar.getMax() % 3600) / 60,
                        seekBar.getMax() % 3600 % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the released position. The timestamp set next makes onPlayEvent drop
                // progress events for the following 500 ms, so a stale position cannot snap the
                // thumb back.
                mTXVodPlayer.seek(seekBar.getProgress());
                // 记录当前的毫秒数，可以在onProgress时按照一定的间隔更新
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });

        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionUtils.PermissionSuccessListener() {

                    @Override
                    public void success() {
                    }
                });

        if (data.getHistoryHlsUrls() != null && data.getHistoryHlsUrls().size() > 0) {
            // Only the first history URL is played; the other entries are ignored.
            mPlayUrl = (String) data.getHistoryHlsUrls().get(0);
        }
        // startPlay is called here, after the room data arrives, so mPlayUrl is set before the
        // player starts.
        startPlay();

    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (!mStartSeek) {
                // Progress and duration come from the event bundle in the same units the seek bar
                // and time label treat as seconds.
                int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
                long curTS = System.currentTimeMillis();
                // 避免滑动进度条松开的瞬间可能出现滑动条瞬间跳到上一个位置
                if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                    return;
                }
                mTrackingTouchTS = curTS;
                if (null != mSeekBar)
                    mSeekBar.setProgress(progress);
                if (null != mPlayTime)
                    mPlayTime.setText(String.format(Locale.CHINA, "%02d:%02d:%02d/%02d:%02d:%02d",
                            progress / 3600, progress % 3600 / 60, progress % 60, duration / 3600,
                            (duration % 3600) / 60, duration % 60));

                // The seek bar's max is refreshed on each applied event, so the bar's range tracks
                // the duration the player reports.
                if (null != mSeekBar)
                    mSeekBar.setMax(duration);
            }
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            showErrorAndQuit("网络异常，请检查网络");
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            // At the end of playback, stopPlay(false) keeps the last frame visible and sets
            // mPlaying to false. The next press of the play button therefore takes the startPlay
            // branch, and resetting mVideoPause keeps onResume from treating this as a user pause.
            stopPlay(false);
            mVideoPause = false;
            if (null != mPlayTime) {
                mPlayTime.setText(String.format(Locale.CHINA, "%s", "00:00:00/00:00:00"));
            }
            if (null != mSeekBar) {
                mSeekBar.setProgress(0);
            }
            if (null != mPlayControl) {
                mPlayControl.setBackgroundResource(R.drawable.live_control);
            }
        }

    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
            // Runs on every network status report. A frame wider than it is tall renders
            // landscape, while a taller or equal frame renders portrait.
            if (status.getInt("VIDEO_WIDTH")> status.getInt("VIDEO_HEIGHT")) {
                mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE);
            } else {
                mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
            }
    }

    public void exitPlayBack() {
        // The dialog cannot be dismissed by back or an outside tap; only the confirm button
        // leaves, through finishCurrent, and cancel just closes the dialog.
        new FocusAlertDialog.Builder(this).setTitle("是否退出回放？").setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finishCurrent();
            }
        }).setNegativeButton(R.string.cancel, null)
                .setCancelable(false).create()
                .show();
    }

    public String getInnerSDCardPath() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    /**
     * Configures the player fully on every call, because stopPlay detaches the listener and a
     * restart must attach it again. The cache folder sits under the external storage root and
     * holds at most 3 items.
     */
    protected void startPlay() {
        // 配置点播播放器
        mTXConfig.setCacheFolderPath(getInnerSDCardPath()
                + "/xzbcache");
        mTXConfig.setMaxCacheItems(3);

        // 配置播放器
        mTXVodPlayer.setPlayerView(mTXCloudVideoView);
        mTXVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        mTXVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
        mTXVodPlayer.setVodListener(this);
        mTXVodPlayer.setConfig(mTXConfig);
        // With autoplay on, playback begins as soon as startPlay succeeds, without a separate
        // resume call.
        mTXVodPlayer.setAutoPlay(true);

        int result = mTXVodPlayer.startPlay(mPlayUrl); // result返回值：0
                                                       // success;
        if (result != 0) {
            Intent rstData = new Intent();
            if (-1 == result) {
                Log.d(TAG, "非腾讯云链接，若要放开限制请联系腾讯云商务团队");
                rstData.putExtra("activity_result", "非腾讯云链接，若要放开限制请联系腾讯云商务团队");
            } else {
                Log.d(TAG, "视频流播放失败，Error:" + result);
                rstData.putExtra("activity_result", "视频流播放失败，Error:" + result);
            }
            stopPlay(true);
            this.setResult(100, rstData);
            finish();
        }else {
            mPlaying=true;
            mPlayControl.setBackgroundResource(R.drawable.live_pause);
            mAudioBg.setVisibility(View.GONE);
            mLiveContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Detaching the listener before stopping means no further play events reach onPlayEvent;
     * clearLastFrame chooses whether the last frame stays on screen.
     */
    protected void stopPlay(boolean clearLastFrame) {
        if (mTXVodPlayer != null) {
            mTXVodPlayer.setVodListener(null);
            mTXVodPlayer.stopPlay(clearLastFrame);
            mPlaying=false;
        }
    }

    protected void showErrorAndQuit(String errorMsg) {
        stopPlay(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_share:
                // All three share fields must be non-empty, which only happens after dealData ran
                // with complete room data; otherwise a toast is shown.
                if (!CommonUtils.isEmpty(mShareImg) && !CommonUtils.isEmpty(mShareTitle) && !CommonUtils.isEmpty(mShareUrl)) {
                    ShareDialogFragment shareDialogFragment = new ShareDialogFragment();
                    ShareDialogFragment.showShareDialog(getSupportFragmentManager(), ShareInfo
                            .getLinkShareInfo(mShareUrl, mShareTitle, "看真房上焦点，主播在线解答，让您全方位了解房源",
                                    mShareImg));
                }else{ showToast("分享地址不能为空");}
                break;
            case R.id.play_close:
                exitPlayBack();
                break;
            case R.id.play_control:{
                // There are three states. When not playing, the button restarts through startPlay.
                // When playing and paused, it resumes. When playing and not paused, it pauses. The
                // icon always shows the action that the next press will take.
                if (mPlaying) {
                    if (mVideoPause) {
                        mTXVodPlayer.resume();
                        if (null != mPlayControl) {
                            mPlayControl.setBackgroundResource(R.drawable.live_pause);
                        }
                    } else {
                        mTXVodPlayer.pause();
                        if (null != mPlayControl) {
                            mPlayControl.setBackgroundResource(R.drawable.live_control);
                        }
                    }
                    // Toggled only in the playing branch, so a restart through startPlay leaves
                    // mVideoPause false.
                    mVideoPause = !mVideoPause;
                } else {
                    if (null != mPlayControl) {
                        mPlayControl.setBackgroundResource(R.drawable.live_pause);
                    }
                    startPlay();
                }
                break;
            }
            default: break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause always pauses the player, but onResume resumes it only if the user had not
        // paused. Backgrounding therefore never overrides the user's choice.
        if (!mVideoPause)
            mTXVodPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mTXVodPlayer.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is stopped before the reference is dropped, then the call listener is
        // unregistered so no call-state changes arrive after destroy.
        stopPlay(true);
        mTXVodPlayer = null;
        TelephonyManager tm =
                (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        mPhoneListener = null;

    }

    /**
     * A static nested class holding the player weakly, so the telephony registration does not keep
     * a strong reference to the player or to the activity.
     */
    private static class TXPhoneStateListener extends PhoneStateListener {
        WeakReference<TXVodPlayer> mPlayer;

        public TXPhoneStateListener(TXVodPlayer player) {
            mPlayer = new WeakReference<TXVodPlayer>(player);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // The referent may already be gone, so each branch checks for null and does nothing in
            // that case.
            TXVodPlayer player = mPlayer.get();
            // Ringing and off-hook both mute and idle unmutes, so sound returns once a call ends;
            // other states are ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (player != null)
                        player.setMute(false);
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null)
                        player.setMute(true);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (player != null)
                        player.setMute(true);
                    break;
            }
        }
    }
}

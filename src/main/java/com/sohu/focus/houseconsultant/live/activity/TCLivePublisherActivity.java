/*
 * Runs the anchor's live broadcast screen: initView builds the camera preview, viewer avatar strip
 * and counters from intent extras, initData fills them and starts loadLiveData to fetch share
 * data. startPublish and startPrevCamera start streaming or the local preview only when
 * TCUtils.checkRecordPermission passes; otherwise onRequestPermissionsResult retries or starts
 * them. When room creation succeeds, a daemon Timer adds one to mSecond each second and posts the
 * elapsed time to the UI thread. Lifecycle callbacks move mLiveRoom between foreground and
 * background and pause or resume background music, while onClick routes the camera, flash, beauty,
 * mirror, share and close buttons. Sharing needs a title, image and URL from loadLiveData; when
 * any is missing the data is reloaded, and the load callback then shares to the platform held in
 * mLivePlatform.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.live.adapter.TCUserAvatarListAdapter;
import com.sohu.focus.houseconsultant.live.model.IMMessageModel;
import com.sohu.focus.houseconsultant.live.model.LiveRoomDetailResponseModel;
import com.sohu.focus.houseconsultant.live.share.ShareDialogFragment;
import com.sohu.focus.houseconsultant.live.share.ShareEngine;
import com.sohu.focus.houseconsultant.live.share.ShareInfo;
import com.sohu.focus.houseconsultant.live.share.ShareListener;
import com.sohu.focus.houseconsultant.live.utils.TCBeautyHelper;
import com.sohu.focus.houseconsultant.live.utils.TCUtils;
import com.sohu.focus.houseconsultant.live.widge.TCAudioControl;
import com.sohu.focus.houseconsultant.live.widge.beautySetting.BeautyDialogFragment;
import com.sohu.focus.houseconsultant.promote.utils.JsonUtil;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.ToastUtils;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Adds camera preview, beauty settings, audio effects, elapsed time, viewer list and sharing on
 * top of the base publisher's room handling.
 */
public class TCLivePublisherActivity extends TCLiveBasePublisherActivity{

    private final static String TAG = TCLivePublisherActivity.class.getSimpleName();

    /**
     * Target view for the local camera preview, passed to mLiveRoom.startLocalPreview both here
     * and after permissions are granted.
     */
    public TXCloudVideoView mTXCloudVideoView;    //预览
    private TextView mFlashView;

    private TextView mBroadcastTime;              //直播时长
    private TextView mMemberCount;                //在线人数
    private TextView mNetBusyTips;                //网络质量警告
    private TextView mMirrorText;                 //镜像
    private TextView mRoomText;

    /**
     * Created once by startRecordAnimation; a non-null value means the elapsed-time counter has
     * already been started.
     */
    private Timer mBroadcastTimer;
    private BroadcastTimerTask mBroadcastTimerTask;
    /**
     * Elapsed broadcast seconds. It is seeded from the live_duration extra in initView and then
     * raised by one per tick on the timer thread.
     */
    private long mSecond = 0;
    /**
     * Tracks the flash state requested; it flips only when turnOnFlashLight reports success, so it
     * stays in step with the camera.
     */
    private boolean mFlashOn = false;
    /**
     * Set in onStop and cleared in onResume, so switchToForeground is only called after a matching
     * switchToBackground.
     */
    protected boolean mPasuing = false;
    /**
     * Current mirror setting; flipped on each camera switch and by the mirror button.
     */
    private boolean mirror = true;

    /**
     * Live duration in milliseconds from the intent; -1 means none was passed and mSecond stays at
     * 0.
     */
    private long timeDuring = -1;

    private TCBeautyHelper mBeautyHepler;         //美颜对话框
    private TCAudioControl mAudioCtrl;            //音效控制
    private LinearLayout mAudioPluginLayout;      //背景音效布局

    /**
     * URL, image and title stay empty until loadLiveData succeeds; each share path checks all
     * three and reloads when any is empty.
     */
    private String mSharedUrl = "";
    private String mLiveImg = "";
    private String mLiveTitle = "";
    /**
     * Platform picked by the pre-live share buttons; startShare has no case for this initial
     * value, so nothing is shared until a button sets a supported one.
     */
    private SHARE_MEDIA mLivePlatform = SHARE_MEDIA.ALIPAY;


    private TCUserAvatarListAdapter mAvatarListAdapter;
    private RecyclerView mUserAvatarList;
    private ShareEngine mLiveShareEngine;

    protected boolean mShowLog = false;
    private boolean mPendingRequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // The window flags and the layout are set before super.initView runs, so view lookups made
        // there resolve against activity_publish.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏设置
        setContentView(R.layout.activity_publish);
        mTXCloudVideoView = (TXCloudVideoView) findViewById(R.id.video_view);
        super.initView();

        timeDuring = getIntent().getLongExtra("live_duration", -1);

        lMemberCount = getIntent().getIntExtra("live_total_audience", 0);
        lHeartCount = getIntent().getIntExtra("live_like_count", 0);

        // Decides the close path in quitPrePhblish: when true, the room is deleted on the server
        // before logout.
        isPromptLive = getIntent().getBooleanExtra("live_start", false);

        // Example: a live_duration of 3725000 ms resumes the counter at 3725 s, so the first tick
        // reports 3726 s instead of starting from zero.
        if (timeDuring > -1) {
            mSecond = timeDuring / 1000;
        }

        //设置log
        mTXCloudVideoView.setLogMargin(10, 10, 45, 55);
        mUserAvatarList = (RecyclerView) findViewById(R.id.rv_user_avatar);

        mAvatarListAdapter = new TCUserAvatarListAdapter(this, AccountManger.getInstance().getUid());
        mUserAvatarList.setAdapter(mAvatarListAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mUserAvatarList.setLayoutManager(linearLayoutManager);
        mUserAvatarList.setLayoutManager(linearLayoutManager);
        mRoomText = (TextView) findViewById(R.id.live_id);
        mFlashView = (TextView) findViewById(R.id.flash_btn);
        mBroadcastTime = (TextView) findViewById(R.id.tv_broadcasting_time);
        mMirrorText = (TextView) findViewById(R.id.mirror_img_btn);
        mMemberCount = (TextView) findViewById(R.id.tv_member_counts);
        mAudioCtrl = (TCAudioControl) findViewById(R.id.layoutAudioControlContainer);
        mAudioPluginLayout = (LinearLayout) findViewById(R.id.audio_plugin);
        mAudioCtrl.setPluginLayout(mAudioPluginLayout);

        mNetBusyTips = (TextView) findViewById(R.id.netbusy_tv);

        // The helper is bound to the current mLiveRoom; startPublishImpl later reads its params to
        // apply the chosen beauty settings.
        mBeautyHepler = new TCBeautyHelper(mLiveRoom);
    }

    @Override
    public void initData() {
        super.initData();
        // The time text starts at zero even when mSecond was seeded, and shows the real value from
        // the first timer tick on.
        mBroadcastTime.setText(String.format(Locale.US, "%s", "00:00:00"));
        mPriaiseCount.setText( String.valueOf(lHeartCount));
        mMemberCount.setText(String.format(Locale.CHINA , "%d",lMemberCount));
        //房间号
        mRoomText.setText("ID号："+ mRoomId);
        // Fetches room details at once so share data is usually ready before a share button is
        // pressed; on success the callback also calls startShare.
        loadLiveData();
    }

    @Override
    protected void startPublishImpl() {
        // The audio pusher and every beauty value are applied before super.startPublishImpl is
        // called.
        mAudioCtrl.setPusher(mLiveRoom);
        BeautyDialogFragment.BeautyParams beautyParams = mBeautyHepler.getParams();
        mLiveRoom.setBeautyFilter(beautyParams.mBeautyStyle, beautyParams.mBeautyProgress, beautyParams.mWhiteProgress,
                beautyParams.mRuddyProgress);
        mLiveRoom.setFaceSlimLevel(beautyParams.mFaceLiftProgress);
        mLiveRoom.setEyeScaleLevel(beautyParams.mBigEyeProgress);

        super.startPublishImpl();
    }

    @Override
    protected void startPrevCamera() {
        super.startPrevCamera();
        mTXCloudVideoView.setVisibility(View.VISIBLE);

        // Without permission no preview starts here; onRequestPermissionsResult starts it once
        // request code 100 returns with all permissions granted.
        if (TCUtils.checkRecordPermission(this)) {
            mLiveRoom.startLocalPreview(mTXCloudVideoView);
        }
    }

    @Override
    protected void startPublish() {
        if (TCUtils.checkRecordPermission(this)) {
            startPublishImpl();
        }
    }

    @Override
    protected void stopPublish() {
        super.stopPublish();
        // The audio control is released and set to null, which is why dispatchTouchEvent and
        // onActivityResult check it for null.
        if (mAudioCtrl != null) {
            mAudioCtrl.unInit();
            mAudioCtrl.setPusher(null);
            mAudioCtrl = null;
        }
    }

    @Override
    protected void onCreateRoomSucess() {
        super.onCreateRoomSucess();
        startRecordAnimation();

    }

    /**
     * The null check keeps a second call from creating another timer. The daemon Timer runs
     * BroadcastTimerTask after 1 s and then every 1 s.
     */
    private void startRecordAnimation(){
        if (mBroadcastTimer == null) {
            mBroadcastTimer = new Timer(true);
            mBroadcastTimerTask = new BroadcastTimerTask();
            mBroadcastTimer.schedule(mBroadcastTimerTask, 1000, 1000);
        }
    }

    /**
     * Cancels only the task, which stops further ticks; the Timer itself is cancelled in
     * onDestroy.
     */
    private void stopRecordAnimation(){
        if (mBroadcastTimer != null) {
            mBroadcastTimerTask.cancel();
        }
    }

    /**
     * Shows the network warning for 5 s through mHandler; the isShown check stops another hide
     * callback from being queued while it is visible.
     */
    private void showNetBusyTips(){
        if (!mNetBusyTips.isShown()) {
            mNetBusyTips.setVisibility(View.VISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mNetBusyTips.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after an onStop does the room switch back to the foreground; a pause and resume
        // without stop only resumes background music.
        if (mPasuing) {
            mPasuing = false;
            if (mLiveRoom!=null) mLiveRoom.switchToForeground();
        }

        if (mLiveRoom!=null)
            mLiveRoom.resumeBGM();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mLiveRoom!=null) mLiveRoom.pauseBGM();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPasuing = true;

        if (mLiveRoom!=null) {
            mLiveRoom.switchToBackground();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRecordAnimation();
        // Cancelling the Timer ends its thread, and removing all handler callbacks drops any
        // pending hide of the network warning.
        if (mBroadcastTimer != null) mBroadcastTimer.cancel();

        if (mHandler!=null) mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close: {
                // Closing during a live asks for confirmation through showComfirmDialog, which
                // receives the exit question text.
                showComfirmDialog("当前正在直播，是否退出直播？",false);
                MobclickAgent.onEvent(getApplicationContext(),"kaishizhibo_guanbi");
                return;
            }
            // The mirror flag flips with the camera switch and is applied at once, so mirroring
            // follows the new camera.
            case R.id.switch_cam: {
                if (mLiveRoom!=null) {
                    mLiveRoom.switchCamera();
                    mirror = !mirror;

                    if (mLiveRoom!=null) mLiveRoom.setMirror(mirror);
                }

                MobclickAgent.onEvent(getApplicationContext(),"kaishizhibo_qianzi");
                return;
            }
            case R.id.flash_btn: {
                if (mLiveRoom!=null) {
                    // The flag flips only when the room reports the flash change worked; on
                    // failure, or with no room, the front-camera toast is shown.
                    if (mLiveRoom.turnOnFlashLight(!mFlashOn)) {
                        mFlashOn = !mFlashOn;
                        MobclickAgent.onEvent(getApplicationContext(),"kaishizhibo_shanguangdeng");
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), "前置摄像头不能使用闪光灯", Toast.LENGTH_SHORT).show();
                return;
            }
            case R.id.pre_flash_btn: {
                if (mLiveRoom!=null) {
                    // Same toggle for the pre-live flash button, with its own event key and
                    // failure toast.
                    if (mLiveRoom.turnOnFlashLight(!mFlashOn)) {
                        mFlashOn = !mFlashOn;
                        MobclickAgent.onEvent(getApplicationContext(),"fabuzhibo_shanguangdeng");
                        return;
                    }
                }
                Toast.makeText(getApplicationContext(), "打开闪光灯失败", Toast.LENGTH_SHORT).show();
                return;
            }

            case R.id.mirror_img_btn: {
                if (mLiveRoom!=null) {
                    mirror = !mirror;
                    mLiveRoom.setMirror(mirror);
                }

                MobclickAgent.onEvent(getApplicationContext(),"kaishizhibo_jingxiang");
                return;
            }
            // The pre-live switch flips the mirror flag to keep it paired with the camera, without
            // calling setMirror.
            case R.id.pre_switch_cam: {
                if (mLiveRoom!=null) {
                    mLiveRoom.switchCamera();
                    mirror = !mirror;
                }
                MobclickAgent.onEvent(getApplicationContext(),"fabuzhibo_qianzhi");
                return;
            }
            case R.id.beauty_btn: {
                // The same button shows the beauty dialog or hides it, chosen by whether it is
                // already added.
                if (mBeautyHepler.isAdded()) {
                    mBeautyHepler.dismiss();
                } else {
                    mBeautyHepler.show(getFragmentManager(), "");
                }
                MobclickAgent.onEvent(getApplicationContext(),"kaishizhibo_meiyan");
                return;
            }
            case R.id.pre_beauty_btn: {
                if (mBeautyHepler.isAdded()) {
                    mBeautyHepler.dismiss();
                } else {
                    mBeautyHepler.show(getFragmentManager(), "");
                }
                MobclickAgent.onEvent(getApplicationContext(),"fabuzhibo_meiyan");
                return;
            }

            case R.id.live_share_layout:
            case R.id.video_share:
                // Title, URL and image are all required; if any is empty a reload starts, and on
                // success loadLiveData itself calls startShare.
                if (CommonUtils.isEmpty(mSharedUrl) || CommonUtils.isEmpty(mLiveTitle) || CommonUtils.isEmpty(mLiveImg)) {
                    Toast.makeText(this, "获取分享地址失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    loadLiveData();
                    return;
                }
                new ShareDialogFragment();
                ShareDialogFragment.showShareDialog(getSupportFragmentManager(), ShareInfo.getLinkShareInfo(mSharedUrl, mLiveTitle, "看真房上焦点，主播在线解答，让您全方位了解房源", mLiveImg));
                MobclickAgent.onEvent(getApplicationContext(),"kaishizhibo_fenxiang");
                // Uses break rather than return, so after the share dialog opens, control goes on
                // to super.onClick below.
                break;
            case R.id.pre_live_close:
                quitPrePhblish();
                MobclickAgent.onEvent(getApplicationContext(),"fabuzhibo_guanbi");
                return;

            case R.id.pre_shared_weixin:
                // Each pre-live share button stores its platform first, because shareLive and the
                // later loadLiveData callback both read mLivePlatform.
                mLivePlatform = SHARE_MEDIA.WEIXIN;
                shareLive();
                return;
            case R.id.pre_shared_weibo:
                mLivePlatform = SHARE_MEDIA.SINA;
                shareLive();
                return;
            case R.id.pre_shared_qq:
                mLivePlatform = SHARE_MEDIA.QQ;
                shareLive();
                return;
            case R.id.pre_shared_space:
                mLivePlatform = SHARE_MEDIA.QZONE;
                shareLive();
                return;
            case R.id.pre_shared_friends:
                mLivePlatform = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareLive();
                return;

        }

        // Reached for ids not handled above and for the share case, which breaks instead of
        // returning.
        super.onClick(v);
    }


    /**
     * Shows the same success toast whatever platform is reported.
     */
    public ShareListener mShareListener = new ShareListener() {
        @Override
        public void onResult(SHARE_MEDIA media) {
            ToastUtils.showShort(TCLivePublisherActivity.this, "分享成功");
        }
    };

    /**
     * Makes a new ShareEngine for each share when the data is ready; otherwise loadLiveData
     * fetches it and shares from its callback.
     */
    public void shareLive(){
        MobclickAgent.onEvent(getApplicationContext(),"fabuzhibo_fenxiang");
        if (!CommonUtils.isEmpty(mLiveTitle)&&!CommonUtils.isEmpty(mSharedUrl)&&!CommonUtils.isEmpty(mLiveImg)){
            mLiveShareEngine = new ShareEngine(this)
                    .setListener(mShareListener);
            startShare();
        }else {
            loadLiveData();
        }
    }

    /**
     * Confirms closing the room. A room started as a live start first posts a delete request and
     * only logs out after a code 200 reply; any other room logs out at once.
     */
    public void quitPrePhblish () {
        FocusAlertDialog.Builder build = new FocusAlertDialog.Builder(TCLivePublisherActivity.this);
        build.setTitle("确定关闭直播间？");
        build.setPositiveButton(R.string.confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isPromptLive) {
                    //主动关闭直播调用接口
                    Map<String,String> map =  ParamManage.getDeleteLiveUrl(mRoomId);
                    // The cookie string has every & changed to ;, for example a=1&b=2 becomes
                    // a=1;b=2.
                    String cookie = AccountManger.getInstance().getUserCookies().replace("&", ";");
                    Gson gson = new Gson();
                    String requestParam = gson.toJson(map);
                    JsonUtil.postJSON(TCLivePublisherActivity.this,
                            UrlManager.LIVE_DELETE_ROOM_URL,cookie, requestParam, new Response.Listener() {
                                @Override
                                public void onResponse(Object response) {
                                    // A reply that is not a JSONObject, or has no code, throws
                                    // into the catch below, so the screen stays open.
                                    JSONObject re = (JSONObject)response;
                                    try {
                                        if (re!=null&&re.getInt("code")==200) {
                                            mLiveRoom.logout();

                                            // A MineLiveActivity that is still open is finished
                                            // before a new one starts, so the old instance is
                                            // replaced.
                                            if (null!= MineLiveActivity.instance && !MineLiveActivity.instance.isFinishing()) {
                                                MineLiveActivity.instance.finish();
                                            }
                                            Intent witfIntent =  new Intent(TCLivePublisherActivity.this ,MineLiveActivity.class);
                                            startActivity(witfIntent);

                                            finish();
                                        }else {

                                            // The toast uses "msg" first, then "errMsg", then a
                                            // fixed text. A missing key reads as empty, so the
                                            // next choice is used.
                                            if (!CommonUtils.isEmpty(re.optString("msg"))){
                                                Toast.makeText(TCLivePublisherActivity.this, re.optString("msg"), Toast.LENGTH_SHORT).show();

                                            }else if (!CommonUtils.isEmpty(re.optString("errMsg"))){
                                                Toast.makeText(TCLivePublisherActivity.this, re.optString("errMsg"), Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(TCLivePublisherActivity.this, "关闭未完成", Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {

                                }
                            });

                } else {
                    mLiveRoom.logout();

                    if (null!= MineLiveActivity.instance && !MineLiveActivity.instance.isFinishing()) {
                        MineLiveActivity.instance.finish();
                    }
                    Intent witfIntent =  new Intent(TCLivePublisherActivity.this ,MineLiveActivity.class);
                    startActivity(witfIntent);

                    finish();
                }
            }
        });

        build.setNegativeButton(R.string.cancel, null);
        build.setCancelable(true);

        FocusAlertDialog alertDialog = build.create();
        alertDialog.show();
    }

    @Override
    protected void showErrorAndQuit(String errorMsg) {
        // Stops the time ticks before the base class shows the error and quits.
        stopRecordAnimation();
        super.showErrorAndQuit(errorMsg);
    }

    @Override
    public void handleMemberJoinMsg(IMMessageModel user) {
        // The list, the count and super's handling change only when the adapter accepts the user.
        boolean added = mAvatarListAdapter.addItem(user);
        if (added) {
            mUserAvatarList.scrollToPosition(0);
            super.handleMemberJoinMsg(user);
            // The count is redrawn after super.handleMemberJoinMsg, so it shows whatever
            // lMemberCount holds after that call.
            mMemberCount.setText(String.format(Locale.CHINA ,"%d",  lMemberCount));
        }
    }

    @Override
    public void handleMemberQuitMsg(IMMessageModel user) {
        // Unlike joins, a quit always runs super's handling and redraws the count, whether or not
        // the adapter held the user.
        mAvatarListAdapter.removeItem(user.getUserId());
        super.handleMemberQuitMsg(user);
        mMemberCount.setText(String.format(Locale.CHINA ,"%d",  lMemberCount));

    }


    @Override
    public void triggerSearch(String query, Bundle appSearchData) {
        super.triggerSearch(query, appSearchData);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch above the visible audio panel hides it; the event is still passed on, so the
        // touch also reaches the views below.
        if (mAudioCtrl != null && mAudioCtrl.getVisibility() != View.GONE && ev.getRawY() < mAudioCtrl.getTop()) {
            mAudioCtrl.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 选择背景音乐文件的返回
            if (requestCode == 1) {
                Uri uri;
                if (data == null) {
                    Log.e(TAG, "null data");
                    return;
                }
                uri = data.getData();
                if (mAudioCtrl != null) {
                    // The picked file's URI goes to the audio control, which is null after
                    // stopPublish.
                    mAudioCtrl.processActivityResult(uri);
                } else {
                    Log.e(TAG, "NULL Pointer! Get Music Failed");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                //如果存在没有允许的权限
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请开启相关权限", Toast.LENGTH_SHORT).show();
                        if (isLiving) {
                            startPublish();
                        } else {
                            startPrevCamera();
                        }
                        return;
                    }
                }
                // isLiving chooses between starting the stream and only restoring the local
                // preview.
                if (isLiving) {
                    startPublishImpl();
                } else {
                    mLiveRoom.startLocalPreview(mTXCloudVideoView);
                }
                break;
            default:
                break;
        }
    }

    // 更新直播间数据
    public void loadLiveData() {
        // Success needs a non-null room and code 200; the three share fields are then replaced and
        // startShare runs for the current platform. Errors and cache results are ignored, so the
        // fields keep their old values.
        Request<LiveRoomDetailResponseModel> request = new Request<LiveRoomDetailResponseModel>(this);
        request.url(ParamManage.getLiveRoomDetailUrl(mRoomId))
                .cache(false)
                .clazz(LiveRoomDetailResponseModel.class).
                listener(new ResponseListener<LiveRoomDetailResponseModel>() {
            @Override
            public void loadFinish(LiveRoomDetailResponseModel response, long dataTime) {
                if (response != null && response.getData() != null && response.getData().getLiveroom() != null && response.getCode() == 200) {
                    mLiveTitle = response.getData().getLiveroom().getTitle();
                    mLiveImg = response.getData().getLiveroom().getImageUrl();
                    mSharedUrl = response.getData().getLiveroom().getQrCodeStr();
                    mLiveShareEngine = new ShareEngine(TCLivePublisherActivity.this)
                            .setListener(mShareListener);
                    startShare();
                }

            }

            @Override
            public void loadFromCache(LiveRoomDetailResponseModel cacheResponse, long dataTime) {
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
            }

        }).exec();
    }

    // 分享直播
    public void startShare(){
        // Uses the same description text as the share dialog. A platform with no case, such as the
        // initial default, falls through and nothing is shared.
        ShareInfo shareInfo = ShareInfo.getLinkShareInfo(mSharedUrl, mLiveTitle, "看真房上焦点，主播在线解答，让您全方位了解房源", mLiveImg);

        switch (mLivePlatform) {
            case QQ:
                mLiveShareEngine.shareToQQ(shareInfo);
                break;
            case QZONE:
                mLiveShareEngine.shareToQzone(shareInfo);
                break;
            case WEIXIN:
                mLiveShareEngine.shareToWechat(shareInfo);
                break;
            case WEIXIN_CIRCLE:
                mLiveShareEngine.shareToCircle(shareInfo);
                break;
            case SINA:
                mLiveShareEngine.shareToWeibo(shareInfo);
                break;
        }
    }

    /**
     * mSecond is raised on the timer thread and read on the UI thread in the posted Runnable.
     * While the swipe controller reports movement the text is skipped, and the next tick shows the
     * current total, e.g. 59 then 61.
     */
    private class BroadcastTimerTask extends TimerTask {
        @Override
        public void run() {
            mSecond++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!mTCSwipeAnimationController.isMoving()) {
                        mBroadcastTime.setText(TCUtils.formattedTime(mSecond));
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


}

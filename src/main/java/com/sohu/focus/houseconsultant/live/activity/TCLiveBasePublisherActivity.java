/*
 * Drives the broadcaster's screen: onCreate reads the launch extras, gets the shared LiveRoom,
 * builds the views, takes the IMMessageMgr listener slot, then either resumes pushing or shows the
 * preview. Pushing goes through startPublishImpl, whose LiveRoom callbacks switch to the live
 * layer or stop and quit; once isLiving is true, back presses and touches are handled differently.
 * The member and praise counters and the message list are fed by the IM callbacks and read when
 * the end-of-live dialog is built. The error, pause, closed-room and onDestroy paths all call
 * stopPublish, which logs out of the LiveRoom at most once.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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
import com.sohu.focus.houseconsultant.live.model.IMMessageModel;
import com.sohu.focus.houseconsultant.live.model.LiveRoomDetailResponseModel;
import com.sohu.focus.houseconsultant.live.utils.IMMessageMgr;
import com.sohu.focus.houseconsultant.live.utils.LiveRoom;
import com.sohu.focus.houseconsultant.live.widge.DetailDialogFragment;
import com.sohu.focus.houseconsultant.live.widge.ShowCententDialog;
import com.sohu.focus.houseconsultant.live.widge.TCLiveRoomMgr;
import com.sohu.focus.houseconsultant.live.widge.TCSwipeAnimationController;
import com.sohu.focus.houseconsultant.model.LiveRoomDetailModel;
import com.sohu.focus.houseconsultant.promote.utils.JsonUtil;
import com.sohu.focus.houseconsultant.ui.core.BaseFragmentActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.tencent.TIMManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 主播直播页的基础流程：开播前的预览层（分享、美颜、翻转、闪光灯、开始直播），开播后的直播层
 * （时长、在线人数、点赞数、观众头像、消息、清屏滑动）。
 * 启动参数：publish_url 推流地址，room_id 直播间 id，room_title 标题，isLiving 是否已在直播中（继续直播）。
 * 直播间消息来自 IMMessageMgr：cmd 1 观众进入，cmd 4 点赞，cmd 0 / 100 观众消息和系统消息。
 * 结束直播时通知服务端关闭直播间，再显示本场的点赞、观看人数和分享（DetailDialogFragment）；
 * 暂停直播只停止推流并离开，直播间保留，可从我的直播里继续。
 */
public class TCLiveBasePublisherActivity extends BaseFragmentActivity implements IMMessageMgr.IMMessageListener {

    /**
     * Obtained from TCLiveRoomMgr in onCreate; stopPublish logs it out.
     */
    protected LiveRoom mLiveRoom;
    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    protected Handler mHandler;

    protected String mPushUrl;
    /**
     * 0 when the extra is missing; both the close request and the detail request use it.
     */
    protected int mRoomId;
    protected String mRoomTitle;

    /**
     * true 表示已在推流（直播中）
     */
    protected boolean isLiving;
    /**
     * 从发布页直接开播（live_start 参数，子类读取并设置）
     */
    protected boolean isPromptLive;

    /**
     * Raised by member joins, lowered by quits but never below 0, and passed to the detail dialog
     * as totalMemberCount.
     */
    protected int lMemberCount;   //在线人数
    /**
     * Raised once per praise message, shown in mPriaiseCount and passed to the detail dialog as
     * heartCount.
     */
    protected int lHeartCount;    //点赞数

    protected TextView mPriaiseCount;
    protected TCSwipeAnimationController mTCSwipeAnimationController;

    private View mPreLiveLayout;      //开播前的预览层
    private View mLiveControlLayout;  //直播中的控件层
    private ListView mMsgListView;
    private ArrayAdapter<String> mMsgAdapter;
    /**
     * The adapter wraps this list directly, so lines are added here and announced with
     * notifyDataSetChanged; nothing trims it, so it grows for the whole session.
     */
    private List<String> mMsgList = new ArrayList<>();

    /**
     * 退出或结束后不再重复停止
     */
    private boolean mPublishStopped = false;

    /**
     * initView looks up each id and sets this activity as its click listener with no null check,
     * so every id must exist in the subclass layout or onCreate throws a NullPointerException.
     */
    private static final int[] CLICK_IDS = {
            R.id.btn_start_live, R.id.btn_audio_ctrl,
            R.id.btn_close, R.id.switch_cam, R.id.flash_btn, R.id.mirror_img_btn, R.id.beauty_btn,
            R.id.live_share_layout, R.id.video_share,
            R.id.pre_live_close, R.id.pre_switch_cam, R.id.pre_flash_btn, R.id.pre_beauty_btn,
            R.id.pre_shared_weixin, R.id.pre_shared_weibo, R.id.pre_shared_qq, R.id.pre_shared_space,
            R.id.pre_shared_friends
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this window shows, so the device does not sleep mid-stream.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        mPushUrl = intent.getStringExtra("publish_url");
        mRoomId = intent.getIntExtra("room_id", 0);
        mRoomTitle = intent.getStringExtra("room_title");
        // True when reopening a room that is already live, which skips the preview below.
        isLiving = intent.getBooleanExtra("isLiving", false);

        mHandler = new Handler(Looper.getMainLooper());
        mLiveRoom = TCLiveRoomMgr.getLiveRoom(this);

        // Must run before the IM listener is registered and before publishing, because message
        // callbacks use mMsgAdapter and startPublishImpl uses the views.
        initView();
        initData();

        // IMMessageMgr is shared; this activity takes its listener slot here and gives it back in
        // onDestroy.
        IMMessageMgr imMessageMgr = IMMessageMgr.getInstance(this);
        imMessageMgr.setIMMessageListener(this);
        imMessageMgr.registerIMListener();

        // 已在直播中的直播间直接继续推流，否则先打开预览
        if (isLiving) {
            startPublish();
        } else {
            startPrevCamera();
        }
    }

    /**
     * 子类先 setContentView 再调用
     */
    protected void initView() {
        mPreLiveLayout = findViewById(R.id.pre_live_layout);
        mLiveControlLayout = findViewById(R.id.live_control_layout);
        mPriaiseCount = (TextView) findViewById(R.id.live_praise_count);
        mMsgListView = (ListView) findViewById(R.id.im_msg_listview);
        mMsgAdapter = new ArrayAdapter<>(this, R.layout.live_msg_item, mMsgList);
        mMsgListView.setAdapter(mMsgAdapter);

        TextView preTitle = (TextView) findViewById(R.id.pre_live_title);
        preTitle.setText(mRoomTitle);

        for (int id : CLICK_IDS) {
            findViewById(id).setOnClickListener(this);
        }

        // The controller animates the live control layer; dispatchTouchEvent feeds it touches only
        // while isLiving is true.
        mTCSwipeAnimationController = new TCSwipeAnimationController(this);
        mTCSwipeAnimationController.setAnimationView(mLiveControlLayout);
    }

    /**
     * Empty hook run right after initView, for subclasses to fill.
     */
    public void initData() {
    }

    /**
     * 开播前：显示预览层
     */
    protected void startPrevCamera() {
        mPreLiveLayout.setVisibility(View.VISIBLE);
        mLiveControlLayout.setVisibility(View.GONE);
    }

    /**
     * Subclasses may override this and still reach the shared steps through startPublishImpl.
     */
    protected void startPublish() {
        startPublishImpl();
    }

    /**
     * 打开预览并开始推流，连上后回调 onCreateRoomSucess
     */
    protected void startPublishImpl() {
        // With no push URL nothing is started, and the error dialog ends the activity.
        if (CommonUtils.isEmpty(mPushUrl)) {
            showErrorAndQuit("推流地址为空，无法开始直播");
            return;
        }
        // The preview starts before createRoom, so the camera image shows while the push connects.
        mLiveRoom.startLocalPreview((TXCloudVideoView) findViewById(R.id.video_view));
        mLiveRoom.createRoom(mPushUrl, new LiveRoom.CreateRoomCallback() {
            @Override
            public void onSuccess() {
                onCreateRoomSucess();
            }

            @Override
            public void onError(int errCode, String errInfo) {
                // showErrorAndQuit stops pushing before showing the LiveRoom error text.
                showErrorAndQuit("推流失败：" + errInfo);
            }
        });
    }

    /**
     * 推流已开始：切到直播层
     */
    protected void onCreateRoomSucess() {
        // From here on, back presses open the pause or end choice and touches reach the swipe
        // controller.
        isLiving = true;
        mPreLiveLayout.setVisibility(View.GONE);
        mLiveControlLayout.setVisibility(View.VISIBLE);
    }

    protected void stopPublish() {
        // Several paths reach this method; the flag lets logout run once, e.g. after a successful
        // finishLive stops here, the later onDestroy call returns at once.
        if (mPublishStopped) {
            return;
        }
        mPublishStopped = true;
        if (mLiveRoom != null) {
            mLiveRoom.logout();
        }
    }

    /**
     * 推流出错：停止推流，提示后离开
     */
    protected void showErrorAndQuit(String errorMsg) {
        stopPublish();
        // Pushing is already stopped; when the activity is finishing, no dialog is shown.
        if (isFinishing()) {
            return;
        }
        new FocusAlertDialog.Builder(this)
                .setTitle(errorMsg)
                .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog cannot be cancelled, so confirming is the only way out and
                        // always finishes the activity.
                        finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * 结束直播的确认。isError 为 true 时推流已出问题，只能结束。
     */
    protected void showComfirmDialog(String msg, boolean isError) {
        FocusAlertDialog.Builder builder = new FocusAlertDialog.Builder(this)
                .setTitle(msg)
                .setPositiveButton(R.string.live_dialog_finish, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishLive();
                    }
                });
        // In the error case there is no cancel button and no back dismissal, so ending the live is
        // the only choice.
        if (isError) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton(R.string.cancel, null).setCancelable(true);
        }
        builder.create().show();
    }

    /**
     * 直播中按返回键：暂停、结束或取消
     */
    private void showQuitSelectDialog() {
        // Cancelable, so dismissing the dialog keeps the stream running.
        new ShowCententDialog.Builder(this)
                .setLivePauseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pauseLive();
                    }
                })
                .setLiveCloseClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishLive();
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * 暂停直播：停止推流并回到我的直播，直播间保持直播中，可再次进入继续
     */
    private void pauseLive() {
        stopPublish();
        // Any existing MineLiveActivity is finished before a new one starts, so one copy remains;
        // no close request is sent, so the room stays live on the server.
        if (MineLiveActivity.instance != null && !MineLiveActivity.instance.isFinishing()) {
            MineLiveActivity.instance.finish();
        }
        startActivity(new Intent(this, MineLiveActivity.class));
        finish();
    }

    /**
     * 结束直播：服务端关闭直播间成功后停止推流，显示本场数据
     */
    private void finishLive() {
        // Each & in the stored cookie string becomes ;, e.g. a=1&b=2 becomes a=1;b=2, before it is
        // sent as the cookie.
        String cookie = AccountManger.getInstance().getUserCookies().replace("&", ";");
        String requestParam = new Gson().toJson(ParamManage.getDeleteLiveUrl(mRoomId));
        JsonUtil.postJSON(this, UrlManager.LIVEROOM_CLOSE_URL, cookie, requestParam, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject re = (JSONObject) response;
                // Only code 200 counts as closed, and only then does pushing stop and the detail
                // dialog open; any other reply leaves the stream running so the user can try
                // again.
                if (re != null && re.optInt("code") == 200) {
                    stopPublish();
                    showDetailDialog();
                } else {
                    // The toast text falls back from msg to errMsg to a fixed message, so a null
                    // or empty reply still shows something.
                    String msg = re == null ? "" : re.optString("msg");
                    if (CommonUtils.isEmpty(msg) && re != null) {
                        msg = re.optString("errMsg");
                    }
                    Toast.makeText(TCLiveBasePublisherActivity.this, CommonUtils.isEmpty(msg) ? "结束直播失败" : msg, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure also leaves the stream running.
                Toast.makeText(TCLiveBasePublisherActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 本场数据：点赞、观看人数和分享内容（取直播间详情）
     */
    private void showDetailDialog() {
        // With no postContent this is a GET, and cache(false) keeps the reply out of the Volley
        // cache both ways.
        new Request<LiveRoomDetailResponseModel>(this).url(ParamManage.getLiveRoomDetailUrl(mRoomId))
                .cache(false)
                .clazz(LiveRoomDetailResponseModel.class)
                .listener(new ResponseListener<LiveRoomDetailResponseModel>() {
                    @Override
                    public void loadFinish(LiveRoomDetailResponseModel response, long dataTime) {
                        LiveRoomDetailModel liveroom = null;
                        // Any failed or empty reply leaves liveroom null; the dialog still opens,
                        // with counts but no share fields.
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            liveroom = response.getData().getLiveroom();
                        }
                        openDetailDialog(liveroom);
                    }

                    @Override
                    public void loadFromCache(LiveRoomDetailResponseModel cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Errors open the same dialog without share fields, so a closed room
                        // always reaches the summary.
                        openDetailDialog(null);
                    }
                }).exec();
    }

    private void openDetailDialog(LiveRoomDetailModel liveroom) {
        // The reply can arrive after the user has left; the dialog is then skipped.
        if (isFinishing()) {
            return;
        }
        DetailDialogFragment detailDialog = new DetailDialogFragment();
        Bundle args = new Bundle();
        if (liveroom != null) {
            args.putString("shareImg", liveroom.getImageUrl());
            args.putString("shareTitle", liveroom.getTitle());
            args.putString("shareUrl", liveroom.getQrCodeStr());
        }
        // Formatted with %d in Locale.CHINA, e.g. 1234 becomes "1234" with no grouping separator.
        args.putString("heartCount", String.format(Locale.CHINA, "%d", lHeartCount));
        args.putString("totalMemberCount", String.format(Locale.CHINA, "%d", lMemberCount));
        detailDialog.setArguments(args);
        detailDialog.setCancelable(false);
        detailDialog.show(getFragmentManager(), "");
    }

    public void handleMemberJoinMsg(IMMessageModel user) {
        lMemberCount++;
        // Each join adds one to the count and one line to the message list.
        addMessage(user.getNickName() + " 进入了房间");
    }

    public void handleMemberQuitMsg(IMMessageModel user) {
        // Keeps the count from going negative when a quit arrives without a matching join.
        if (lMemberCount > 0) {
            lMemberCount--;
        }
    }

    private void handlePraiseMsg() {
        lHeartCount++;
        // The label is rewritten on every praise, so it matches lHeartCount.
        mPriaiseCount.setText(String.valueOf(lHeartCount));
    }

    private void addMessage(String text) {
        mMsgList.add(text);
        mMsgAdapter.notifyDataSetChanged();
        // Scrolls to the newest line so the list follows the messages.
        mMsgListView.setSelection(mMsgList.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_live:
                startPublish();
                break;
            case R.id.btn_audio_ctrl:
                View audioCtrl = findViewById(R.id.layoutAudioControlContainer);
                audioCtrl.setVisibility(audioCtrl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            default:
                // Every other id in CLICK_IDS goes to BaseFragmentActivity.onClick.
                super.onClick(v);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches reach the swipe controller only while live and are always passed on, so the
        // buttons keep working.
        if (isLiving && mTCSwipeAnimationController != null) {
            mTCSwipeAnimationController.processEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 直播中返回键弹出暂停 / 结束选择；开播前等同点关闭
     */
    @Override
    public void onBackPressed() {
        if (isLiving) {
            showQuitSelectDialog();
        } else {
            // Before going live, back behaves exactly like tapping the preview close button.
            findViewById(R.id.pre_live_close).performClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener slot is cleared and the manager removed from TIMManager, so this activity
        // stops receiving messages; stopPublish returns at once if an earlier path already
        // stopped.
        IMMessageMgr imMessageMgr = IMMessageMgr.getInstance(this);
        imMessageMgr.setIMMessageListener(null);
        TIMManager.getInstance().removeMessageListener(imMessageMgr);
        stopPublish();
    }

    // 直播间消息

    @Override
    public void onGroupCustomMessage(String senderNickName, String headPic, String text, int cmd) {
        // Commands other than 0, 1, 4 and 100 are ignored; an entering member is wrapped in an
        // IMMessageModel so handleMemberJoinMsg gets the nickname and picture.
        switch (cmd) {
            case 1: {
                IMMessageModel user = new IMMessageModel();
                user.setNickName(senderNickName);
                user.setHeadPic(headPic);
                handleMemberJoinMsg(user);
                break;
            }
            case 4:
                handlePraiseMsg();
                break;
            case 0:
            case 100:
                // Empty text is dropped for custom messages, unlike onGroupTextMessage, which adds
                // every line.
                if (!CommonUtils.isEmpty(text)) {
                    addMessage(senderNickName + "：" + text);
                }
                break;
        }
    }

    @Override
    public void onGroupTextMessage(String senderNickName, String headPic, String text) {
        addMessage(senderNickName + "：" + text);
    }

    /**
     * These remaining IMMessageListener callbacks do nothing here.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onPusherChanged() {
    }

    @Override
    public void onGroupDestroyed(String groupID) {
    }

    @Override
    public void onDebugLog(String line) {
    }

    @Override
    public void onC2CCustomMessage(String senderId, String cmd, String text) {
    }
}

/*
 * Shows one sales lead's detail page. The lead is named by the "clueId" extra, and the "type"
 * extra decides which sections and analytics events appear. loadData fetches the lead and sends
 * the reply either to dealData, which fills every section, or to generateNoteData, which refreshes
 * only the notes; the dataType field picks which. loadFeedbackData runs alongside and fills the
 * complaint/feedback choices that feedBack later shows in a dialog and posts back. Star marking,
 * note deletion, voice-note playback and the 400-number call each send their own request. The
 * activity registers as a bind listener, so any notification from AppApplication reloads the
 * notes.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.PhoneListActivity;
import com.sohu.focus.houseconsultant.client.adapter.VSMPhoneModel;
import com.sohu.focus.houseconsultant.client.fragment.CompanyDistributionFragment;
import com.sohu.focus.houseconsultant.client.fragment.PhoneListFragment;
import com.sohu.focus.houseconsultant.client.fragment.PreciseClientFragment;
import com.sohu.focus.houseconsultant.client.model.CommonDataListModel;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.adapter.ClientFeedBackAdapter;
import com.sohu.focus.houseconsultant.promote.adapter.ClientNoteAdapter;
import com.sohu.focus.houseconsultant.promote.adapter.ClientTraceAdapter;
import com.sohu.focus.houseconsultant.promote.model.ClientDetailDataModel;
import com.sohu.focus.houseconsultant.promote.model.ClientDetailDataModel.ClientDetailHistory;
import com.sohu.focus.houseconsultant.promote.model.ClientDetailDataModel.ClientDetailTip;
import com.sohu.focus.houseconsultant.promote.model.ClientDetailDataModel.ClientDetailTrace;
import com.sohu.focus.houseconsultant.promote.model.ClientDetailResponseModel;
import com.sohu.focus.houseconsultant.promote.utils.AudioManager;
import com.sohu.focus.houseconsultant.tianji.adapter.FeedBackAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.FileDownLoadUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.AutoHeightListView;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户详情
 */
public class ClientDetailActivity extends BaseActivity implements OnBindAndAppoinmentListener {

    private ScrollView mDetailScroll;
    private RelativeLayout mTitle;
    private TextView mClientName;
    private TextView mClientPhone;
    /**
     * Entry type from the "type" extra, -1 when absent. It is compared against 2052, 2053, 2054,
     * 2055 and 13 to hide sections, choose analytics events and, for 2054 only, switch to the
     * feedback endpoints instead of the complaint ones.
     */
    private int type;
    /**
     * Read from the "isAppeal" extra with a default of -1. Only the value 0 changes anything: it
     * hides the handling, add-note and mark layouts in initData.
     */
    private int isAppeal;
    /**
     * Five heart icons for the intent level. dealData sets the first intentLevel of them to the
     * chosen drawable, so levels 0 to 5 map onto the array.
     */
    private ImageView[] mIntentStar;
    private ImageView mStarStamp;
    private TextView mIntentArea;
    private TextView mIntentPrice;
    private TextView mIntentType;
    private ClientTraceAdapter mTraceAdapter;
    /**
     * This is the same list instance handed to mTraceAdapter. It is cleared and refilled in place
     * and then notified, never replaced, so the adapter keeps seeing it; mAccuseData and mNoteData
     * follow the same rule.
     */
    private List<ClientDetailTrace> mTraceData;
    private AutoHeightListView mTraceList;
    /**
     * The lead id from the "clueId" extra. It is the key for every request URL and post body here
     * and is passed on to the note, audio and call screens.
     */
    private String clueId;
    private LinearLayout mHandleLayout;
    private LinearLayout mAddNoteLayout;
    private LinearLayout mMarkLayout;
    /**
     * 0 means not starred and any other value means starred. It is reset to 0 in initData, set
     * from the server in dealData, set to 1 or 0 by the mark and cancel replies, and read by
     * onClick to decide which of the two requests to send.
     */
    private int isStar;
    private TextView mMarkStarTxt;
    /**
     * The lead's phone number as returned by the detail request. It is only forwarded to
     * AudioPlayActivity in gotoVideo.
     */
    private String mPhoneNum;
    private LinearLayout mCustomerIntentionLayout;
    private RelativeLayout mIntentAreaLayout;
    private RelativeLayout mIntentTypeLayout;
    private View mIntentAreaLine;
    private View mIntentTypeLine;
    private AutoHeightListView mAccuseList;
    private ClientFeedBackAdapter mAccuseAdapter;
    private List<ClientDetailHistory> mAccuseData;
    private LinearLayout mAccuseLayout;
    /**
     * Message shown by feedBack when the choice list is not usable. It takes the server's msg when
     * one is present, otherwise a fixed text.
     */
    private String mErrorReason;
    private RelativeLayout mFeedBackLayout;
    private RelativeLayout mTopLayout;
    private TextView mFeedBackText;
    /**
     * The items behind mFeedbackAdapter. The dialog's item click reads ids from this list by
     * position, so it must stay the list the adapter was built with.
     */
    private List<DataKeyValue> mFeedData;
    private FeedBackAdapter mFeedbackAdapter;
    /**
     * Set to true only after loadFeedbackData gets a 200 reply, and to false on a non-200 reply.
     * feedBack opens the dialog only when it is true.
     */
    private boolean isConcrete = false;
    private LinearLayout mClientTraceLayout;
    /**
     * Id of the last tapped feedback or complaint item. It is used as the value of the posted
     * field and is not reset between dialog openings.
     */
    private String currentStatus;
    /**
     * Shared by loadFeedbackData for the list URL and by feedBack for the commit URL. Each path
     * assigns it just before use.
     */
    private String url;
    /**
     * Name of the post field that carries currentStatus, either "feedback" or "accuseId", chosen
     * in the commit click by type.
     */
    private String temp;
    private RelativeLayout mPhoneLayout;
    private AutoHeightListView mNoteList;
    private List<ClientDetailTip> mNoteData;
    private ClientNoteAdapter mNoteAdapter;
    /**
     * The player for the voice note currently playing. It is replaced on each play, cancelled
     * before a cached file starts, and stopped in onPause and onStopAudio.
     */
    private AudioManager mAudio;
    /**
     * Routes the next detail reply. 0 sends it to dealData for a full render; any other value
     * sends only the tips to generateNoteData. initData sets 0, and note deletion and onBindResult
     * set 1.
     */
    private int dataType;
    private SimpleProgressDialog mProgressDialog;
    private LinearLayout mStarLayout;
    private TextView mAddNote;
    private LinearLayout mNoteLayout;
    private TextView mVoiceImg;
    private TextView mVoiceText;
    private boolean isHasVideo = false;
    private RelativeLayout mClientDetailVoice;
    /**
     * First part of the 400 number from phone400. It is read again in onRequestPermissionsResult,
     * so a permission grant dials whatever number the last phone400 reply stored.
     */
    private String mPhoneCall;

    @Override
    public void onCreate(Bundle saveInstanceStata) {
        super.onCreate(saveInstanceStata);
        setContentView(R.layout.client_detail);
        // The status bar tint is applied only when the light-mode helper does not return -1.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            // 设置状态栏的颜色
            int resultTint = tintManager.setTranslucentStatus(R.color.white);
            if (resultTint == 512) {
            }
        }
        // Registers this activity so onBindResult reloads the notes whenever AppApplication
        // delivers a bind notification to it.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        initView();
        initData();

    }

    /**
     * Caps the status bar height at 45 pixels and uses it as the title bar's top margin. For
     * example, a reported height of 60 gives a margin of 45, and 24 stays 24.
     */
    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        if (statusHeight > 45) {
            statusHeight = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.client_detail_title);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = statusHeight;
        mTitle.setLayoutParams(params);
    }

    public void initView() {
        // The array must exist before the five heart views are stored into it below.
        mIntentStar = new ImageView[5];
        initTitle();
        mProgressDialog = new SimpleProgressDialog(this,
                R.style.myProgressdialog);
        mAddNoteLayout = (LinearLayout) findViewById(R.id.add_note_layout);
        mDetailScroll = (ScrollView) findViewById(R.id.client_detail_layout);
        mMarkLayout = (LinearLayout) findViewById(R.id.mark_layout);
        mFeedBackText = (TextView) findViewById(R.id.client_feed_back_text);
        mClientName = (TextView) findViewById(R.id.client_name);
        mClientPhone = (TextView) findViewById(R.id.client_phone_num);
        mVoiceImg = (TextView) findViewById(R.id.voice_img);
        mVoiceText = (TextView) findViewById(R.id.voice_text);
        //意向星级
        mIntentStar[0] = (ImageView) findViewById(R.id.heart1);
        mIntentStar[1] = (ImageView) findViewById(R.id.heart2);
        mIntentStar[2] = (ImageView) findViewById(R.id.heart3);
        mIntentStar[3] = (ImageView) findViewById(R.id.heart4);
        mIntentStar[4] = (ImageView) findViewById(R.id.heart5);
        //标星操作
        mStarStamp = (ImageView) findViewById(R.id.star_client);
        mAddNote = (TextView) findViewById(R.id.client_add_note);
        //意向区域,总价,类型
        mIntentArea = (TextView) findViewById(R.id.client_intention_area);
        mIntentPrice = (TextView) findViewById(R.id.client_intention_total_price);
        mIntentType = (TextView) findViewById(R.id.client_build_type);
        mMarkStarTxt = (TextView) findViewById(R.id.mark_star_txt);
        mTraceList = (AutoHeightListView) findViewById(R.id.client_trace_list);
        mNoteList = (AutoHeightListView) findViewById(R.id.client_note_list);
        mAccuseList = (AutoHeightListView) findViewById(R.id.client_feed_back_list);
        mCustomerIntentionLayout = (LinearLayout) findViewById(R.id.customer_intent_layout);
        mIntentAreaLayout = (RelativeLayout) findViewById(R.id.intent_area_layout);
        mIntentTypeLayout = (RelativeLayout) findViewById(R.id.intent_type_layout);
        mIntentAreaLine = findViewById(R.id.intent_area_line);
        mIntentTypeLine = findViewById(R.id.intent_type_line);
        mAccuseLayout = (LinearLayout) findViewById(R.id.client_feed_back);
        mFeedBackLayout = (RelativeLayout) findViewById(R.id.client_feed_back_layout);
        mHandleLayout = (LinearLayout) findViewById(R.id.handle_layout);
        mNoteLayout = (LinearLayout) findViewById(R.id.client_note_layout);
        mStarLayout = (LinearLayout) findViewById(R.id.mark_layout);
        mTopLayout = (RelativeLayout) findViewById(R.id.top_layout);
        mClientTraceLayout = (LinearLayout) findViewById(R.id.client_trace_layout);
        mPhoneLayout = (RelativeLayout) findViewById(R.id.client_detail_phone);
        mClientDetailVoice = (RelativeLayout) findViewById(R.id.client_voice);

        // Every clickable area reports to this activity. onClick then dispatches on the view id,
        // so a new clickable view here also needs a case there.
        mFeedBackLayout.setOnClickListener(this);
        mClientDetailVoice.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mStarStamp.setOnClickListener(this);
        // mStarLayout and mMarkLayout are found by the same id, so both fields refer to one view.
        // The star icon and that layout share one case in onClick.
        mStarLayout.setOnClickListener(this);
        mAddNote.setOnClickListener(this);
        mNoteLayout.setOnClickListener(this);

    }

    /**
     * The title's left button finishes this screen. The right text and image are hidden because
     * this page has no title action.
     */
    @Override
    public void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("客户详情");
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setRightImageVisible(View.GONE);
    }

    public void initData() {
        // A missing "type" extra gives -1, which matches none of the type branches below, so every
        // section keeps its layout default.
        type = getIntent().getIntExtra("type", -1);
        isAppeal = getIntent().getIntExtra("isAppeal", -1);
        clueId = getIntent().getStringExtra("clueId");
        // Cleared before any reply arrives, so a star tap before dealData runs sends the mark
        // request.
        isStar = 0;
        if (isAppeal == 0) {
            //申诉
            mHandleLayout.setVisibility(View.GONE);
            mAddNoteLayout.setVisibility(View.GONE);
            mMarkLayout.setVisibility(View.GONE);
        }
        // Gives the top layout focus up front, so the initial focus lands on it rather than on a
        // list further down the scroll view.
        mTopLayout.setFocusable(true);
        mTopLayout.setFocusableInTouchMode(true);
        mTopLayout.requestFocus();
        // The three lists and adapters are created before loadData runs, because dealData and
        // generateNoteData write into these lists and notify the adapters.
        mTraceData = new ArrayList<>();
        mTraceAdapter = new ClientTraceAdapter(this, mTraceData);
        mTraceList.setAdapter(mTraceAdapter);

        mNoteData = new ArrayList<>();
        mNoteAdapter = new ClientNoteAdapter(this, mNoteData);
        mNoteList.setAdapter(mNoteAdapter);
        // Callbacks from the note rows: delete a note, play a voice note, stop playback.
        mNoteAdapter.setOnClientNoteListener(new ClientNoteAdapter.OnClientNoteListener() {
            @Override
            public void onDeleteNote(final ClientDetailTip data) {
                // Records a type-specific analytics event for 2054 or 2052, and then always a
                // general one.
                if (type == 2054) {
                    MobclickAgent.onEvent(getApplicationContext(), "kehu_gongsifenpei_kehuxiangqing_shanchubeizhu");
                } else if (type == 2052) {
                    MobclickAgent.onEvent(getApplicationContext(), "kehu_jingzhunqianke_kehuxiangqing_shanchubeizhu");
                }
                MobclickAgent.onEvent(getApplicationContext(), "laidian_kehuxiangqing_shanchubeizhu");
                // Deletion happens only after the user confirms. The dialog cannot be cancelled by
                // touching outside, so Delete or Cancel is required.
                FocusAlertDialog dialog = new FocusAlertDialog.Builder(ClientDetailActivity.this)
                        .setTitle("是否删除备注记录？")
                        .setPositiveButton(R.string.delete, new OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // A tip with tipType 2 is deleted through the audio-note endpoint;
                                // any other tipType goes through the text-note endpoint.
                                String url = data.getTipType() == 2 ? UrlManager.CLUE_DELETE_AUDIO_NOTE : UrlManager.CLUE_DELETE_TEXT_NOTE;
                                // The signature is computed over clueId, brokerId and tipId. The
                                // post body below must carry exactly these values plus sign, or it
                                // no longer matches what was signed.
                                Map<String, String> map = new HashMap<>();
                                map.put("clueId", clueId);
                                map.put("brokerId", AccountManger.getInstance().getUid());
                                map.put("tipId", String.valueOf(data.getTipId()));
                                String sign = SignUtil.calSign(map);
                                new Request<BaseResponse>(ClientDetailActivity.this).
                                        url(url)
                                        .cache(false).clazz(BaseResponse.class)
                                        .postContent("clueId=" + clueId + "&brokerId=" +
                                                AccountManger.getInstance().getUid() + "&tipId=" + String.valueOf(data.getTipId()) + "&sign=" + sign)
                                        .listener(new ResponseListener<BaseResponse>() {
                                            @Override
                                            public void loadFinish(BaseResponse response, long dataTime) {
                                                // Only a 200 reply refreshes. Setting dataType to 1
                                                // makes the reload rebuild just the note list rather
                                                // than the whole page.
                                                if (response != null && response.getCode() == 200) {
                                                    dataType = 1;
                                                    loadData();
                                                }
                                            }

                                            @Override
                                            public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                                            }

                                            @Override
                                            public void loadError(FocusResponseError.CODE errorCode) {
                                            }
                                        }).method(1).exec();
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                        .setCancelable(false)
                        .create();
                // The dialog is shown through VdsAgent.showDialog when it is a Dialog and through
                // its own show otherwise.
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
            }

            @Override
            public void onPlayAudio(final ClientDetailTip data, final int position) {
                // The cache file name is tipId followed by tipTime with spaces turned into
                // underscores, then "aac". For example, tipId 7 and tipTime "x y" give "<media
                // dir>/7x_yaac".
                final String savePath = CommonUtil
                        .getSaveMediaPath(ClientDetailActivity.this)
                        + File.separator + data.getTipId() + data.getTipTime().replace(" ", "_") + "aac";
                final File file = new File(savePath);
                // A file already on disk skips the download and plays right away.
                if (file.exists()) {
                    AppApplication.getInstance().notifyOnBind(new BindReslut(), 2090, ClientNoteAdapter.class.toString());
                    // Cancels any clip still playing before a new player replaces mAudio.
                    if (mAudio != null) {
                        mAudio.cancel();
                    }
                    mAudio = AudioManager.getInstance(file);
                    mAudio.startPlayMedia();
                    mAudio.setOnAudioStateListenter(new AudioManager.OnAudioStateListenter() {
                        @Override
                        public void prepareFinish() {

                        }

                        @Override
                        public void playMediaFinish() {
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 2088, ClientNoteAdapter.class.toString());
                        }
                    });
                } else {
                    ((ClientDetailTip) mNoteAdapter.getItem(position)).setLoading(true);
                    // The row at this position is flagged as loading, and code 2089 is sent,
                    // before the download starts. The success path clears the flag again.
                    AppApplication.getInstance().notifyOnBind(new BindReslut(), 2089, ClientNoteAdapter.class.toString());
                    // The download URL is built from clueId and tipId and written to savePath, so
                    // a later tap on the same note finds the file and takes the cached branch.
                    FileDownLoadUtils.getInstance().download(ParamManage.getAudioFile(clueId, data.getTipId()), savePath, new FileDownLoadUtils.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String s) {
                            ((ClientDetailTip) mNoteAdapter.getItem(position)).setLoading(false);
                            AppApplication.getInstance().notifyOnBind(new BindReslut(), 2090, ClientNoteAdapter.class.toString());
                            // Plays the freshly written file the same way the cached branch does,
                            // and sends 2088 when playback ends.
                            File file = new File(savePath);
                            ((ClientDetailTip) mNoteAdapter.getItem(position)).setLoading(false);
                            mAudio = AudioManager.getInstance(file);
                            mAudio.startPlayMedia();
                            mAudio.setOnAudioStateListenter(new AudioManager.OnAudioStateListenter() {
                                @Override
                                public void prepareFinish() {

                                }

                                @Override
                                public void playMediaFinish() {
                                    AppApplication.getInstance().notifyOnBind(new BindReslut(), 2088, ClientNoteAdapter.class.toString());
                                }
                            });

                        }

                        @Override
                        public void onDownloading(int i) {

                        }

                        @Override
                        public void onDownloadFailed() {
                        }
                    });

                }
            }

            @Override
            public void onStopAudio(ClientDetailTip data) {
                // Stops the current clip. Rows call this only while a clip from onPlayAudio is
                // active.
                mAudio.stop();
            }
        });

        mAccuseData = new ArrayList<>();
        mAccuseAdapter = new ClientFeedBackAdapter(this, mAccuseData);
        mAccuseList.setAdapter(mAccuseAdapter);
        // Per-type layout. 2052 shows the note list. 2053 hides notes, complaints, handling,
        // add-note and mark. 2054 hides complaints and relabels the feedback entry. 2055 and 13
        // hide the feedback entry. Any other type changes nothing here.
        if (type == 2052) {
            mNoteList.setVisibility(View.VISIBLE);
        } else if (type == 2053) {
            mNoteLayout.setVisibility(View.GONE);
            mAccuseLayout.setVisibility(View.GONE);
            mHandleLayout.setVisibility(View.GONE);
            mAddNoteLayout.setVisibility(View.GONE);
            mMarkLayout.setVisibility(View.GONE);
        } else if (type == 2054) {
            mAccuseLayout.setVisibility(View.GONE);
            mFeedBackText.setText("反馈");
        } else if (type == 2055) {
            mFeedBackLayout.setVisibility(View.GONE);

        } else if (type == 13) {
            mFeedBackLayout.setVisibility(View.GONE);
        }

        // A full render is requested. The feedback choices and the detail are fetched
        // independently, and neither waits for the other.
        dataType = 0;
        loadFeedbackData();
        loadData();
    }

    /**
     * Stops voice-note playback when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mAudio != null) {
            mAudio.stop();
        }
    }

    /**
     * Shows the progress dialog and fetches the lead detail with the cache off. Every reply path
     * closes the dialog: dealData or generateNoteData on success, and a direct dismiss for a bad
     * reply, empty tips or an error.
     */
    public void loadData() {
        if (!(mProgressDialog instanceof Dialog)) {
            mProgressDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) mProgressDialog);
        }
        new Request<ClientDetailResponseModel>(this).url(ParamManage.getClientDetail(clueId)).cache(false)
                .clazz(ClientDetailResponseModel.class).listener(new ResponseListener<ClientDetailResponseModel>() {
            @Override
            public void loadFinish(ClientDetailResponseModel clientDetailRespinseModel, long l) {

                // The scroll view is made visible on the first reply, even when the reply is bad.
                if (mDetailScroll.getVisibility() == View.GONE) {
                    mDetailScroll.setVisibility(View.VISIBLE);
                }
                // A reply counts only when it is non-null, has data and has code 200. Otherwise
                // the page keeps its current content.
                if (clientDetailRespinseModel != null && clientDetailRespinseModel.getData() != null && clientDetailRespinseModel.getCode() == 200) {

                    // When only notes are requested and the reply has no tips list, the note list
                    // is left unchanged.
                    if (dataType == 0) {
                        dealData(clientDetailRespinseModel.getData());
                    } else {
                        if (clientDetailRespinseModel.getData().getTips() != null) {
                            generateNoteData(clientDetailRespinseModel.getData().getTips());
                        } else {
                            mProgressDialog.dismiss();
                        }
                    }

                } else {
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void loadFromCache(ClientDetailResponseModel clientDetailRespinseModel, long l) {

            }

            @Override
            public void loadError(FocusResponseError.CODE code) {
                mProgressDialog.dismiss();
            }
        }).exec();

    }

    /**
     * Replaces the note list's contents with data.
     */
    public void generateNoteData(List<ClientDetailTip> data) {
        // The progress dialog opened by loadData is closed here, in dealData, or by loadData's
        // other replies and errors.
        mProgressDialog.dismiss();
        if (mNoteData.size() > 0) {
            mNoteData.clear();
        }
        // The notes layout is made visible when there are notes but is not hidden when data is
        // empty. An empty reply therefore just empties the list.
        if (data.size() > 0) {
            mNoteLayout.setVisibility(View.VISIBLE);
        }
        mNoteData.addAll(data);
        mNoteAdapter.notifyDataSetChanged();

    }

    /**
     * Fills every section from one detail reply. Each list section is either refilled in place or
     * set to GONE when the server list is empty. The star state is drawn from isStar, then the
     * three adapters are notified and the progress dialog is closed.
     */
    public void dealData(ClientDetailDataModel data) {
        // The raw number is kept for the audio screen; only the label below gets the prefix.
        mPhoneNum = data.getTel();
        isStar = data.getStar();
        mClientName.setText(data.getName());
        mClientPhone.setText("手机号: " + data.getTel());
        // Lights hearts 0 to intentLevel - 1. For example, level 3 fills the first three hearts
        // and leaves the last two at their layout image.
        for (int i = 0; i < data.getIntentLevel(); i++) {

            mIntentStar[i].setImageResource(R.drawable.choice_heart);
        }
        //判断是否有客户意向
        if (data.getDistricts().size() <= 0 && data.getIntentProperty().size() <= 0) {
            // Only districts and property types decide this; a lead with a price range but neither
            // of those still hides the whole intent block.
            mCustomerIntentionLayout.setVisibility(View.GONE);
        } else {
            mCustomerIntentionLayout.setVisibility(View.VISIBLE);
        }
        //意向区域
        if (data.getDistricts().size() > 0) {
            // Names are joined with commas and no spaces. For example, districts A, B and C give
            // "A,B,C".
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < data.getDistricts().size(); i++) {
                temp.append(data.getDistricts().get(i).getName());
                if (i < data.getDistricts().size() - 1) {
                    temp.append(",");
                }
            }
            mIntentArea.setText(temp.toString());
        } else {
            mIntentAreaLayout.setVisibility(View.GONE);
            mIntentAreaLine.setVisibility(View.GONE);
            mIntentArea.setText("暂无");
        }
        //意向总价
        if (data.getIntentPrice().size() > 0) {
            // Each range shows min and max divided by 10000 and ends in 万元, with ranges joined by
            // commas. For example, with whole-number values 2000000 and 3000000 the text is "200 ~
            // 300万元".
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < data.getIntentPrice().size(); i++) {

                temp.append(data.getIntentPrice().get(i).getMin() / 10000 + " ~ "
                        + data.getIntentPrice().get(i).getMax() / 10000 + "万元");
                if (i < data.getIntentPrice().size() - 1) {
                    temp.append(",");
                }
            }
            mIntentPrice.setText(temp.toString());
        } else {
            mIntentPrice.setText("暂无");
        }
        //意向物业类型
        if (data.getIntentProperty().size() > 0) {
            // Built the same way as the district text. When the list is empty, the row and its
            // divider are hidden.
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < data.getIntentProperty().size(); i++) {
                temp.append(data.getIntentProperty().get(i).getName());
                if (i < data.getIntentProperty().size() - 1) {
                    temp.append(",");
                }
            }

            mIntentType.setText(temp.toString());
        } else {
            mIntentTypeLayout.setVisibility(View.GONE);
            mIntentTypeLine.setVisibility(View.GONE);
            mIntentType.setText("暂无");
        }
        //客户跟进
        if (CommonUtils.notEmpty(data.getBehaviorList())) {
            // Cleared before adding, so a second full render does not duplicate rows.
            if (mTraceData.size() > 0) {
                mTraceData.clear();
            }
            mTraceData.addAll(data.getBehaviorList());
        } else {
            mClientTraceLayout.setVisibility(View.GONE);
        }
        //客户申诉列表
        if (CommonUtils.notEmpty(data.getAccuseHistory())) {
            // Same clear-then-add as the trace list. An empty history hides the complaint layout.
            if (mAccuseData.size() > 0) {
                mAccuseData.clear();
            }
            mAccuseData.addAll(data.getAccuseHistory());
        } else {
            mAccuseLayout.setVisibility(View.GONE);
        }
        //备注
        if (CommonUtils.notEmpty(data.getTips())) {
            // Same clear-then-add. The notes layout is hidden when the lead has no tips.
            if (mNoteData.size() > 0) {
                mNoteData.clear();
            }
            mNoteData.addAll(data.getTips());
        } else {
            mNoteLayout.setVisibility(View.GONE);
        }
        //星标客户
        if (isStar == 0) {
            // isStar 0 shows the plain star with the mark label. Any other value shows the
            // highlighted star with the cancel label, matching what onClick will send next.
            mStarStamp.setImageResource(R.drawable.start_client);
            mMarkStarTxt.setText("星标客户");
        } else {
            mStarStamp.setImageResource(R.drawable.start_client_hover);
            mMarkStarTxt.setText("取消星标");
        }
        // All three lists were changed above, so each adapter is notified before the progress
        // dialog closes.
        mTraceAdapter.notifyDataSetChanged();
        mAccuseAdapter.notifyDataSetChanged();
        mNoteAdapter.notifyDataSetChanged();
        mProgressDialog.dismiss();
    }


    /**
     * Any bind notification, whatever its mode, reloads only the notes.
     */
    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        dataType = 1;
        loadData();
    }

    /**
     * Single click dispatcher for the views registered in initView. VdsAgent records the click,
     * and the base class gets the event before the id switch runs.
     */
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.client_feed_back_layout:
                //申述/反馈
                feedBack(clueId);
                break;
            case R.id.client_detail_phone:
                //400电话
                phone400(clueId);
                break;
            case R.id.star_client:
            case R.id.mark_layout:
                //标星客户
                if (type == 2052) {
                    MobclickAgent.onEvent(getApplicationContext(), "kehu_jingzhunqianke_kehuxiangqing_biaoxing");
                } else if (type == 2054) {
                    MobclickAgent.onEvent(getApplicationContext(), "kehu_gongsifenpei_kehuxiangqing_biaoxing");
                } else if (type == 2055) {
                    MobclickAgent.onEvent(getApplicationContext(), "laidian_kehuxiangqing_biaoxing");
                }
                // Reads the current star state: 0 sends the mark request, anything else sends the
                // cancel request. The UI changes only when the server answers 200.
                if (isStar == 0) {
                    markImportant();
                } else {
                    cancelImportant();
                }

                break;
            case R.id.client_add_note:
            case R.id.client_note_layout:
                showBottonSelectionDialog();
                break;
            case R.id.client_voice:
                gotoVideo();
                break;
        }
    }

    /**
     * Lets the user choose a text or a voice note. The first choice opens AddNoteActivity and the
     * second opens SpeechNoteActivity, each given clueId.
     */
    public void showBottonSelectionDialog() {

        if (type == 2052) {
            MobclickAgent.onEvent(getApplicationContext(), "kehu_jingzhunqianke_kehuxiangqing_beizhu");
        } else if (type == 2055) {
            MobclickAgent.onEvent(getApplicationContext(), "laidian_kehuxiangqing_beizhu");
        } else if (type == 2054) {
            MobclickAgent.onEvent(getApplicationContext(), "kehu_gongsifenpei_kehuxiangqing_beizhu");
        }
        BottomSelectionDialog dialog = new BottomSelectionDialog(this).setFirstText("文本备注").setSecondText("语音备注").setOnBtnClickListener(new BottomSelectionDialog.OnBtnClickListener() {
            @Override
            public void onFirstSelection() {
                // The new screen is started first and the analytics event is recorded after it,
                // for 2052, 2055 or 2054 only.
                Intent intent = new Intent(ClientDetailActivity.this, AddNoteActivity.class);
                intent.putExtra("clueId", clueId);
                startActivity(intent);
                if (type == 2052) {
                    MobclickAgent.onEvent(getApplicationContext(), "kehu_jingzhunqianke_kehuxiangqing_beizhu_yuyinbeizhu");
                } else if (type == 2055) {
                    MobclickAgent.onEvent(getApplicationContext(), "laidian_kehuxiangqing_beizhu_yuyinbeizhu");
                } else if (type == 2054) {
                    MobclickAgent.onEvent(getApplicationContext(), "kehu_gongsifenpei_kehuxiangqing_beizhu_yuyinbeizhu");
                }

            }

            @Override
            public void onSecondSelection() {
                Intent intent = new Intent(ClientDetailActivity.this, SpeechNoteActivity.class);
                intent.putExtra("clueId", clueId);
                startActivity(intent);
                if (type == 2052) {
                    MobclickAgent.onEvent(getApplicationContext(), "kehu_jingzhunqianke_kehuxiangqing_beizhu_wenbenbeizhu");
                } else if (type == 2055) {
                    MobclickAgent.onEvent(getApplicationContext(), "laidian_kehuxiangqing_beizhu_wenbenbeizhu");
                } else if (type == 2054) {
                    MobclickAgent.onEvent(getApplicationContext(), "kehu_gongsifenpei_kehuxiangqing_beizhu_wenbenbeizhu");
                }
            }
        });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }
    }

    /**
     * Opens AudioPlayActivity for this lead. clueId is sent as both "contractId" and "clueId",
     * together with the broker id and phone number.
     */
    public void gotoVideo() {
        Intent intent = new Intent(this, AudioPlayActivity.class);
        intent.putExtra("brokerId", AccountManger.getInstance().getUid());
        intent.putExtra("contractId", clueId);
        intent.putExtra("clueId", clueId);
        intent.putExtra("phoneNum", mPhoneNum);
        startActivity(intent);
        if (type == 2052) {
            MobclickAgent.onEvent(getApplicationContext(), "kehu_jingzhunqianke_kehuxiangqing_luyin");
        } else if (type == 2054) {
            MobclickAgent.onEvent(getApplicationContext(), "kehu_gongsifenpei_kehuxiangqing_luyin");
        } else if (type == 2055) {
            MobclickAgent.onEvent(getApplicationContext(), "laidian_kehuxiangqing_luyin");
        }
    }

    /**
     * Stars the lead on the server. Only a non-null reply with code 200 changes the local state;
     * errors and other codes leave the star as it was.
     */
    public void markImportant() {
        new Request<BaseResponse>(this).url(ParamManage.getMarkImportantUrl(clueId)).clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse baseResponse, long l) {
                if (baseResponse != null && baseResponse.getCode() == 200) {
                    // Local state and icon are updated together, so the next tap sends the cancel
                    // request.
                    isStar = 1;
                    mStarStamp.setImageResource(R.drawable.start_client_hover);
                    mMarkStarTxt.setText("取消星标");
                    // Notifies the three list screens, keyed by their class names with mode 0.
                    AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, CompanyDistributionFragment.class.toString());
                    AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, PreciseClientFragment.class.toString());
                    AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, PhoneListFragment.class.toString());

                }
            }

            @Override
            public void loadFromCache(BaseResponse baseResponse, long l) {

            }

            @Override
            public void loadError(FocusResponseError.CODE code) {

            }
        }).exec();
    }

    /**
     * Removes the star on the server. On a 200 reply only the local state and icon change; unlike
     * markImportant, no list screen is notified.
     */
    public void cancelImportant() {
        new Request<BaseResponse>(this).url(ParamManage.getCancelImportantUrl(clueId)).clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse baseResponse, long l) {
                if (baseResponse != null && baseResponse.getCode() == 200) {
                    isStar = 0;
                    mStarStamp.setImageResource(R.drawable.start_client);
                    mMarkStarTxt.setText("星标客户");
                }
            }

            @Override
            public void loadFromCache(BaseResponse baseResponse, long l) {

            }

            @Override
            public void loadError(FocusResponseError.CODE code) {

            }
        }).exec();

    }

    /**
     * 加载申述或者反馈数据
     */
    private void loadFeedbackData() {
        // The complaint list URL is the default; type 2054 switches to the feedback list URL.
        url = ParamManage.getAccuseList(clueId);
        if (type == 2054) {
            url = ParamManage.getFeedbackUrl(clueId);
        }
        new Request<CommonDataListModel>(this).url(url)
                .clazz(CommonDataListModel.class).listener(new ResponseListener<CommonDataListModel>() {
            @Override
            public void loadFinish(CommonDataListModel commonDataListModel, long l) {
                // On a 200 reply a new list is filled from the reply, a new adapter is built over
                // it, and isConcrete turns true.
                if (commonDataListModel != null && commonDataListModel.getCode() == 200) {
                    mFeedData = new ArrayList<DataKeyValue>();
                    if (mFeedData != null && mFeedData.size() == 0) {
                        mFeedData.addAll(commonDataListModel.getData());
                        mFeedbackAdapter = new FeedBackAdapter(ClientDetailActivity.this, mFeedData);
                        isConcrete = true;
                    }
                } else {
                    // A non-200 reply keeps the server's message for feedBack's toast, or the
                    // fixed text when there is none.
                    if (commonDataListModel != null && commonDataListModel.getMsg() != null) {
                        mErrorReason = commonDataListModel.getMsg();
                    } else {
                        mErrorReason = "获取申诉列表失败";
                    }
                    // A transport error goes to loadError, which changes neither field. Until some
                    // reply arrives, isConcrete keeps its false start value.
                    isConcrete = false;
                }
            }

            @Override
            public void loadFromCache(CommonDataListModel commonDataListModel, long l) {

            }

            @Override
            public void loadError(FocusResponseError.CODE code) {

            }
        }).exec();
    }

    /**
     * 申述/反馈
     */
    public void feedBack(final String clueId) {
        // Opens the complaint or feedback choice dialog and posts the chosen id. Type 2054 uses
        // the feedback endpoint and field; every other type uses the complaint ones.
        if (type == 2054) {
            MobclickAgent.onEvent(getApplicationContext(), "kehu_gongsifenpei_kehuxiangqing_fankui");
        } else if (type == 2052) {
            MobclickAgent.onEvent(getApplicationContext(), "kehu_jingzhunqianke_kehuxiangqing_shenshu");
        }
        // isConcrete is true only after a 200 list reply. Otherwise the else branch shows
        // mErrorReason.
        if (isConcrete) {
            if (mFeedbackAdapter == null) {
                showToast("暂无数据，请稍后再试");
            }
            if (mFeedbackAdapter != null && mFeedbackAdapter.getCount() == 0) {
                showToast("暂无数据，请稍后再试");
            }
            // The layout is inflated without a parent because it becomes the dialog window's
            // content below.
            View view = LayoutInflater.from(this).inflate(R.layout.phone_advice_dialog, null);
            // The AlertDialog is created with no content and shown first. Its window content is
            // replaced with view only after showing, since an AlertDialog installs its own content
            // while it is being shown.
            final AlertDialog mDialog = new AlertDialog.Builder(this).create();
            if (!(mDialog instanceof AlertDialog)) {
                mDialog.show();
            } else {
                VdsAgent.showDialog((AlertDialog) mDialog);
            }
            // A transparent window background lets the inflated layout's own shape show.
            final Window window = mDialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ListView mFeedBackList = (ListView) view.findViewById(R.id.feedback_listview);
            TextView mCommitText = (TextView) view.findViewById(R.id.feedback_commit);
            TextView mCancelText = (TextView) view.findViewById(R.id.feedback_cancel);
            TextView mFeedBack = (TextView) view.findViewById(R.id.phone_feedback_text);
            mFeedBack.setText("反馈");
            // Choices come from the adapter built in loadFeedbackData, over mFeedData.
            mFeedBackList.setAdapter(mFeedbackAdapter);
            mFeedBackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    VdsAgent.onItemClick(this, adapterView, view, i, l);
                    // Stores the tapped item's id for the commit, and sends its position to
                    // FeedBackAdapter's key with mode 111.
                    currentStatus = mFeedData.get(i).getId();
                    BindReslut reslut = new BindReslut();
                    reslut.setId(i);
                    AppApplication.getInstance().notifyOnBind(reslut, 111, FeedBackAdapter.class.toString());
                }
            });
            mCancelText.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mDialog.dismiss();
                }
            });
            // Window content and size are set after show, as noted above.
            window.setContentView(view);
            WindowManager m = this.getWindowManager();
            WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
            // The dialog width is 80% of the display width. For example, a 1080-pixel-wide display
            // gives 864.
            p.width = (int) (m.getDefaultDisplay().getWidth() * 0.8); // 宽度设置为屏幕的0.8倍
            window.setAttributes(p); // 设置生效
            // These defaults are overwritten by the commit click before any request is sent.
            url = UrlManager.CLUE_COMMIT_ACCUSE;
            temp = "accuseId";
            mCommitText.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The signed map holds brokerId, clueId and either feedback or accuseId. The
                    // post body must list the same three values plus sign.
                    Map<String, String> map = new HashMap<>();
                    map.put("brokerId", AccountManger.getInstance().getUid());
                    map.put("clueId", clueId);
                    // 2054 posts the id as "feedback" to the feedback commit URL; every other type
                    // posts it as "accuseId" to the complaint commit URL.
                    if (type == 2054) {
                        url = UrlManager.CLUE_FEED_BACK_COMMIT;
                        temp = "feedback";
                        map.put("feedback", String.valueOf(currentStatus));
                    } else {
                        url = UrlManager.CLUE_COMMIT_ACCUSE;
                        temp = "accuseId";
                        map.put("accuseId", String.valueOf(currentStatus));
                    }
                    String sign = SignUtil.calSign(map);
                    // Posts brokerId, clueId, the field named by temp set to currentStatus, and
                    // the signature, with the cache off.
                    new Request<BaseResponse>(ClientDetailActivity.this)
                            .url(url)
                            .cache(false).clazz(BaseResponse.class)
                            .postContent("brokerId=" + AccountManger.getInstance().getUid() + "&clueId=" + clueId + "&" + temp + "=" + currentStatus + "&sign=" + sign)
                            .listener(new ResponseListener<BaseResponse>() {
                                @Override
                                public void loadFinish(BaseResponse response, long dataTime) {
                                    // Only a 200 reply closes the dialog; on failure it stays open
                                    // for another try.
                                    if (response != null && response.getCode() == 200) {
                                        mDialog.dismiss();
                                        Toast toast = Toast.makeText(ClientDetailActivity.this, "提交反馈成功", Toast.LENGTH_SHORT);
                                        if (!(toast instanceof Toast)) {
                                            toast.show();
                                        } else {
                                            VdsAgent.showToast((Toast) toast);
                                        }

                                    } else {
                                        Toast toast = Toast.makeText(ClientDetailActivity.this, "提交反馈失败", Toast.LENGTH_SHORT);
                                        if (!(toast instanceof Toast)) {
                                            toast.show();
                                        } else {
                                            VdsAgent.showToast((Toast) toast);
                                        }
                                    }
                                    // For type 2052 this runs after any reply, success or not. It
                                    // hides the handling, add-note and mark layouts and notifies
                                    // the PreciseClientFragment key with mode 0.
                                    if (type == 2052) {
                                        mHandleLayout.setVisibility(View.GONE);
                                        mAddNoteLayout.setVisibility(View.GONE);
                                        mMarkLayout.setVisibility(View.GONE);
                                        AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, PreciseClientFragment.class.toString());
                                    }
                                }

                                @Override
                                public void loadFromCache(BaseResponse response,
                                                          long dataTime) {

                                }

                                @Override
                                public void loadError(FocusResponseError.CODE errorCode) {
                                }
                            }).method(1).exec();
                }
            });
        } else {
            // This shows mErrorReason, which may come from the server or be the fixed fallback
            // text.
            Toast toast = Toast.makeText(this, mErrorReason, Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }

    }

    /**
     * 经纪人400电话查询
     */

    private void phone400(final String clueId) {
        // Asks the server for this lead's 400 number and dials it after the CALL_PHONE permission
        // check. A number with an extension first shows a confirm dialog.
        if (type == 2055) {
            MobclickAgent.onEvent(getApplicationContext(), "laidian_kehuxiangqing_dianhua");
        } else if (type == 2054) {
            MobclickAgent.onEvent(getApplicationContext(), "kehu_gongsifenpei_kehuxiangqing_dianhua");
        } else if (type == 2052) {
            MobclickAgent.onEvent(getApplicationContext(), "kehu_jingzhunqianke_kehuxiangqing_dianhua");
        }
        // The request carries PhoneListActivity's simple name as its tag.
        new Request<VSMPhoneModel>(this)
                .url(ParamManage.getNewPhone400(clueId))
                .cache(false)
                .tag(PhoneListActivity.class.getSimpleName()).clazz(VSMPhoneModel.class)
                .listener(new ResponseListener<VSMPhoneModel>() {

                    @Override
                    public void loadFinish(VSMPhoneModel response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            // Requires a non-empty vsm string in a 200 reply.
                            if (!CommonUtil.isEmpty(response.getData().getVsm())) {
                                // The vsm is split on '-' and only the first part is dialled. For
                                // example, "12345-678" gives mPhoneCall "12345" and two parts, so
                                // the confirm dialog shows "12345" before calling.
                                String[] phoneNum = response.getData().getVsm().split("-");
                                mPhoneCall = phoneNum[0];
                                // With more than one part the user confirms in a dialog; a single
                                // part is dialled as soon as the permission check passes.
                                if (phoneNum.length > 1) {
                                    PermissionUtils.showCheckPermissionDialog(ClientDetailActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            showDialog(mPhoneCall, "呼叫", "取消", new OnClickListener() {
                                                @Override
                                                @Instrumented
                                                public void onClick(View v) {
                                                    VdsAgent.onClick(this, v);
                                                    call(mPhoneCall, clueId);
                                                }
                                            });
                                        }
                                    });

                                } else {
                                    // With no dash the whole vsm is the number, and it is called
                                    // as soon as the permission check passes.
                                    PermissionUtils.showCheckPermissionDialog(ClientDetailActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                        @Override
                                        public void success() {
                                            call(mPhoneCall, clueId);
                                        }
                                    });

                                }

                            } else {
                                // An empty vsm is not called; the user is told instead.
                                showToast("暂无电话号码，请稍后再试");

                            }
                        } else if (response != null) {
                            // A non-200 reply shows the server's message; a null reply shows
                            // nothing.
                            showToast(response.getMsg());
                        }
                    }

                    @Override
                    public void loadFromCache(VSMPhoneModel response, long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // A transport failure shows the error code's name.
                        showToast(errorCode.toString());

                    }

                }).exec();
    }

    /**
     * Reports the call to the server and starts the dialler at the same time. The report's reply
     * is ignored, and the call starts without waiting for it.
     */
    private void call(String phoneCall, String clueId) {
        new Request<BaseResponse>(this).url(ParamManage.getPhoneStatus(clueId))
                .clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse baseResponse, long l) {

            }

            @Override
            public void loadFromCache(BaseResponse baseResponse, long l) {

            }

            @Override
            public void loadError(FocusResponseError.CODE code) {

            }
        }).exec();
        // ACTION_CALL dials directly rather than opening the dial pad, which is why CALL_PHONE is
        // checked before any path reaches here.
        Intent mIntent = new Intent();
        mIntent.setAction("android.intent.action.CALL");
        mIntent.setData(Uri.parse("tel:" + phoneCall));
        // Starts the dialler in a new task.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    /**
     * Shows a non-cancelable confirm dialog with title as its content, a gray cancel label and a
     * red confirm label. Only the confirm listener is supplied.
     */
    private void showDialog(String title, String confirmTxt, String cancelTxt, OnClickListener confirmListener) {
        // The builder gets the application context, while the colours are resolved from this
        // activity.
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getApplicationContext())
                .content(title)
                .cancelText(cancelTxt)
                .cancelTextColor(ContextCompat.getColor(this, R.color.text_new_gray))
                .confirmText(confirmTxt)
                .confirmTextColor(ContextCompat.getColor(this, R.color.text_new_red))
                .confirmListener(confirmListener)
                .cancelable(false)
                .create();
        // The dialog is shown through the support fragment manager under a fixed tag.
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(supportFragmentManager, "ClientDetailActivity");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, supportFragmentManager, "ClientDetailActivity");
        }
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Handles the result of the CALL_PHONE request. It ignores requestCode, so any permission
        // result from this activity uses the same logic.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty or null result, which Android gives when the request is interrupted, is treated
        // as a denial. A first result of 0 (PERMISSION_GRANTED) dials mPhoneCall for this clueId.
        if (grantResults == null || grantResults.length == 0) {
            Toast toast = Toast.makeText(this, "获取拨打电话权限失败，请前往设置", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        } else if (grantResults[0] == 0) {
            //授予权限后拨打电话
            call(mPhoneCall, clueId);
        } else if (grantResults[0] != 0) {
            // Any non-zero first result is a denial, and the same settings hint is shown.
            Toast toast = Toast.makeText(this, "获取拨打电话权限失败，请前往设置", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
        }
    }
}

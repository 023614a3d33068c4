/*
 * Shows the signed-in host's live rooms as a paged, pull-to-refresh list and routes taps to
 * playback, the live publisher, editing, deletion or room creation. Every list load goes through
 * loadData, which appends one page of pageSize rows to mLiveData, the list the adapter shows, and
 * sets hasMore from the server's total count. onResume, pull refresh and a successful delete clear
 * that list and restart at page 1, while scrolling to the end requests the next page. Each network
 * action shows the shared progress dialog and dismisses it in every callback. Tapping a room
 * fetches its detail before opening another screen.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.volley.VolleyError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.live.adapter.LiveRoomListAdapter;
import com.sohu.focus.houseconsultant.live.model.LiveRoomDetailResponseModel;
import com.sohu.focus.houseconsultant.model.LiveRoomDetailModel;
import com.sohu.focus.houseconsultant.model.LiveRoomResponse;
import com.sohu.focus.houseconsultant.promote.utils.JsonUtil;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;
import com.sohu.focus.lib.chat.utils.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ describe :我的直播
 */

public class MineLiveActivity extends BaseActivity implements OnRefresh {

    /**
     * Rows requested per page, sent with pageNum to build the list URL.
     */
    private static final int pageSize = 10;
    private MyListView myLiveList;
    private SimpleProgressDialog mProgressDialog;
    private LiveRoomListAdapter mAdapter;
    private List<LiveRoomDetailModel> mLiveData;
    /**
     * Page number sent to the server, counting from 1. It is reset to 1 whenever mLiveData is
     * cleared and incremented only by the end-of-list scroll handler, so it must stay in step with
     * the rows already appended.
     */
    private int pageNum;
    /**
     * True only while the last successful non-empty page left fewer rows held than the server's
     * total; it gates the scroll-triggered next-page load.
     */
    private boolean hasMore;
    private ListStateSwitcher mLiveSwitch;
    private RelativeLayout mTitle;
    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the running screen and is null
     * when none is alive.
     */
    public static MineLiveActivity instance = null;

    private RelativeLayout title;
    public static final int START_LIVE_PLAY = 100 ;

    public static final int LIST_TYPE_LIVE = 0;
    public static final int LIST_TYPE_VOD = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_live);
        // Status bar tinting is attempted unless the light-mode helper returns -1, and only when
        // the tint call returns 512 is the title pushed down below the status bar.
        if (StatusBarHelper.statusBarLightMode
                (this) != -1) {
            SystemStatusManager tintManager = new
                    SystemStatusManager(this);
            int num = tintManager.setTranslucentStatus(R.color.white);
            if (num == 512) {
                initTitleLinearMargin();
            }
        }
        // initView must run before initData, because initData attaches the adapter to myLiveList,
        // which initView looks up. The first page itself is loaded later, by onResume.
        initView();
        instance = this;
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points at this activity, so destroying an older instance does
        // not wipe the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Adds the status bar height as a top margin on the title bar so it is not covered by a
     * translucent status bar. The cast requires the title's parent to be a LinearLayout, otherwise
     * a ClassCastException is thrown.
     */
    @Override
    protected void initTitleLinearMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        mTitle =(RelativeLayout) findViewById(R.id.my_live_title);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        lp.topMargin = statusHeight;
        mTitle.setLayoutParams(lp);
    }

    /**
     * Wires the list widgets. mLiveSwitch switches between the list and its empty or error states,
     * and the list inside it gets refresh, scroll and click handlers that all read mLiveData.
     */
    public void initView() {
        initTitle();
        mProgressDialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
        mLiveSwitch = (ListStateSwitcher) findViewById(R.id.my_live_list);
        myLiveList = (MyListView) mLiveSwitch.getSuccessView();

        // Starts on the list view; loadData later swaps in a no-data view if the first page is
        // empty or fails.
        mLiveSwitch.showOnSuccessView();
        myLiveList.setOnRefreshListener(this);
        myLiveList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only once scrolling stops with the final position visible
                // and hasMore set. For example, when the last position getCount()-1 comes into
                // view after page 1, pageNum goes from 1 to 2 and that page is appended.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == (view.getCount() - 1) && hasMore) {
                    pageNum++;
                    loadData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        myLiveList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is one past the data index, so position 1 reads element 0.
                // Status 4 opens the recorded video by room id, statuses 1 and 2 fetch the room
                // detail first, and any other status does nothing.
                if (mLiveData.get(position - 1).getStatus() == 4) {//已结束
                    MobclickAgent.onEvent(MyApplication.getContext(), "wodezhibo_dianjishipin");

                    Intent intent = new Intent(MineLiveActivity.this, PlayVideoActivity.class);
                    intent.putExtra("id", mLiveData.get(position - 1).getId());
                    startActivity(intent);
                } else if (mLiveData.get(position - 1).getStatus() == 1) {//直播中 点击进入直播间
                    MobclickAgent.onEvent(MyApplication.getContext(), "wodezhibo_faqizhibo");
                        mProgressDialog.show();
                        // Fresh detail, with caching disabled, supplies the push URL and current
                        // counters passed to the publisher.
                        new Request<LiveRoomDetailResponseModel>(MineLiveActivity.this).url(ParamManage.getLiveRoomDetailUrl(mLiveData.get(position - 1).getId()))
                                .cache(false)
                                .clazz(LiveRoomDetailResponseModel.class)
                                .listener(new ResponseListener<LiveRoomDetailResponseModel>() {
                                    @Override
                                    public void loadFinish(LiveRoomDetailResponseModel response, long dataTime) {
                                        mProgressDialog.dismiss();
                                        // Only a non-null body with data and code 200 opens the
                                        // publisher. Any other result just closes the dialog.
                                        if (response != null && response.getData() != null ) {
                                            if(response.getCode()==200){
                                                Intent intent = new Intent(MineLiveActivity.this,TCLivePublisherActivity.class);
                                                intent.putExtra("publish_url",response.getData().getLiveroom().getHostRtmpUrl());
                                                intent.putExtra("room_id",response.getData().getLiveroom().getId());
                                                intent.putExtra("isLiving",true);
                                                // Elapsed live time is the server's current
                                                // timestamp minus the room's start time, both from
                                                // the same response, so the device clock plays no
                                                // part. For example, 1,600,000 minus 1,000,000 gives
                                                // 600,000 in the server's units.
                                                intent.putExtra("live_duration",response.getData().getCurServerTimestamp() - response.getData().getLiveroom().getLiveStartTime());
                                                intent.putExtra("live_total_audience",response.getData().getLiveroom().getTotalAudienceCount());
                                                intent.putExtra("live_like_count",response.getData().getLiveroom().getLikeCount());
                                                intent.putExtra("room_title",response.getData().getLiveroom().getTitle());
                                                // Records the room id in the shared account state
                                                // before switching to the publisher; this screen is
                                                // then closed.
                                                AccountManger.getInstance().setRoomId(response.getData().getLiveroom().getId());
                                                startActivity(intent);
                                                finishCurrent();

                                            }
                                        }
                                    }

                                    @Override
                                    public void loadFromCache(LiveRoomDetailResponseModel cacheResponse, long dataTime) {
                                        mProgressDialog.dismiss();
                                    }

                                    @Override
                                    public void loadError(FocusResponseError.CODE errorCode) {
                                        mProgressDialog.dismiss();
                                    }
                                }).exec();

                } else if (mLiveData.get(position - 1).getStatus() == 2) {//预告，未直播状态
                    MobclickAgent.onEvent(MyApplication.getContext(), "wodezhibo_faqizhibo");
                    mProgressDialog.show();
                    new Request<LiveRoomDetailResponseModel>(MineLiveActivity.this)
                            .url(ParamManage.getLiveRoomDetailUrl(mLiveData.get(position - 1).getId()))
                            .cache(false).clazz(LiveRoomDetailResponseModel.class)
                            .listener(new ResponseListener<LiveRoomDetailResponseModel>() {
                                @Override
                                public void loadFinish(LiveRoomDetailResponseModel response, long dataTime) {
                                    mProgressDialog.dismiss();
                                    if (response != null && response.getData() != null ) {
                                        if(response.getCode()==200){
                                            Intent intent = new Intent(MineLiveActivity.this,TCLivePublisherActivity.class);
                                            intent.putExtra("publish_url",response.getData().getLiveroom().getHostRtmpUrl());
                                            intent.putExtra("room_id",response.getData().getLiveroom().getId());
                                            // Same path as the status 1 branch, but marked not
                                            // live and without duration or like count.
                                            intent.putExtra("isLiving",false);
                                            intent.putExtra("live_total_audience",response.getData().getLiveroom().getTotalAudienceCount());
                                            intent.putExtra("room_title",response.getData().getLiveroom().getTitle());
                                            AccountManger.getInstance().setRoomId(response.getData().getLiveroom().getId());
                                            startActivity(intent);
                                            finishCurrent();

                                        }
                                    }
                                }

                                @Override
                                public void loadFromCache(LiveRoomDetailResponseModel cacheResponse, long dataTime) {
                                    mProgressDialog.dismiss();
                                }

                                @Override
                                public void loadError(FocusResponseError.CODE errorCode) {
                                    mProgressDialog.dismiss();
                                }
                            }).exec();
                }

            }
        });
    }

    /**
     * Configures the title bar. The left button and the right image both send their clicks to this
     * activity's onClick.
     */
    @Override
    public void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("我的直播");
        mTitleHelper.setRightImgEnable(true);
        mTitleHelper.setRightImageVisible(View.VISIBLE);
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setRightViewImageSrc(R.drawable.add_client);
        mTitleHelper.setRightByImageClickLisenter(this);
    }

    /**
     * Empty state for a host with no rooms; its button click also goes to this activity's onClick.
     */
    public void showOnNoDataView() {
        mLiveSwitch.showOnNoDataView();
        mLiveSwitch.setAddContentText("啊喔~~您还没有直播过");
        mLiveSwitch.setButtonText("发起直播");
        mLiveSwitch.setButtonClick(this);
    }

    /**
     * Creates the single list instance that the adapter shares. Later reloads clear and refill it
     * in place rather than replacing it, so the adapter keeps seeing the same data.
     */
    public void initData() {
        mLiveData = new ArrayList<>();
        mAdapter = new LiveRoomListAdapter(this, mLiveData);
        myLiveList.setAdapter(mAdapter);
        hasMore = false;
        mAdapter.setOnLiveControllerClickListener(new LiveRoomListAdapter.OnLiveControllerClickListener() {
            @Override
            public void onEdit(final LiveRoomDetailModel data) {
                mProgressDialog.show();
                MobclickAgent.onEvent(MyApplication.getContext(),"wodezhibo_bianji");
                new Request<LiveRoomDetailResponseModel>(MineLiveActivity.this).url(ParamManage.getLiveRoomDetailUrl(data.getId())).cache(false)
                        .clazz(LiveRoomDetailResponseModel.class)
                        .listener(new ResponseListener<LiveRoomDetailResponseModel>() {
                            @Override
                            public void loadFinish(LiveRoomDetailResponseModel response, long dataTime) {
                                mProgressDialog.dismiss();
                                if (response != null && response.getData() != null ) {
                                    if(response.getCode()==200){
                                        Intent intent = new Intent(MineLiveActivity.this, LiveEditActivity.class);
                                        intent.putExtra("room_id", response.getData().getLiveroom().getId());
                                        intent.putExtra("room_title", response.getData().getLiveroom().getTitle());
                                        intent.putExtra("imgpath", response.getData().getLiveroom().getImageUrl());
                                        if (response.getData().getLiveroom().getTags() != null && response.getData().getLiveroom().getTags().size()>0) {
                                            intent.putExtra("romm_tab_id", response.getData().getLiveroom().getTags().get(0).getId());
                                            intent.putExtra("room_tab", response.getData().getLiveroom().getTags().get(0).getName());
                                        }

                                        if (response.getData().getLiveroom().getBuildings() != null && response.getData().getLiveroom().getBuildings().size()>0) {
                                            intent.putExtra("live_build_id", response.getData().getLiveroom().getBuildings().get(0).getPid());
                                            intent.putExtra("build_name", response.getData().getLiveroom().getBuildings().get(0).getProjName());

                                        }
                                        intent.putExtra("live_city_id", response.getData().getLiveroom().getCityId());
                                        startActivity(intent);
                                    }

                                }

                            }

                            @Override
                            public void loadFromCache(LiveRoomDetailResponseModel cacheResponse, long dataTime) {
                                mProgressDialog.dismiss();
                            }

                            @Override
                            public void loadError(FocusResponseError.CODE errorCode) {
                                mProgressDialog.dismiss();
                            }
                        }).exec();
            }

            // A room with status 1 cannot be deleted and only gets an informational dialog. Any
            // other status asks for confirmation before deleteLiveRoom runs.
            @Override
            public void onDelete(final LiveRoomDetailModel data) {
                //不在直播中时才可删除
                if (data.getStatus() != 1) {
                    FocusAlertDialog dialog=new FocusAlertDialog.Builder(MineLiveActivity.this)
                            .setTitle("是否删除此直播间")
                            .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteLiveRoom(data.getId());//删除该直播间
                                }
                            })
                            .setNegativeButton(R.string.cancel, null)
                            .setCancelable(true)
                            .create();
                    dialog.show();
                } else {
                    FocusAlertDialog dialog=new FocusAlertDialog.Builder(MineLiveActivity.this)
                            .setTitle("直播中状态不可删除")
                            .setPositiveButton("我知道了", null)
                            .setCancelable(true)
                            .create();
                    dialog.show();
                }

            }
        });
    }

    /**
     * Every return to this screen discards the current rows and reloads from page 1, so changes
     * made on other screens show up. This is also where the first page is loaded after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mLiveData != null && mLiveData.size() > 0) {
            mLiveData.clear();
        }
        mLiveSwitch.showOnSuccessView();
        pageNum = 1;
        loadData();
    }

    /**
     * Posts a JSON delete request for one room. On success it reloads from page 1 rather than
     * removing the row locally, so paging and hasMore are recomputed from the server.
     */
    public void deleteLiveRoom(final int id) {
        mProgressDialog.show();
        MobclickAgent.onEvent(MyApplication.getContext(),"wodezhibo_shanchu");
        // Pairs joined by '&' are rejoined with ';', the separator a Cookie header uses.
        String cookie = AccountManger.getInstance().getUserCookies().replace("&", ";");
        Map<String, String> params = ParamManage.getDeleteLiveUrl(id);
        Gson gson = new Gson();
        // The parameter map from ParamManage is serialized by Gson into a JSON object sent as the
        // request body.
        String gsonString = gson.toJson(params);
        JsonUtil.postJSON(this, UrlManager.LIVEROOM_DELETE_URL, cookie, gsonString,
                new com.sohu.focus.framework.volley.Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        mProgressDialog.dismiss();
                        JSONObject jsonObject = (JSONObject) response;
                        try {
                            // getInt throws if the code key is missing, and a null response goes
                            // on to the else branch, where optString throws. Both end in the catch
                            // and show the generic failure toast.
                            if (jsonObject != null && jsonObject.getInt("code") == 200) {
                                showToast("删除成功");
                                // Same reset as onResume: clear the rows, go back to page 1, fetch
                                // again.
                                if(mLiveData!=null&&mLiveData.size()>0){
                                    mLiveData.clear();
                                }
                                pageNum=1;
                                loadData();
                            } else {
                                // A missing key reads as empty, so the next choice is used.
                                if (!CommonUtils.isEmpty(jsonObject.optString("msg"))) {
                                    showToast(jsonObject.optString("msg"));
                                } else if(!CommonUtils.isEmpty(jsonObject.optString("errMsg"))){
                                    showToast(jsonObject.optString("errMsg"));
                                }else{
                                    showToast("删除失败");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showToast("删除失败");
                        }
                    }
                },
                new com.sohu.focus.framework.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures only close the dialog; no message is shown and the list
                        // stays as it was.
                        mProgressDialog.dismiss();
                    }
                });

    }

    /**
     * Fetches page pageNum and appends it, and never clears the list itself. For a full reload,
     * callers must first clear mLiveData and set pageNum to 1; for the next page they increment
     * pageNum.
     */
    public void loadData() {
        mProgressDialog.show();

        new Request<LiveRoomResponse>(this).url(ParamManage.getLiveRoomList(pageNum, pageSize))
                .cache(false).clazz(LiveRoomResponse.class)
                .listener(new ResponseListener<LiveRoomResponse>() {
                    @Override
                    public void loadFinish(LiveRoomResponse response, long dataTime) {
                        if (response != null && response.getCode() == 200&&response.getData()!=null) {
                            // A non-empty page is appended and hasMore is recomputed. An empty
                            // page switches to the no-data view only when nothing is held, so an
                            // empty later page keeps the rows already shown.
                            if (response.getData().getLiverooms().size() > 0) {
                                mLiveData.addAll(response.getData().getLiverooms());
                                mAdapter.notifyDataSetChanged();
                                mProgressDialog.dismiss();
                                // For example, with a total of 23, pages 1 and 2 leave 10 and then
                                // 20 rows held, so hasMore is true. Page 3 adds 3 rows, 23 is not
                                // greater than 23, and hasMore becomes false.
                                if (response.getData().getTotalCount() > mLiveData.size()) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                            } else {

                                mProgressDialog.dismiss();
                                if (mLiveData.size() <= 0) {
                                    showOnNoDataView();
                                }
                            }
                        } else {
                            mProgressDialog.dismiss();
                            // A null body, null data or any code other than 200 shows the error
                            // message view instead.
                            mLiveSwitch.showOnNoDataView("系统异常，请稍后再试");
                        }
                        // Runs after every finished load, passing false to the switcher;
                        // refreshTop passes true.
                        mLiveSwitch.JudgePageState(false);
                    }

                    @Override
                    public void loadFromCache(LiveRoomResponse cacheResponse, long dataTime) {
                        mProgressDialog.dismiss();

                    }

                    // Request errors show the plain no-data view and also pass false to the
                    // switcher.
                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        mProgressDialog.dismiss();
                        mLiveSwitch.showOnNoDataView();
                        mLiveSwitch.JudgePageState(false);
                    }
                }).exec();
    }

    /**
     * Pull-to-refresh applies the same reset as onResume and then passes true to the switcher;
     * loadFinish or loadError later passes false.
     */
    @Override
    public void refreshTop() {
        if (mLiveData.size() > 0) {
            mLiveData.clear();
        }
        pageNum = 1;
        loadData();//加载我的直播间
        mLiveSwitch.JudgePageState(true);
    }

    @Override
    public void refreshBottom() {

    }

    @Override
    public void refreshClick() {

    }

    /**
     * title_right_new and go_other both start room creation through publishLive; title_left closes
     * the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left://返回键
                finishCurrent();
                break;
            case R.id.title_right_new:
                publishLive();
                break;
            case R.id.go_other:
                publishLive();
                break;
        }

    }

    /**
     * Only delegates to the base class; the list is reloaded on return by onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    //发起直播
    public void publishLive() {
        // Asks the server to pre-create a room. The response code and the returned room's status
        // decide whether to refuse, offer to start a scheduled room, or open the new-room form.
        MobclickAgent.onEvent(MyApplication.getContext(),"wodezhibo_tianjia");
        mProgressDialog.show();
        new Request<LiveRoomDetailResponseModel>(this)
                .url(UrlManager.LIVEROOM_PRE_CREATE)
                .cache(false)
                .clazz(LiveRoomDetailResponseModel.class)
                .listener(new ResponseListener<LiveRoomDetailResponseModel>() {
                    @Override
                    public void loadFinish(LiveRoomDetailResponseModel response, long dataTime) {
                        mProgressDialog.dismiss();
                        if (response != null) {
                            switch (response.getCode()) {
                                case 200://success
                                    // With code 200 and a room in the response, status 1 is
                                    // refused and status 2 offers a choice, and any other status
                                    // does nothing. With no room in the response, the new-room
                                    // form opens directly.
                                    if(response.getData()!=null&&response.getData().getLiveroom()!=null){
                                        // 直播间已存在（直播中），不允许再次发起
                                        if (response.getData().getLiveroom().getStatus() == 1) {
                                            showToast("创建失败,已经存在一个直播间");
                                        // 预告状态：让用户选择立即直播或发布预告
                                        } else if (response.getData().getLiveroom().getStatus() == 2) {
                                            String laywordShow = "您的预告 ”" + response.getData().getLiveroom().getTitle() + "“ 到开始时间了，现在开始直播？";
                                            FocusAlertDialog dialog=new  FocusAlertDialog.Builder(MineLiveActivity.this)
                                                    .setTitle(laywordShow)
                                                    .setPositiveButton(R.string.live_at_once, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // Starts the publisher with only the push URL, id
                                                            // and title. Unlike the list path, it does not store
                                                            // the room id in the account state or close this
                                                            // screen.
                                                            Intent intent = new Intent(MineLiveActivity.this,TCLivePublisherActivity.class);
                                                            intent.putExtra("publish_url", response.getData().getLiveroom().getHostRtmpUrl());
                                                            intent.putExtra("room_id", response.getData().getLiveroom().getId());
                                                            intent.putExtra("room_title", response.getData().getLiveroom().getTitle());
                                                            startActivity(intent);
                                                        }
                                                    })
                                                    .setNegativeButton(R.string.live_forenotic, new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Intent intent = new Intent(MineLiveActivity.this, PublishLivePre.class);
                                                            startActivity(intent);
                                                        }
                                                    })
                                                    .setCancelable(true)
                                                    .create();
                                            dialog.show();
                                        }
                                    }else {
                                        Intent intent = new Intent(MineLiveActivity.this, PublishLivePre.class);
                                        startActivity(intent);
                                    }
                                    break;
                                // 跳到主播身份验证页面
                                case 100106:
                                    Intent intent = new Intent(MineLiveActivity.this, AnchorUnIdentityActivity.class);
                                    startActivity(intent);
                                    break;
                                case 100107://身份正在审核
                                    showToast("创建失败，正在审核");
                                    break;
                                case 100111://主播被冻结
                                    showToast("创建失败，主播被冻结");
                                    break;
                                case 100110://身份审核被驳回
                                    showToast("创建失败，请求被驳回");
                                    break;
                                // Any code not listed shows the server's msg, else its error
                                // message, else a generic failure text.
                                default:
                                    if(!CommonUtils.isEmpty(response.getMsg())){
                                        showToast(response.getMsg());
                                    }else if(!CommonUtils.isEmpty(response.getErrorMessage())){
                                        showToast(response.getErrorMessage());
                                    }else{
                                        showToast("创建失败");
                                    }
                                    break;
                            }

                        }
                    }

                    @Override
                    public void loadFromCache(LiveRoomDetailResponseModel cacheResponse, long dataTime) {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        mProgressDialog.dismiss();
                    }
                })
                .exec();

    }
}

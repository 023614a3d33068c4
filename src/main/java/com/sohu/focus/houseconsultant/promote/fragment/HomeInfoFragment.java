/*
 * Drives a home screen fragment. On each resume it fetches one home-data response and spreads it
 * over the profile header, a daily-task panel, a bidding section with a live countdown and an
 * advertisement carousel. loadData is the only home-data request, and its success path calls
 * dealData. dealData writes the views, keeps the task states in fields and starts or reuses a
 * TimeCountThread. The counter thread and dealData share the three remaining-time fields under the
 * fragment's monitor, plus the volatile isOver flag, and each tick is posted to myHandle to update
 * the end-time label. Clicks go through one onClick switch to navigation, award claiming or the
 * publish menu.
 */
package com.sohu.focus.houseconsultant.promote.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.framework.volley.toolbox.ImageLoadFinishListener;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.PrecisePotentialClientActivity;
import com.sohu.focus.houseconsultant.common.imageloader.ImageLoaderWrapper;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.live.Dialog.HomeSelectDialog;
import com.sohu.focus.houseconsultant.live.activity.AnchorUnIdentityActivity;
import com.sohu.focus.houseconsultant.live.activity.PublishLivePre;
import com.sohu.focus.houseconsultant.live.activity.TCLivePublisherActivity;
import com.sohu.focus.houseconsultant.live.model.LiveRoomDetailResponseModel;
import com.sohu.focus.houseconsultant.mine.activity.WalletActivity;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.CarouselModel;
import com.sohu.focus.houseconsultant.model.UserAttrInfoModel;
import com.sohu.focus.houseconsultant.promote.activity.AnnouncementActivity;
import com.sohu.focus.houseconsultant.promote.activity.MyDynamicActivity;
import com.sohu.focus.houseconsultant.promote.activity.PublishDynamicActivity;
import com.sohu.focus.houseconsultant.promote.activity.WebViewActivity;
import com.sohu.focus.houseconsultant.promote.adapter.HomeConsultantBiddingAdapter;
import com.sohu.focus.houseconsultant.promote.adapter.PromoteAutoPagerAdapter;
import com.sohu.focus.houseconsultant.promote.adapter.RollPagerAdapter;
import com.sohu.focus.houseconsultant.promote.model.ConsultantBiddingDetail;
import com.sohu.focus.houseconsultant.promote.utils.DensityUtil;
import com.sohu.focus.houseconsultant.promote.widget.HorizontalListView;
import com.sohu.focus.houseconsultant.tianji.model.AdvertisementModel;
import com.sohu.focus.houseconsultant.tianji.model.HomeResponseModel;
import com.sohu.focus.houseconsultant.ui.activity.BridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.IntegrationGradeActivity;
import com.sohu.focus.houseconsultant.ui.activity.NewBridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.activity.PersonalMessageActivity;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CircleProgressDialog;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.ToastUtils;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.widget.CircleImageView;
import com.sohu.focus.houseconsultant.widget.CircleRectangleImage;
import com.sohu.focus.houseconsultant.widget.FocusAlertDialog;
import com.sohu.focus.houseconsultant.widget.LoopView;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.promote.AutoScrollViewPager;
import com.sohu.focus.houseconsultant.widget.promote.CirclePageIndicator;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every view wired in initView. It is also a bind and appointment
 * listener registered with the application object, and its onBindResult triggers a fresh loadData.
 */
public class HomeInfoFragment extends BaseFragment implements OnBindAndAppoinmentListener {

    private AutoScrollViewPager mTopViewPager;
    /**
     * The countdown thread. dealData replaces it only when it is null or no longer alive, so a
     * reload during a running count keeps the same thread.
     */
    private TimeCountThread mTimeThread;
    private List<ConsultantBiddingDetail> mConsultantList;
    private HomeConsultantBiddingAdapter mConsultantAdapter;
    private HorizontalListView mAuctionListview;
    private CirclePageIndicator mTopIndicator;
    private LoopView mLoopView;
    private CircleImageView mUserAvart;
    private TextView mUserName;
    private TextView mUserGrade;
    private TextView mRemind;
    private Rect mRect;
    private int imgCount;
    private List<CarouselModel> mCarouselList;
    private ImageView mMoreImg;

    /**
     * Remaining time of the bidding round, split into hours, minutes and seconds. dealData writes
     * these and calculateTime decrements them, both while holding the fragment's monitor.
     */
    private int mDiffHour = 0;
    private int mDiffMinute = 0;
    private int mDiffSecond = 0;
    /**
     * Stop flag for the counter loop. It is volatile because onPause and calculateTime write it
     * while the counter thread reads it in its loop condition outside any lock.
     */
    private volatile boolean isOver;
    private TextView mAnnouncementContent;
    private TextView mDailyTaskLogin;
    private TextView mDailyTaskDynamic;
    private TextView mDailyTaskPeripheral;
    private TextView mDailyTaskRadio;
    private RelativeLayout mStartAuctionLayout;
    private TextView mHomeEndTime;
    /**
     * Set to 1 after an award has been claimed and to 0 before every other reload.
     */
    private int mDataType = 0;
    private ScrollView mHomeScroll;
    private RelativeLayout mUnestablishLayout;
    private LinearLayout mAuctionLayout;
    private CircleProgressDialog mDialog;
    private RelativeLayout mBannerLayout;
    private RollPagerView mPageView;
    private View mAnnouncementDivider;
    /**
     * Pages of the banner carousel. The list is created on the first initViewList call and cleared
     * and refilled on later calls.
     */
    private ArrayList<View> mViewList;
    /**
     * Last server state of each daily task, rendered by changeState. The click handlers move state
     * 1 to 2 locally before sending the claim, and base their choice between claiming and
     * navigating on these fields, not on the label text.
     */
    private int mLoginTaskState;
    private int mDynamicTaskState;
    private int mPeripheralTaskState;
    private int mRadioTaskState;
    private SimpleProgressDialog mProgressDialog;


    /**
     * Creates the fragment without arguments; all content comes from loadData once the fragment
     * resumes.
     */
    public static HomeInfoFragment newInstance() {
        HomeInfoFragment fragment = new HomeInfoFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout attributes are not resolved against
        // the container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.home_fragment_page, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initView must run before initData, because initData uses the list view and scroll view
        // that initView looks up. Both rely on getView(), which is only available after
        // onCreateView has returned.
        super.onActivityCreated(savedInstanceState);
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        initView();
        initData();
    }

    public void initView() {
        // Both dialogs are built once here and reused. mProgressDialog is the one shown while the
        // live-room request in moreOperate is pending.
        mProgressDialog = new SimpleProgressDialog(baseActivity, R.style.myProgressdialog);
        mDialog = new CircleProgressDialog(baseActivity);
        mPageView = (RollPagerView) getView().findViewById(R.id.home_scroll);

        mBannerLayout = (RelativeLayout) getView().findViewById(R.id.top_layout);
        mAnnouncementDivider = getView().findViewById(R.id.announcement_divider);

        TextView mHomeHiText = (TextView) getView().findViewById(R.id.home_hi_text);
        RelativeLayout mPeripheralLayout = (RelativeLayout) getView().findViewById(R.id.home_peripheral_layout);
        mHomeScroll = (ScrollView) getView().findViewById(R.id.home_scroll_view);
        ImageView mPeripheralArrow = (ImageView) getView().findViewById(R.id.home_peripheral_arrow);
        TextView mAttendAuction = (TextView) getView().findViewById(R.id.peripheral_auction_btn);
        mStartAuctionLayout = (RelativeLayout) getView().findViewById(R.id.peripheral_start_auction);
        mLoopView = (LoopView) getView().findViewById(R.id.home_peripheral_title);
        mUnestablishLayout = (RelativeLayout) getView().findViewById(R.id.peripheral_under_construction);
        mAuctionLayout=(LinearLayout)getView().findViewById(R.id.peripheral_auction_layout);
        mHomeEndTime = (TextView) getView().findViewById(R.id.home_end_time);
        mAuctionListview = (HorizontalListView) getView().findViewById(R.id.home_horizon_listview);
        TextView mAuctionMore = (TextView) getView().findViewById(R.id.home_check_more);

        TextView mDailyTaskQuestion = (TextView) getView().findViewById(R.id.daily_task_question);
        LinearLayout mPreciseTextLayout = (LinearLayout) getView().findViewById(R.id.precise_text_layout);

        mUserAvart = (CircleImageView) getView().findViewById(R.id.home_user_avart);
        mUserName = (TextView) getView().findViewById(R.id.home_user_name);
        mUserGrade = (TextView) getView().findViewById(R.id.home_grade);
        mRemind = (TextView) getView().findViewById(R.id.home_remaind);
        mAnnouncementContent = (TextView) getView().findViewById(R.id.home_page_content);
        RelativeLayout mAnnouncementLayout = (RelativeLayout) getView().findViewById(R.id.home_page_announcement);
        TextView mPriciousCustomer = (TextView) getView().findViewById(R.id.home_pricious_customer);
        ImageView mPriciousImg = (ImageView) getView().findViewById(R.id.home_pricious);
        TextView mDynamicImg = (TextView) getView().findViewById(R.id.home_dynamic);
        TextView mDynamicText = (TextView) getView().findViewById(R.id.home_dynamic_customer);
        RelativeLayout mHomeDynamicLayout = (RelativeLayout) getView().findViewById(R.id.home_dynamic_layout);
        LinearLayout mDynaLayout = (LinearLayout) getView().findViewById(R.id.home_dyna_layout);

        TextView mIntegrationText = (TextView) getView().findViewById(R.id.integration_text);
        TextView mRemainderText = (TextView) getView().findViewById(R.id.remainder_text);
        RelativeLayout mRemainderLayout = (RelativeLayout) getView().findViewById(R.id.home_remaind_layout);
        RelativeLayout mIntegrationLayout = (RelativeLayout) getView().findViewById(R.id.integration_layout);
        mDailyTaskLogin = (TextView) getView().findViewById(R.id.daily_login_control);
        mDailyTaskDynamic = (TextView) getView().findViewById(R.id.daily_dynamic_control);
        mDailyTaskPeripheral = (TextView) getView().findViewById(R.id.daily_peripheral_control);
        mDailyTaskRadio = (TextView) getView().findViewById(R.id.daily_radio_control);
        LinearLayout mAccurateEnter = (LinearLayout) getView().findViewById(R.id.entry_accurate_customer);

        mMoreImg=(ImageView)getView().findViewById(R.id.more_operate);

        mAuctionMore.setOnClickListener(this);
        mHomeHiText.setOnClickListener(this);
        mUserName.setOnClickListener(this);
        mAccurateEnter.setOnClickListener(this);
        mPeripheralArrow.setOnClickListener(this);
        mPeripheralLayout.setOnClickListener(this);
        getView().findViewById(R.id.home_source).setOnClickListener(this);
        getView().findViewById(R.id.source_text_layout).setOnClickListener(this);
        getView().findViewById(R.id.home_publish_source).setOnClickListener(this);
        getView().findViewById(R.id.publish_house_source).setOnClickListener(this);
        getView().findViewById(R.id.home_publish).setOnClickListener(this);
        mDailyTaskRadio.setOnClickListener(this);
        mDailyTaskPeripheral.setOnClickListener(this);
        mDailyTaskLogin.setOnClickListener(this);
        mDailyTaskDynamic.setOnClickListener(this);
        mDailyTaskQuestion.setOnClickListener(this);

        mPreciseTextLayout.setOnClickListener(this);

        mRemainderLayout.setOnClickListener(this);
        mHomeDynamicLayout.setOnClickListener(this);
        mIntegrationLayout.setOnClickListener(this);
        mIntegrationText.setOnClickListener(this);
        mRemainderText.setOnClickListener(this);
        mAnnouncementLayout.setOnClickListener(this);
        mPriciousImg.setOnClickListener(this);
        mPriciousCustomer.setOnClickListener(this);
        mDynamicText.setOnClickListener(this);
        mDynamicImg.setOnClickListener(this);
        mUserAvart.setOnClickListener(this);
        mUserGrade.setOnClickListener(this);
        mRemind.setOnClickListener(this);
        mDynaLayout.setOnClickListener(this);
        mAttendAuction.setOnClickListener(this);
        // The avatar is made focusable even in touch mode and takes focus right after the views
        // are found, so the initial focus sits on the header avatar.
        mUserAvart.setFocusable(true);
        mUserAvart.setFocusableInTouchMode(true);
        mUserAvart.requestFocus();

        mMoreImg.setOnClickListener(this);

    }

    /**
     * Creates the empty backing lists and binds the bidding adapter to mConsultantList. Later
     * dealData calls then only refill that same list and notify the adapter.
     */
    public void initData() {
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        mConsultantList = new ArrayList<>();
        mCarouselList = new ArrayList<>();
        mConsultantAdapter = new HomeConsultantBiddingAdapter(mConsultantList, getContext());
        mAuctionListview.setAdapter(mConsultantAdapter);
        PromoteAutoPagerAdapter mHeadAdapter = new PromoteAutoPagerAdapter(baseActivity);

        // The horizontal list sits inside the vertical ScrollView. Asking the scroll view not to
        // intercept lets horizontal drags reach the list, and returning false leaves the event to
        // the list's own handling.
        mAuctionListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                mHomeScroll.requestDisallowInterceptTouchEvent(true);

                return false;
            }
        });

        mDataType = 0;


    }

    /**
     * Fetches home data with caching off. Only a response with code 200 and non-null data reaches
     * dealData. A cached response, an error, a null response or any other code leaves the screen
     * unchanged. It is called from onResume, onBindResult, after a claimed award and when the
     * countdown runs out.
     */
    public void loadData() {
        new Request<HomeResponseModel>(baseActivity).
                url(ParamManage.getHomeDataUrl()).cache(false).clazz(HomeResponseModel.class)
                .listener(new ResponseListener<HomeResponseModel>() {
                    @Override
                    public void loadFinish(HomeResponseModel response, long dataTime) {

                        // A missing data block returns early, so the previous content stays on
                        // screen.
                        if (response != null && response.getCode() == 200) {

                            if (null == response.getData()) {
                                return;
                            }
                            dealData(response.getData());
                        }
                    }

                    @Override
                    public void loadFromCache(HomeResponseModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();

    }

    /**
     * Updates only the score label, the same value dealData writes from a full response.
     */
    public void dealScoreData(HomeResponseModel.HomeDataModel model) {
        mUserGrade.setText("" + model.getScore());
    }

    /**
     * Applies one home response to the screen. The bidding block shows exactly one of three
     * layouts: the auction list when bidding is open and has entries, the start-auction layout
     * when it is open with no entries, and the under-construction layout when it is closed or
     * absent. Advertisements switch between the carousel and a plain divider.
     */
    public void dealData(HomeResponseModel.HomeDataModel model) {
        // The city id is stored here and appended to the auction URL in gotoPeripheral, so that
        // page uses whatever id the latest successful load saved.
        AccountManger.getInstance().setCityId(model.getCityId());
        mAnnouncementContent.setText("  |   " + model.getAnnouncement().getTitle());
        if (!CommonUtil.isEmpty(model.getAvatar())) {
            RequestLoader.getInstance(baseActivity).displayImage(model.getAvatar(),
                    mUserAvart, ImageView.ScaleType.FIT_XY,
                    R.drawable.default_broker,
                    R.drawable.default_broker,
                    "reciverImg", null);
        }
        if (!CommonUtil.isEmpty(model.getBrokerName())) {
            mUserName.setText(model.getBrokerName());
        }
        mLoopView.setTipList(model.getRecentConsultant());
        mRemind.setText("" + model.getRemainCoins());
        mUserGrade.setText("" + model.getScore());
        // Task states are copied into fields first, then rendered, so the click handlers read the
        // same values the labels show.
        mLoginTaskState = model.getDailyTasks().getDailyLogin();
        mDynamicTaskState = model.getDailyTasks().getPublishDynamic();
        mPeripheralTaskState = model.getDailyTasks().getBuyConsultant();
        mRadioTaskState=model.getDailyTasks().getPublishLive();
        changeState(mDailyTaskLogin, model.getDailyTasks().getDailyLogin());
        changeState(mDailyTaskDynamic, model.getDailyTasks().getPublishDynamic());
        changeState(mDailyTaskPeripheral, model.getDailyTasks().getBuyConsultant());
        changeState(mDailyTaskRadio,model.getDailyTasks().getPublishLive());
        // Open with at least one entry. The later branches cover open with a null or empty list,
        // present but closed, and absent, so for any response exactly one branch runs and every
        // layout's visibility is set explicitly.
        if(null!=model.getConsultantBiddingData() &&model.getConsultantBiddingData().getOpening()
                &&model.getConsultantBiddingData().getBiddingInfoList()!=null&&model.getConsultantBiddingData().getBiddingInfoList().size()>0){
            mAuctionLayout.setVisibility(View.VISIBLE);
            mStartAuctionLayout.setVisibility(View.GONE);
            mUnestablishLayout.setVisibility(View.GONE);
            // The milliseconds left until the end time are divided by 1000 and truncated to whole
            // seconds. An end time that has already passed gives zero or a negative count, which
            // makes the first tick of calculateTime stop the counter and reload.
            int mDateDiff = (new Long((model.getConsultantBiddingData().getEndTime() - System.currentTimeMillis()) / 1000)).intValue();
            synchronized (this) {
            // Example: 3725 seconds left gives 3725 / 3600 = 1 hour, (3725 - 3600) / 60 = 2
            // minutes and 3725 - 3600 - 120 = 5 seconds. The first tick then shows 01, 02 and 04,
            // because calculateTime decrements before formatting.
            mDiffHour = mDateDiff / 3600;
            mDiffMinute = (mDateDiff - (mDiffHour * 60 * 60)) / 60;
            mDiffSecond = mDateDiff - (mDiffHour * 60 * 60) - (mDiffMinute * 60);
            // Clearing the flag lets an existing counter keep ticking with the new values. The
            // thread reads these fields under the same lock.
            isOver = false;
            }
            // A counter thread is started only when none is running. Otherwise later loads only
            // reset the fields it reads.
            if (mTimeThread == null || !mTimeThread.isAlive()) {
                mTimeThread = new TimeCountThread();
                mTimeThread.start();
            }

            // The list is refilled in place because the adapter holds this same list object.
            if (mConsultantList.size() > 0) {
                mConsultantList.clear();
            }
            mConsultantList.addAll(model.getConsultantBiddingData().getBiddingInfoList());
            mConsultantAdapter.notifyDataSetChanged();
        }else if(null!=model.getConsultantBiddingData() &&model.getConsultantBiddingData().getOpening()
                &&(model.getConsultantBiddingData().getBiddingInfoList()==null||model.getConsultantBiddingData().getBiddingInfoList().size()==0)){
            // Bidding is open but has no entries, so only the start-auction layout shows and no
            // countdown is started or reset.
            mAuctionLayout.setVisibility(View.GONE);
            mStartAuctionLayout.setVisibility(View.VISIBLE);
            mUnestablishLayout.setVisibility(View.GONE);
        }else if(null!=model.getConsultantBiddingData() &&  !model.getConsultantBiddingData().getOpening()){
            // Bidding data exists but is not open.
            mAuctionLayout.setVisibility(View.GONE);
            mStartAuctionLayout.setVisibility(View.GONE);
            mUnestablishLayout.setVisibility(View.VISIBLE);
        }else if(null==model.getConsultantBiddingData()){
            // No bidding data at all shows the same under-construction layout as the closed case.
            mAuctionLayout.setVisibility(View.GONE);
            mStartAuctionLayout.setVisibility(View.GONE);
            mUnestablishLayout.setVisibility(View.VISIBLE);
        }

        // imgCount keeps the full advertisement count, including entries that initViewList skips
        // for an empty picture. dealImg compares its number of loaded images against this count.
        if (model.getAdvertisements().size()>0) {
            mAnnouncementDivider.setVisibility(View.GONE);
            mBannerLayout.setVisibility(View.VISIBLE);
            imgCount = model.getAdvertisements().size();
            initViewList(model.getAdvertisements());

        }else{
            mAnnouncementDivider.setVisibility(View.VISIBLE);
            mBannerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Maps a task state to a background, a text color and a label: 0 gets the normal style with
     * the unfinish text, 1 the red style with the finish text, and every other value the gray
     * style with the received text. Click handlers call it with 2 right after a claim, so the gray
     * style appears before the server confirms.
     */
    public void changeState(TextView tv, int state) {
        if (state == 0) {
            tv.setBackgroundResource(R.drawable.daily_task_normal);
            tv.setTextColor(getResources().getColor(R.color.Selected));
            tv.setText(R.string.daily_task_unfinish);

        } else if (state == 1) {
            tv.setBackgroundResource(R.drawable.daily_tsak_red);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setText(R.string.daily_task_finish);
        } else {
            tv.setBackgroundResource(R.drawable.daily_task_gray);
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setText(R.string.daily_task_received);
        }
    }

    /**
     * Configures carousel autoplay: 2000 ms on each page, a 1000 ms page animation, and dot hints
     * in the theme red against white. It runs after each new adapter is set in initViewList.
     */
    private void setViewPageAndIndicator() {
        //设置图片轮播
        mPageView.setPlayDelay(2000);
        mPageView.setAnimationDurtion(1000);

        mPageView.setHintView(new ColorPointHintView(baseActivity,
                getResources().getColor(R.color.co_theme_red), Color.WHITE));
    }

    /**
     * Rebuilds the carousel pages from the advertisement list. Only entries with a non-empty
     * picture get a page; for example, three ads where one has an empty picture produce two pages.
     * Each page is a RelativeLayout holding a rounded image inset 16 dp on the left and right. A
     * fresh adapter replaces the old one on every call.
     */
    public void initViewList(List<AdvertisementModel> models) {

        if (mViewList != null) {
            mViewList.clear();
        } else {
            mViewList = new ArrayList<>();
        }
        if (models.size() > 0) {
            for (int i = 0; i < models.size(); i++) {

                if (!CommonUtil.isEmpty(models.get(i).getAdPic())) {
                    CircleRectangleImage imageView = new CircleRectangleImage(baseActivity);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageLoaderWrapper.DisplayOption displayOption = new ImageLoaderWrapper.DisplayOption();
                    displayOption.loadErrorResId = R.drawable.group_no_pic;
                    displayOption.loadingResId = R.drawable.group_no_pic;
                    // The link is copied into a final local on each iteration, so each page's
                    // click listener opens its own advertisement and not the last one in the loop.
                    final String imgUrl = models.get(i).getAdHref();
                    RequestLoader.getInstance().displayImage(models.get(i).getAdPic(),
                            imageView, ImageView.ScaleType.FIT_XY,
                            R.drawable.banner1,
                            R.drawable.banner1,
                            "receive_img", null);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            Intent intent = new Intent(baseActivity, WebViewActivity.class);
                            intent.putExtra("url", imgUrl);
                            startActivity(intent);
                        }
                    });
                    // The image is wrapped in a full-size parent layout so its 16 dp side margins
                    // are applied inside the page; dip2px converts them to pixels for the current
                    // density.
                    RelativeLayout rl = new RelativeLayout(getContext());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    int margin = DensityUtil.dip2px(getContext(), 16);
                    layoutParams.setMargins(margin, 0, margin, 0);
                    imageView.setLayoutParams(layoutParams);
                    rl.addView(imageView);
                    mViewList.add(rl);
                }
            }
            RollPagerAdapter mRollPagerAdapter = new RollPagerAdapter(mViewList);
            mPageView.setAdapter(mRollPagerAdapter);
            setViewPageAndIndicator();
        }
    }

    /**
     * Builds CarouselModel entries from the loaded advertisement bitmaps. Entries are added as
     * each image finishes loading, so their order follows load completion, not the advertisement
     * order. The final size reaches imgCount only if every image finishes.
     */
    public void dealImg(final List<AdvertisementModel> models) {
        if (mCarouselList.size() > 0) {
            mCarouselList.clear();
        }
        for (int i = 0; i < models.size(); i++) {
            final ImageView imageView = new ImageView(baseActivity);

            final int count = i;
            RequestLoader.getInstance().displayImage(models.get(i).getAdPic(),
                    imageView, ImageView.ScaleType.FIT_XY,
                    R.drawable.banner1,
                    R.drawable.banner1,
                    "receive_img", new ImageLoadFinishListener() {
                        @Override
                        public void onLoadFinish() {
                            // The cast expects the loader to have placed a BitmapDrawable in the
                            // view by the time the finish callback runs.
                            Drawable drawable = imageView.getDrawable();
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            CarouselModel model = new CarouselModel();
                            model.setAdHref(models.get(count).getAdHref());
                            model.setBitmap(bitmap);
                            mCarouselList.add(model);
                            if (mCarouselList.size() == imgCount) {
                            }

                        }
                    });
        }
    }


    /**
     * Reloads on every resume. This also restarts the countdown that onPause stopped, if bidding
     * is still open with entries.
     */
    @Override
    public void onResume() {
        super.onResume();
        mDataType = 0;
        loadData();
    }

    /**
     * Stops the countdown. The flag ends the loop, and the interrupt wakes the thread from its
     * one-second sleep so it sees the flag without waiting.
     */
    @Override
    public void onPause() {
        super.onPause();
        isOver = true;
        if (mTimeThread != null) {
            mTimeThread.interrupt();
        }
    }

    /**
     * One dispatcher for all registered views. Several ids share a case; for example the avatar,
     * greeting and name all open the same personal page.
     */
    @Override
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before any handling.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.home_user_avart:
            case R.id.home_hi_text:
            case R.id.home_user_name:
                MobclickAgent.onEvent(getContext(),"shouye_touxiang");
                gotoMinePage();
                break;
            case R.id.home_remaind_layout:
            case R.id.home_remaind:
            case R.id.remainder_text:
                MobclickAgent.onEvent(getContext(),"shouye_jiaobi");
                gotoWallet();
                break;
            case R.id.integration_layout:
            case R.id.home_grade:
            case R.id.integration_text:
            case R.id.home_scroll:
                MobclickAgent.onEvent(getContext(),"shouye_jifen");
                gotoIntegrationPage();
                break;
            case R.id.home_page_announcement:
                gotoAnnouncement();
                break;
            case R.id.daily_task_question:
                gotoComprehendPage();

                break;
            // The login task can only be claimed; a tap in state 0 or 2 does nothing. The state is
            // set to 2 before the request, so a second tap before the reload does not claim twice.
            case R.id.daily_login_control:
                //完成任务领积分
                if (mLoginTaskState == 1) {
                    mLoginTaskState = 2;
                    changeState(mDailyTaskLogin, mLoginTaskState);
                    receiveAward(1, "恭喜您完成今日任务，获取10点积分");
                }
                break;
            // The dynamic task claims in state 1 and opens the publish page in state 0; a tap in
            // state 2 is ignored.
            case R.id.daily_dynamic_control:
                //去完成任务或完成任务领积分
                if (mDynamicTaskState == 1) {
                    mDynamicTaskState = 2;
                    changeState(mDailyTaskDynamic, mDynamicTaskState);
                    receiveAward(2, "恭喜您完成今日任务，获取150点积分");
                } else if (mDynamicTaskState == 0) {
                    MobclickAgent.onEvent(getContext(),"shouye_quzuorenwu");
                    Intent mIntent = new Intent(getContext(), PublishDynamicActivity.class);
                    startActivity(mIntent);
                }
                break;
            // The live task claims in state 1. In state 0 it only shows an informational dialog
            // with a single confirm button, no cancel and no input.
            case R.id.daily_radio_control:
                if (mRadioTaskState == 1) {
                    mRadioTaskState = 2;
                    changeState(mDailyTaskRadio, mRadioTaskState);
                    receiveAward(6, "恭喜您完成今日任务，获取150点积分");
                } else if (mRadioTaskState == 0) {
                    MobclickAgent.onEvent(getContext(),"shouye_quzuorenwu");
                    FocusAlertDialog dialog = new FocusAlertDialog.Builder(getContext())
                            .setTitle("下载焦点看房APP,去发起直播吧！").setPositiveButton(R.string.confirm,null).setIsShowCancle(false).setCanEditable(false)
                            .create();
                    // A dialog that is a Dialog instance is shown through VdsAgent so the agent
                    // can track it; otherwise show is called directly. moreOperate uses the same
                    // pattern for its menu, its progress dialog and its confirmation.
                    if (!(dialog instanceof Dialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog((Dialog) dialog);
                    }
                }

                break;
            // Same claim-or-navigate rule as the dynamic task, with navigation going to the
            // auction page through gotoPeripheral.
            case R.id.daily_peripheral_control:
                //去完成任务或完成任务领积分
                if (mPeripheralTaskState == 1) {
                    mPeripheralTaskState = 2;
                    changeState(mDailyTaskPeripheral, mPeripheralTaskState);
                    receiveAward(12, "恭喜您完成今日任务，获取100点积分");
                } else if (mPeripheralTaskState == 0) {
                    MobclickAgent.onEvent(getContext(),"shouye_quzuorenwu");
                    gotoPeripheral();
                }

                break;
            case R.id.home_peripheral_layout:
            case R.id.home_peripheral_arrow:
                MobclickAgent.onEvent(getContext(),"shouye_zhoubianguwen");
                gotoPeripheral();
                break;
            case R.id.home_check_more:
                MobclickAgent.onEvent(getContext(),"shouye_zhoubianguwen_chakangengduo");
                gotoAuctionBuild();
                break;
            case R.id.peripheral_auction_btn:
                MobclickAgent.onEvent(getContext(),"shouye_zhoubianguwen_canyujingpai");
                gotoPeripheral();
                break;
            case R.id.home_dynamic_layout:
            case R.id.home_dynamic:
            case R.id.home_dyna_layout:
            case R.id.home_dynamic_customer:
                MobclickAgent.onEvent(getContext(),"shouye_fabudongtai");
                gotoDynamic();
                break;
            case R.id.publish_house_source:
            case R.id.home_source:
            case R.id.source_text_layout:
            case R.id.home_publish_source:
            case R.id.home_publish:
                gotoCluePackageWebView();
                break;
            case R.id.entry_accurate_customer:
            case R.id.home_pricious:
            case R.id.precise_text_layout:
            case R.id.home_pricious_customer:
                gotoPriciousCustomer();
                break;
            case R.id.more_operate:
                moreOperate();
                break;
        }
    }

    /**
     * Opens the auction building list in WebViewActivity, together with an intercept URL and the
     * RechargeActivity class name passed as extras.
     */
    public void gotoAuctionBuild() {
        Intent intent = new Intent(baseActivity, WebViewActivity.class);
        intent.putExtra("url", UrlManager.AUCTION_BUILD_LIST);
        intent.putExtra("interceptUrl", UrlManager.BROKER_RECHARGE_CALL_BACK);
        intent.putExtra("className", RechargeActivity.class.getName().toString());
        startActivity(intent);

    }

    public void gotoAuctionDetail() {
        Intent intent = new Intent(baseActivity, WebViewActivity.class);
        startActivity(intent);
    }

    /**
     * Claims a daily task award. The form body carries brokerId, taskId and a sign that SignUtil
     * computes over the same two pairs in the map, so any added parameter must go into both the
     * map and the body. On code 200 it shows the given message and reloads, so the server's task
     * states replace the state the click handler set.
     */
    public void receiveAward(int taskId, final String msg) {
        MobclickAgent.onEvent(getContext(),"shouye_fabudongtai");
        Map<String, String> map = new HashMap<>();
        map.put("brokerId", AccountManger.getInstance().getUid());
        map.put("taskId", String.valueOf(taskId));
        String sign = SignUtil.calSign(map);

        Request<BaseResponse> request = new Request<BaseResponse>(getContext()).url(UrlManager.DAILY_TASK_RECEIVE_SCORE).postContent(
                "brokerId=" + AccountManger.getInstance().getUid() + "&taskId=" + taskId + "&sign=" + sign
        ).clazz(BaseResponse.class).cache(false).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFinish(BaseResponse response, long dataTime) {
                // A failed or rejected claim shows nothing and does not reload.
                if (response != null && response.getCode() == 200) {
                    ToastUtils.showShort(getContext(), msg);
                    mDataType = 1;
                    loadData();
                }
            }

            @Override
            public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).method(1);
        request.exec();
    }

    public void gotoPriciousCustomer() {
        MobclickAgent.onEvent(getContext(),"shouye_jingzhunqianke");
        Intent intent = new Intent(getActivity(), PrecisePotentialClientActivity.class);
        startActivity(intent);
    }

    /**
     * Opens the house-source publishing page in NewBridgeWebViewActivity; the menu's
     * publish-resource item reaches this method.
     */
    public void gotoPublishHouseWebView() {
        Intent mIntent = new Intent(baseActivity, NewBridgeWebViewActivity.class);
        mIntent.putExtra("url", UrlManager.PUBLISH_HOUSE_SOURCE);
        startActivity(mIntent);
        addParentTransition();
    }

    /**
     * Opens the clue page in BridgeWebViewActivity, with extras for a title bar, a right-side icon
     * resource and the URL tied to that icon.
     */
    public void gotoCluePackageWebView() {
        Intent intent = new Intent(baseActivity, BridgeWebViewActivity.class);
        intent.putExtra("url", UrlManager.HOME_CLUE_URL);
        intent.putExtra("title", true);
        intent.putExtra("right_url", UrlManager.CLUE_INTRODUCE);
        intent.putExtra("right_view_resource",R.drawable.home_question);
        startActivity(intent);
        addParentTransition();
    }

    /**
     * Builds the auction URL from ParamManage plus the city id that dealData saved. The same
     * string is logged before the page starts.
     */
    public void gotoPeripheral() {
        Intent intent = new Intent(baseActivity, BridgeWebViewActivity.class);
        intent.putExtra("url", ParamManage.getAuctionUrl()+"&cityId="+AccountManger.getInstance().getCityId());
        intent.putExtra("interceptUrl", UrlManager.BROKER_RECHARGE_CALL_BACK);
        intent.putExtra("className", RechargeActivity.class.getName().toString());
        intent.putExtra("title",true);
        LogUtils.i(ParamManage.getAuctionUrl()+"&cityId="+AccountManger.getInstance().getCityId());
        startActivity(intent);
    }

    public void gotoDynamic() {
        Intent intent = new Intent(baseActivity, MyDynamicActivity.class);
        startActivity(intent);
    }

    /**
     * Appends appnavigationbar=no directly to the help URL, so that constant must already end with
     * a query separator for the parameter to parse.
     */
    public void gotoDailykQuestion() {
        Intent intent = new Intent(baseActivity, WebViewActivity.class);
        intent.putExtra("url", UrlManager.JINGJIREN_RANK_HELP+"appnavigationbar=no");

        startActivity(intent);

    }

    public void gotoMinePage() {
        Intent mIntent = new Intent(baseActivity, PersonalMessageActivity.class);
        startActivity(mIntent);
    }

    public void gotoAnnouncement() {
        MobclickAgent.onEvent(getContext(),"shouye_gonggao");
        Intent mIntent = new Intent(baseActivity, AnnouncementActivity.class);
        startActivity(mIntent);
        addParentTransition();
    }

    public void gotoWallet() {
        Intent mIntent = new Intent(baseActivity, WalletActivity.class);
        startActivity(mIntent);
    }

    public void gotoIntegrationPage() {

        Intent mIntent = new Intent(baseActivity, BridgeWebViewActivity.class);
        mIntent.putExtra("url", UrlManager.JINGJIREN_SCORE);
        startActivity(mIntent);
        addParentTransition();

    }

    public void gotoComprehendPage() {

        Intent mIntent = new Intent(baseActivity, BridgeWebViewActivity.class);
        mIntent.putExtra("url", UrlManager.COMPREHEND_SCORE_RULE);
        startActivity(mIntent);
        addParentTransition();

    }

    /**
     * Shows the publish menu. The more button is hidden while the menu is open and is restored by
     * the dismiss listener, so every way of closing the menu brings it back. The live option first
     * asks the server about an existing room before choosing where to go.
     */
    public void moreOperate(){
        mMoreImg.setVisibility(View.GONE);
        final HomeSelectDialog dialog=new HomeSelectDialog(baseActivity);
        dialog.setOnDialogItemSelectListener(new HomeSelectDialog.OnDialogItemSelectListener() {
            @Override
            public void onPublishDynamic() {
                Intent mIntent=new Intent(baseActivity,MyDynamicActivity.class);
                startActivity(mIntent);
                dialog.dismiss();
            }

            @Override
            public void onPublishLive() {
                // The progress dialog is dismissed in each of the three callbacks, so it closes
                // whether the request succeeds, fails or is answered from cache.
                SimpleProgressDialog progressDialog = mProgressDialog;
                if (!(progressDialog instanceof Dialog)) {
                    progressDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) progressDialog);
                }
                new Request<LiveRoomDetailResponseModel>(baseActivity).url(UrlManager.LIVEROOM_PRE_CREATE).cache(false).clazz(LiveRoomDetailResponseModel.class)
                        .listener(new ResponseListener<LiveRoomDetailResponseModel>() {
                            @Override
                            public void loadFromCache(LiveRoomDetailResponseModel cacheResponse, long dataTime) {
                                mProgressDialog.dismiss();
                            }

                            @Override
                            public void loadFinish(final LiveRoomDetailResponseModel response, long dataTime) {
                                mProgressDialog.dismiss();
                                if (response != null && response.getCode() == 200) {

                                    // Without room data the user goes straight to PublishLivePre
                                    // and the menu closes.
                                    if (response.getData() == null || response.getData().getLiveroom()==null) {
                                        Intent mIntent=new Intent(baseActivity, PublishLivePre.class);
                                        startActivity(mIntent);
                                        dialog.dismiss();
                                    } else {
                                        // Status 1 only shows a toast and status 2 asks whether to
                                        // start now. Any other status does nothing, and in these
                                        // cases the menu stays open.
                                        if (response.getData().getLiveroom().getStatus() == 1) {//有直播
                                            showToast("创建失败,已经存在一个直播间");
                                        } else if (response.getData().getLiveroom().getStatus() == 2) {

                                            // The confirm button starts TCLivePublisherActivity
                                            // with the room's push URL, id, title and audience
                                            // count, and stores the room id in AccountManger
                                            // first. The other button opens PublishLivePre. Both
                                            // buttons close the menu.
                                            String message = "您的预告" + response.getData().getLiveroom().getTitle() + "到开始时间了，现在开始直播？";
                                            FocusAlertDialog alertDialog=new FocusAlertDialog.Builder(baseActivity).setTitle(message)
                                                    .setPositiveButton(R.string.live_at_once, new View.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(View v) {
                                                            VdsAgent.onClick(this, v);
                                                            //发布直播间
                                                            Intent intent = new Intent(baseActivity, TCLivePublisherActivity.class);
                                                            intent.putExtra("publish_url", response.getData().getLiveroom().getHostRtmpUrl());
                                                            intent.putExtra("room_id", response.getData().getLiveroom().getId());
                                                            intent.putExtra("isLiving", false);
                                                            intent.putExtra("live_total_audience", response.getData().getLiveroom().getTotalAudienceCount());
                                                            intent.putExtra("room_title", response.getData().getLiveroom().getTitle());
                                                            AccountManger.getInstance().setRoomId(response.getData().getLiveroom().getId());
                                                            startActivity(intent);
                                                            dialog.dismiss();

                                                        }
                                                    })
                                                    .setNegativeButton(R.string.live_forenotic, new View.OnClickListener() {
                                                        @Override
                                                        @Instrumented
                                                        public void onClick(View v) {
                                                            VdsAgent.onClick(this, v);

                                                            //跳转至预告页面
                                                            Intent mIntent=new Intent(baseActivity,PublishLivePre.class);
                                                            startActivity(mIntent);
                                                            dialog.dismiss();
                                                        }
                                                    }).setCancelable(true).create();
                                            if (!(alertDialog instanceof Dialog)) {
                                                alertDialog.show();
                                            } else {
                                                VdsAgent.showDialog((Dialog) alertDialog);
                                            }
                                        }
                                    }


                                } else if (response == null) {
                                    showToast("创建失败");
                                } else if (response.getCode() == 100106) {//未认证主播
                                    // Code 100106 opens AnchorUnIdentityActivity; 100107, 100110
                                    // and 100111 each show a fixed toast. Any other code shows the
                                    // server message, else the error message, else a generic
                                    // toast, taking the first that is non-empty.
                                    Intent mIntent=new Intent(baseActivity,AnchorUnIdentityActivity.class);
                                    startActivity(mIntent);

                                } else if (response.getCode() == 100107) {
                                    showToast("创建失败，正在审核");
                                } else if (response.getCode() == 100110) {
                                    showToast("创建失败，请求被驳回");
                                } else if (response.getCode() == 100111) {
                                    showToast("创建失败，主播被冻结");
                                } else if (!CommonUtils.isEmpty(response.getMsg())) {
                                    showToast(response.getMsg());
                                } else if (!CommonUtils.isEmpty(response.getErrorMessage())) {
                                    showToast(response.getErrorMessage());
                                } else {
                                    showToast("创建失败");
                                }
                            }

                            // A transport error only closes the progress dialog; the menu stays
                            // open and no toast is shown.
                            @Override
                            public void loadError(FocusResponseError.CODE errorCode) {
                                mProgressDialog.dismiss();
                            }
                        }).exec();
            }

            @Override
            public void onPublishBuildResource() {
              gotoPublishHouseWebView();
                dialog.dismiss();
            }
        });
        // Restores the button hidden at the start of this method, however the menu is closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMoreImg.setVisibility(View.VISIBLE);
            }
        });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog((Dialog) dialog);
        }

    }

    /**
     * Loads the user's score, level text and icon, sending the stored token in the query string; a
     * missing token sends the empty default. IntegrationGradeActivity opens only when the level is
     * non-empty and the icon URL is non-null, while the score is passed as it comes, even null.
     */
    public void gotoGradeLevel() {
        String token = PreferenceManager.getInstance(baseActivity).getUserStringData("local_user_token", "");
        Request<UserAttrInfoModel> modelRequest = new Request<UserAttrInfoModel>(baseActivity)
                .url(UrlUtils.GET_USER_ATTR_INFO + "?token=" + token)
                .cache(false).clazz(UserAttrInfoModel.class).listener(new ResponseListener<UserAttrInfoModel>() {
                    @Override
                    public void loadFromCache(UserAttrInfoModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(UserAttrInfoModel response, long dataTime) {
                        if (response == null || response.getCode() == 200) {

                        }
                        if (response != null && response.getCode() == 200) {
                            if (response.getData() == null) {
                                return;
                            }
                            String mIntegration = response.getData().getScore();
                            String mGrade = response.getData().getLevelStr();
                            String mUrlIcon = response.getData().getIconUrl();
                            if (mGrade != null && !"".equals(mGrade) && mUrlIcon != null) {
                                MobclickAgent.onEvent(getContext(),"积分列表");
                                Intent mIntent = new Intent(baseActivity, IntegrationGradeActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putString("Integration", mIntegration);
                                mBundle.putString("Grade", mGrade);
                                mBundle.putString("iconUrl", mUrlIcon);
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);
                                addParentTransition();
                            }
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                });
        modelRequest.exec();
    }

    /**
     * Any bind result, whatever the mode, reloads the whole home screen.
     */
    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        mDataType = 0;
        loadData();

    }

    /**
     * Rounds a view's outline with a 30 pixel corner radius, taking the rectangle from the view's
     * visible area in screen coordinates. It needs API 21 because ViewOutlineProvider exists only
     * from Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public class OutLineProvider extends ViewOutlineProvider {

        @Override
        public void getOutline(View view, Outline outline) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            outline.setRoundRect(rect, 30);

        }

    }

    /**
     * Counts the bidding round down about once a second. Each pass computes the next display
     * string and posts it to myHandle, so the label is changed on the handler's thread and not on
     * this worker.
     */
    public class TimeCountThread extends Thread {
        @Override
        public void run() {
            // The flag is checked once per pass. After calculateTime sets it at zero, the last
            // string is still posted and the loop ends after one more sleep.
            while (!isOver) {
                synchronized (this) {
                    // A new Message is created on each pass; code 3001 is the only one myHandle
                    // acts on.
                    Message mMessage = new Message();
                    mMessage.obj = calculateTime();
                    mMessage.what = 3001;
                    myHandle.sendMessage(mMessage);
                    // An interrupt from onPause ends the sleep early. The exception is printed,
                    // and the loop condition then sees the flag onPause set.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                }
            }

        }

        /**
         * Moves the clock back one second and formats it as two-digit hours, minutes and seconds.
         * Borrowing works like an odometer: 01:00:00 becomes 00:59:59 and 00:01:00 becomes
         * 00:00:59. When none of the three is positive, it sets the stop flag and reloads instead
         * of decrementing.
         */
        public String calculateTime() {
            String mTime = "";
            // Locks the fragment, the same monitor dealData uses, so a reload cannot reset the
            // fields halfway through a tick.
            synchronized (HomeInfoFragment.this) {
            if (mDiffSecond > 0) {
                mDiffSecond--;
            } else if (mDiffMinute > 0) {
                mDiffMinute--;
                mDiffSecond = 59;
            } else if (mDiffHour > 0) {
                mDiffHour--;
                mDiffMinute = 59;
                mDiffSecond = 59;
            } else {
                isOver = true;
                mDataType = 0;
                // If the fresh data still has an open round with entries, dealData resets the
                // fields and clears the flag. It starts a new counter only if this one has already
                // exited.
                loadData();
            }
            // Values below 10 get a leading zero; for example, 5 minutes becomes 05.
            String hour, minute, second;
            if (mDiffHour < 10) hour = "0" + mDiffHour;
            else hour = mDiffHour + "";
            if (mDiffMinute < 10) minute = "0" + mDiffMinute;
            else minute = mDiffMinute + "";
            if (mDiffSecond < 10) second = "0" + mDiffSecond;
            else second = mDiffSecond + "";
            mTime = hour + "时" + minute + "分" + second + "秒";
            }
            return mTime;

        }
    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * constructs the fragment. Only code 3001 is handled, and its obj must be the String produced
     * by calculateTime.
     */
    private Handler myHandle = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 3001) {
                mHomeEndTime.setText((String) msg.obj);
            }

        }

    };

    /**
     * Returns a new ARGB_8888 bitmap of the same width and height with corners rounded at a 20
     * pixel radius. It first draws a rounded mask and then draws the source through it.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();

        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so pixels outside the rounded rectangle stay
        // empty.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xDD424242);

        canvas.drawRoundRect(rectF, 20, 20, paint);
        // With SRC_IN a source pixel is kept only where the mask was drawn and is scaled by the
        // mask's alpha. The 0xDD alpha in the paint color therefore leaves the image about
        // 221/255, roughly 87 percent, opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}

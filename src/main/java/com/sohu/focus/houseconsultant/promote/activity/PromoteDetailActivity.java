/*
 * Shows the detail page for one of two promotion products, chosen by a type value in the launching
 * intent. onCreate inflates the layout, optionally pushes the title bar below a translucent status
 * bar, then runs initView to look up widgets and initData to read the intent and fill them. The
 * type value picks a title, the fixed text array to display, and whether the purchase layout is
 * shown. A list of image URLs feeds an auto-scrolling pager with a circle indicator. Scrolling is
 * stopped in onDestroy, and a bind callback can close the screen.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.common.imageloader.ImageLoaderWrapper;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.adapter.PromoteAutoPagerAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.promote.AutoScrollViewPager;
import com.sohu.focus.houseconsultant.widget.promote.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 经纪人推广，购买推广界面详情
 */
public class PromoteDetailActivity extends BaseActivity implements View.OnClickListener, OnBindAndAppoinmentListener {
    /**
     * Compared against mType to select the broker variant; any other type value, including an
     * absent one read as 0, takes the phone branch everywhere.
     */
    public static int BROKER_SHOW = 1;  //经纪人展示
    public static int PHONE_SHOW = 2;   //400电话展示
    /**
     * Both keys are looked up inside the Bundle stored under the "intent" extra, not directly on
     * the Intent.
     */
    public static String TYPE = "type";
    public static String AUTO_SCRO_PICS = "pics";

    private CirclePageIndicator mTopIndicator;
    private AutoScrollViewPager mTopViewPager;
    private TextView mViewPagerIndex;

    private TextView mPromoteTitle, mIntroduceTitle, mIntroduceDes, mLocationTitle, mLocationDesPC, mLocationDesPhone, mTimeTitle, mTimeDes, mTableTime, mTableStart, mTableEnd;
    private RelativeLayout mTitle;
    private TextView mConsult, mPromote;
    private LinearLayout mPromoteDetailLayout;
    private List<String> mPicList;
    private int mGoodId;
    /**
     * Only set when the picture list is non-empty, so it stays 0 for a missing or empty list.
     */
    private int mPicSize;//轮播图的数量
    private int mType;//BROKER_SHOW：经纪人展示推广，PHONE_SHOW：400电话
    private ArrayList<View> mViewList;
    private PromoteAutoPagerAdapter mViewPagerAdapter;
    //展示推广
    private final String[] mAdvisorInfo = new String[]{"经纪人展示推广位", "推广介绍", "在您的全部服务楼盘页上展示您的名片，客户主动上门，掌握第一手客户信息，与客户直接联系",
            "投放位置", "网页端：搜狐焦点网楼盘详情页", "手机端：搜狐焦点网楼盘详情页", "投放时间", "投放展示时间视购买时间而定，具体如下表：", "购买推广时间", "展示开始时间", "展示结束时间"};
    //400电话推广
    private final String[] m400PromoteInfo = new String[]{"意向客户来电", "推广介绍", "依托搜狐矩阵用户图像匹配，根据您的需求，推荐精准客户，建立联系直接沟通无门槛",
            "转接楼盘400电话位置", "网页端：搜狐焦点网楼盘400电话", "手机端：搜狐焦点网楼盘400电话", "转接时间", "转接时间视购买时间而定，具体如下表：", "购买服务时间", "转接开始时间", "转接结束时间"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promote_detail_layout);
        // Registers this activity with the application so that onBindResult can later be delivered
        // to it.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        //沉浸式状态栏
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            if (new SystemStatusManager(this).setTranslucentStatus(R.color.white) == 512) {
                initMargin();
            }
        }
        initView();
        initData();
    }


    /**
     * 标题栏下移状态栏的高度（最多45）
     */
    private void initMargin() {
        // Clamped so the shift never exceeds 45; for example, a height of 60 becomes 45, while 30
        // is used as is.
        int amargin = CommonUtils.getStatusBarHeight(this);
        if (amargin > 45) {
            amargin = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title);
        // The cast assumes the title view sits inside a RelativeLayout; the params are changed and
        // set back so the new top margin takes effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = amargin;
        mTitle.setLayoutParams(params);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // mType is read at the moment this runs, so the title matches whatever value initData has
        // stored by then.
        if (mType == BROKER_SHOW) {
            mTitleHelper.setCenterText("经纪人展示推广位");
        } else {
            mTitleHelper.setCenterText("意向客户来电");
        }
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The left title button only closes this screen.
                finishCurrent();
            }
        });
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initView() {
        mTopViewPager = (AutoScrollViewPager) findViewById(R.id.top_pager);//顶部多图轮播
        mTopIndicator = (CirclePageIndicator) findViewById(R.id.top_indicator);//角标控制
        mViewPagerIndex = (TextView) findViewById(R.id.img_index);    //下标

        mPromoteTitle = (TextView) findViewById(R.id.promote_title);
        mIntroduceTitle = (TextView) findViewById(R.id.promote_introduce_title);
        mIntroduceDes = (TextView) findViewById(R.id.promote_introduce);
        mLocationTitle = (TextView) findViewById(R.id.location_des_title);
        mLocationDesPC = (TextView) findViewById(R.id.location_a_des);
        mLocationDesPhone = (TextView) findViewById(R.id.location_b_des);
        mTimeTitle = (TextView) findViewById(R.id.time_des_title);
        mTimeDes = (TextView) findViewById(R.id.time_des);
        mTableTime = (TextView) findViewById(R.id.table_time);
        mTableStart = (TextView) findViewById(R.id.table_start_tiem);
        mTableEnd = (TextView) findViewById(R.id.table_end_time);

        //购买咨询模块
        mPromoteDetailLayout = (LinearLayout) findViewById(R.id.promote_detail_layout);
        mConsult = (TextView) findViewById(R.id.consult);
        mPromote = (TextView) findViewById(R.id.do_promote);
    }

    private void initData() {
        // If the Bundle extra is missing, mType stays 0 and mPicList stays null, which later
        // yields the phone variant and a single default image.
        if (getIntent().getBundleExtra("intent") != null) {
            Bundle b = getIntent().getBundleExtra("intent");
            mType = b.getInt(TYPE);
            mPicList = b.getStringArrayList(AUTO_SCRO_PICS);
            if (mPicList != null && mPicList.size() > 0) {
                mPicSize = mPicList.size();
            }
        }
        initTitle();
        mConsult.setOnClickListener(this);
        mPromote.setOnClickListener(this);

        // The adapter is attached before initViewPager fills it, so setListData and
        // notifyDataSetChanged act on the pager's adapter.
        mViewPagerAdapter = new PromoteAutoPagerAdapter(mContext);
        mTopViewPager.setAdapter(mViewPagerAdapter);
        initViewPager(mPicList);
        // Runs after the pager has its pages so the indicator is bound to a populated pager at
        // page 0.
        setViewPageAndIndicator();
        if (mType == BROKER_SHOW) {
            mPromoteDetailLayout.setVisibility(View.VISIBLE);
            // Indexes 0 to 10 of each text array map in order to the title, introduction heading
            // and body, location heading, web and mobile locations, time heading and note, and the
            // three table headers; both arrays must keep eleven entries.
            mPromoteTitle.setText(mAdvisorInfo[0]);
            mIntroduceTitle.setText(mAdvisorInfo[1]);
            mIntroduceDes.setText(mAdvisorInfo[2]);
            mLocationTitle.setText(mAdvisorInfo[3]);
            mLocationDesPC.setText(mAdvisorInfo[4]);
            mLocationDesPhone.setText(mAdvisorInfo[5]);
            mTimeTitle.setText(mAdvisorInfo[6]);
            mTimeDes.setText(mAdvisorInfo[7]);
            mTableTime.setText(mAdvisorInfo[8]);
            mTableStart.setText(mAdvisorInfo[9]);
            mTableEnd.setText(mAdvisorInfo[10]);
        } else {
            // The purchase layout is hidden for every type other than BROKER_SHOW.
            mPromoteDetailLayout.setVisibility(View.GONE);
            mPromoteTitle.setText(m400PromoteInfo[0]);
            mIntroduceTitle.setText(m400PromoteInfo[1]);
            mIntroduceDes.setText(m400PromoteInfo[2]);
            mLocationTitle.setText(m400PromoteInfo[3]);
            mLocationDesPC.setText(m400PromoteInfo[4]);
            mLocationDesPhone.setText(m400PromoteInfo[5]);
            mTimeTitle.setText(m400PromoteInfo[6]);
            mTimeDes.setText(m400PromoteInfo[7]);
            mTableTime.setText(m400PromoteInfo[8]);
            mTableStart.setText(m400PromoteInfo[9]);
            mTableEnd.setText(m400PromoteInfo[10]);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.consult:
                // Opens the consultation screen without extras.
                Intent intent = new Intent(this, OrderConsultActivity.class);
                this.startActivity(intent);
                break;
            case R.id.do_promote:
                Intent i = new Intent(this, OrderBuildDetailActivity.class);
                // The current type value is what is sent under the "goods_id" key.
                i.putExtra("goods_id", mType);
                this.startActivity(i);
                break;
            default:
                break;
        }
    }

    private void setViewPageAndIndicator() {
        // 开始自动滑动
        mTopViewPager.startAutoScroll();
        // 每隔2s滑动
        mTopViewPager.setInterval(2000);
        // 每次滑动持续1s
        mTopViewPager.setDuration(1000);

        mTopIndicator.setFillColor(getResources().getColor(R.color.fxb_text_red));
        mTopIndicator.setPageColor(getResources().getColor(R.color.white));
        mTopIndicator.setStrokeColor(getResources().getColor(R.color.white));
        // Binding at position 0 starts the indicator on the first image.
        mTopIndicator.setViewPager(mTopViewPager, 0);
        mTopIndicator.setStrokeWidth(0);
        mTopIndicator.setSnap(false);
        mTopIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化轮播图控件
     *
     * @param pics
     */
    private void initViewPager(List<String> pics) {
        // The view list is reused and cleared, so calling this again replaces the pages rather
        // than adding to them.
        if (mViewList != null) {
            mViewList.clear();
        } else {
            mViewList = new ArrayList<View>();
        }
        if(pics != null && pics.size() > 0){
            for (int i = 0; i < pics.size(); i++) {
                String data = pics.get(i);
                // Blank URLs are skipped, so ["a", "", "b"] yields two pages; if every entry is
                // blank, the adapter receives an empty list instead of the default image.
                if (!TextUtils.isEmpty(data)) {
                    ImageView imageView = new ImageView(mContext);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    final ImageLoaderWrapper.DisplayOption displayOption = new ImageLoaderWrapper.DisplayOption();
                    displayOption.loadErrorResId = R.drawable.group_no_pic;
                    displayOption.loadingResId = R.drawable.group_no_pic;
                    if (data != null) {
                        // The same default drawable is passed for both loading and failure, so a
                        // broken URL still shows a placeholder page.
                        RequestLoader.getInstance(mContext)
                                .displayImage(data, imageView, ImageView.ScaleType.FIT_XY, R.drawable.promote_default_img, R.drawable.promote_default_img, "reciverImg", null);
                    }
                    mViewList.add(imageView);
                }
            }
            mViewPagerAdapter.setListData(mViewList);
            mViewPagerAdapter.notifyDataSetChanged();
        }else {
            // A null or empty list gets one page showing the default promotion image.
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.drawable.promote_default_img);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mViewList.add(imageView);
            mViewPagerAdapter.setListData(mViewList);
            mViewPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTopViewPager != null) {
            // Stops the auto-scroll after the activity is destroyed; the null check covers a
            // destroy that happens before initView ran.
            mTopViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        switch (mode) {
            // Only mode 31 closes this screen; every other mode is ignored.
            case 31:
                finishCurrent();
                break;
            default:
                break;
        }
    }
}

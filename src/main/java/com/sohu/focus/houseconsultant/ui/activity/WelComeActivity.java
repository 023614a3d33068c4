/*
 * Shows the first-run introduction: four full-screen images in a ViewPager, with a row of dots
 * that marks the current page. Each image gets a matching dot, and page changes swap which dot is
 * enabled. On the last page an entry view appears. Tapping it records that the intro was seen,
 * which SplashActivity checks on later launches, and then opens login.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.adapter.WelcomeAdatper;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 欢迎动画界面
 */
public class WelComeActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private WelcomeAdatper mWelcomeAdatper;
    private LinearLayout llPoints;
    private LinearLayout.LayoutParams lp;
    private int previousPointPosition;
    private View view;
    /**
     * The order of these drawables sets the page order; each one also produces one indicator dot.
     */
    int[] ids = new int[]{R.drawable.siles_one,
            R.drawable.siles_two, R.drawable.siles_three, R.drawable.sildes_four};
    List<ImageView> mData = new ArrayList<ImageView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        //设置状态栏字体颜色灰色 白色Activity
        int u = StatusBarHelper.statusBarLightMode(this);
        if (u != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int w = tintManager.setTranslucentStatus(R.color.white);
            // The return value is checked but nothing happens for any result.
            if (w == 512) {
            }
        }
        // initView must run before initData, because initData adds dots to llPoints and attaches
        // listeners to views found there.
        initView();
        initData();
        mWelcomeAdatper = new WelcomeAdatper(mData);
        mViewPager.setAdapter(mWelcomeAdatper);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());

    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.main_page);
        llPoints = (LinearLayout) findViewById(R.id.ll_points);
        view = findViewById(R.id.view_loyout);
    }

    private void initData() {
        for (int i = 0; i < ids.length; i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setImageResource(ids[i]);
            mData.add(image);
            //初始化点
            View v = new View(this);
            v.setBackgroundResource(R.drawable.point_backgrond);
            v.setEnabled(false);
            // Each dot is 10dp square with a 10dp left margin, converted to pixels for the current
            // screen density.
            lp = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext, 10),
                    CommonUtil.dip2px(mContext, 10));
            lp.leftMargin = CommonUtil.dip2px(mContext, 10);
            v.setLayoutParams(lp);
            llPoints.addView(v);
        }
        //第一个点亮起来
        previousPointPosition = 0;
        // The page index and the dot index must stay aligned, so the first dot starts enabled to
        // match page 0.
        llPoints.getChildAt(previousPointPosition).setEnabled(true);
        mViewPager.setOnPageChangeListener(this);
        view.setOnClickListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        //点亮对应的点
        int realPosition = position % mData.size();
        if (previousPointPosition != realPosition) {
            //1 让当前的亮
            llPoints.getChildAt(realPosition).setEnabled(true);
            //暗
            llPoints.getChildAt(previousPointPosition).setEnabled(false);
            previousPointPosition = realPosition;
            // Page index 3 is the last of the four images, so the entry view is shown only there.
            // It is hidden again when the user swipes back.
            if (position == 3) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.view_loyout:
                // Setting this flag makes SplashActivity skip the welcome pages on every later
                // launch.
                PreferenceManager.getInstance(this).saveDefaultData("splash", true);
                startActivity(new Intent(this, LoginByAccountActivity.class));
                finishCurrent();
                break;
            default:
                break;
        }
    }


}

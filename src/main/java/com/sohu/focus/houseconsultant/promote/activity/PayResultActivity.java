/*
 * Shows the outcome of an order placed from OrderBuildDetailActivity: the server message passed as
 * the message extra replaces the description text. After that, it sends a mode-31 bind event
 * tagged with the class names of PromoteDetailActivity and OrderBuildDetailActivity;
 * OrderBuildDetailActivity's onBindResult finishes that screen on mode 31. Pressing the title's
 * back button closes this screen.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

/**
 * 支付结果界面
 */
public class PayResultActivity extends BaseActivity {

    /**
     * 标题栏
     */
    private RelativeLayout mTitle;

    /**
     * 推广咨询类型
     */
    private final int PROMOTE_CONSULTANT_TYPE = 1;

    /**
     * 楼盘400电话转接模块
     */
    private final int PROMOTE_400_TYPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promote_pay_success);
        int result = StatusBarHelper.statusBarLightMode(this);
        // A result of -1 skips the translucent status bar setup.
        if (result != -1) {
            SystemStatusManager mSystemStatusManager = new SystemStatusManager(this);
            int mStatusHeight = mSystemStatusManager.setTranslucentStatus(R.color.white);
            if (mStatusHeight == 512) {
                // The title gets a top margin only when setTranslucentStatus returns 512, capped
                // at 45 in initMargin.
                initMargin();
            }
        }
        initTitle();
        // The views must be looked up before initData writes the message into mPayDesOne.
        initView();
        initData();
    }

    private void initMargin() {
        int mStatusHeight = CommonUtils.getStatusBarHeight(this);
        if (mStatusHeight > 45)
            mStatusHeight = 45;
        mTitle = (RelativeLayout) findViewById(R.id.title);
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        mParams.topMargin = mStatusHeight;
        mTitle.setLayoutParams(mParams);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("订单");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    /**
     * 支付状态文本
     */
    private TextView mPayResult;

    /**
     * 支付状态描述1
     */
    private TextView mPayDesOne;

    private void initView() {
        mPayResult = (TextView) findViewById(R.id.pay_result);
        mPayDesOne = (TextView) findViewById(R.id.pay_des_one);
    }

    private void initData() {
        String message = getIntent().getStringExtra("message");
        // Without a message extra the description keeps the text the layout gives it.
        if (message != null) {
            mPayDesOne.setText(message);
        }
        //通知上一级界面finish
        AppApplication.getInstance().notifyOnBind(new BindReslut(), 31,
                PromoteDetailActivity.class.toString());
        AppApplication.getInstance().notifyOnBind(new BindReslut(), 31,
                OrderBuildDetailActivity.class.toString());
    }

}

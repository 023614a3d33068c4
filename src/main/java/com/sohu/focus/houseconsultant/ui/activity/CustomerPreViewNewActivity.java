/*
 * Shows one customer through CustomerCommonNewFragment under a title bar with back and edit
 * actions. When a light status bar and a translucent status bar can both be set, the title bar is
 * pushed down by the status bar height. The IM id from the launching bundle is a long, and it is
 * passed to the fragment and to the edit screen. When the edit screen returns result 1 with data,
 * that data goes back to this screen's caller as result 2 and the screen finishes.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.fragment.CustomerCommonNewFragment;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

public class CustomerPreViewNewActivity extends BaseActivity implements View.OnClickListener {

    private CustomerNew mCustomer;
    private CustomerCommonNewFragment mCommonFragment;
    /**
     * Read with Bundle.getLong, so it is 0 when CustomerSearchActivity leaves the key out for
     * customers whose IM id is 0.
     */
    private long isFromIM = 0;

    private RelativeLayout mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_new_layout);
        /**
         * 添加沉浸式状态栏支持
         */
        int type = StatusBarHelper.statusBarLightMode(this);
        // The title margin is adjusted only when statusBarLightMode returns something other than
        // -1 and setTranslucentStatus returns 512; otherwise the layout's own margin stays.
        if (type != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            if (tintManager.setTranslucentStatus(R.color.white) == 512) {
                initMargin();
            }
        }

        initView();
        initData();
    }

    /**
     * 以状态栏高度作为标题栏的上边距，最大取45
     */
    private void initMargin() {
        int height = CommonUtils.getStatusBarHeight(this);
        // Caps the margin; for example, a reported height of 72 becomes 45, while 40 stays 40.
        if (height > 45) {
            height = 45;
        }

        mTitle = (RelativeLayout) findViewById(R.id.title);
        // The cast requires the title's layout params to be RelativeLayout params, so its parent
        // in customer_new_layout must be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = height;
        mTitle.setLayoutParams(layoutParams);
    }

    @Override
    protected void initIntentData(Bundle mBundle) {
        super.initIntentData(mBundle);
        if (mBundle != null) {
            mCustomer = (CustomerNew) mBundle.getSerializable("customer");
            isFromIM = mBundle.getLong("isFromIM");
        }
    }

    private void initView() {
        super.initTitle();
        mTitleHelper.setTitleBg();
        mTitleHelper.setCenterText("客户");
        mTitleHelper.setRightText("修改");
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setRightOnClickLisenter(this);
    }

    private void initData() {
        // Unlike the older preview, the IM id is handed to the fragment as a fourth argument.
        mCommonFragment = new CustomerCommonNewFragment(this, mCustomer, 3, isFromIM);
        replaceFragment(R.id.customer_commcon, mCommonFragment, false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_left:
                // 返回
                finishCurrent();
                break;
            case R.id.title_right:
                // 修改（保存数据回去）,跳转到修改页面
                CustomerNew person = mCommonFragment.getCustomerMode();
                Bundle mBundle = new Bundle();
                mBundle.putInt("mode", 2); // 模式
                mBundle.putString("className", this.getClass().getName().toString());
                mBundle.putSerializable("customer", person);
                // Stored again as a long, so a reader using getLong gets the same value back.
                mBundle.putLong("isFromIM", isFromIM);
                goToOthersForResult(CustomerAddUpdateDeleteActivity.class, mBundle, 1);
                overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Like CustomerPreViewActivity, this dispatches on resultCode only; any result other than
        // 1 with data keeps the screen open.
        switch (resultCode) {
            case 1:
                if (data != null) {
                    setResult(2, data);
                    finishCurrent();
                }
                break;
        }
    }
}

/*
 * Shows the about screen, with the installed app's version name and a contact entry that places a
 * phone call. onCreate sets the layout, may tint the status bar and push the title down, then runs
 * initView and initData in that order. initData needs the btnP view that initView finds. The call
 * starts from the permission dialog's success callback, or from onRequestPermissionsResult when
 * the system answers request code 21. Both paths build the same ACTION_CALL intent, and the left
 * title button set up in initTitleView closes the screen.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

/**
 * @Description: 关于我们界面
 */
public class SAboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView mVersionName;
    private String phones;
    private View btnP;
    private RelativeLayout mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_about);
        // A result of -1 skips tinting altogether, so the title keeps the margin set in its
        // layout.
        int statusBarColor = StatusBarHelper.statusBarLightMode(this);
        if (statusBarColor != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int resultColor = tintManager.setTranslucentStatus(R.color.white);
            // Translucent status bar: push the title below it
            if (resultColor == 512) {
                initMargin();
            }
        }
        initView();
        initData();
    }

    /**
     * Caps the status bar height at 45 before using it as the title's top margin: a reported 63
     * becomes 45, while 24 stays 24. The cast means the title's parent must be a RelativeLayout,
     * or this throws a ClassCastException.
     */
    private void initMargin() {
        int statusBar = CommonUtils.getStatusBarHeight(this);
        if(statusBar > 45){
            statusBar = 45;
        }
        mTitle = (RelativeLayout)findViewById(R.id.title);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusBar;
        mTitle.setLayoutParams(layoutParams);
    }

    private void initView() {
        initTitle();
        mVersionName = (TextView) findViewById(R.id.version_name);
        // If the package lookup throws, the exception is only printed and the text view keeps
        // whatever text its layout gave it.
        try {
            mVersionName.setText(getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btnP = findViewById(R.id.tv_contact);
    }

    private void initData() {
        btnP.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // ACTION_CALL needs CALL_PHONE, so the intent is started only from the success
                // callback, not straight from the click.
                PermissionUtils.showCheckPermissionDialog(SAboutActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                    @Override
                    public void success() {
                        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-55550100"));
                        startActivity(mIntent);
                    }
                });
            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("关于我们");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    /**
     * 权限回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // This check runs before the switch, so an empty result shows the phone-permission failure
        // toast for any request code and never reaches super.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取电话权限失败，请前往设置");
            return;
        }
        switch (requestCode) {
            case 21:
                // Only the first grant result is read; any further entries are ignored.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("获取电话权限成功");
                    Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-55550100"));
                    startActivity(mIntent);
                } else {
                    showToast("获取电话权限失败，请前往设置");
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;

        }
    }
}

/*
 * Shows a camera QR scanner and hands the first decoded text to QRResultActivity. onCreate binds
 * the ZXingView with this activity as its delegate. onStart opens the camera and starts detection,
 * onStop stops them in reverse order, and onDestroy releases the view. A successful scan passes
 * the text on as the "url" extra and finishes this screen; camera errors are only logged.
 */
package com.sohu.focus.houseconsultant.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

public class QRSacnActivity extends BaseActivity implements QRCodeView.Delegate {
    private QRCodeView mQRCodeView;
    private RelativeLayout mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qr_scan_layout);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int result = tintManager.setTranslucentStatus(R.color.white);
            if (result == 512) {
                initMargin();
            }
        }
        initTitle();
        initView();

    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("扫描二维码");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initView() {
        mQRCodeView =  (ZXingView) findViewById(R.id.zxingview);
        mQRCodeView.setDelegate(this);
    }


    /**
     * Starting in onStart and stopping in onStop keeps the camera open only while the screen is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.startSpotAndShowRect();
    }


    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        mTitle = (RelativeLayout) findViewById(R.id.title);
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = statusHeight;
        mTitle.setLayoutParams(params);
    }

    @Override
    protected void onStop() {
        // Detection is stopped before the camera is closed, the reverse of the start order in
        // onStart.
        mQRCodeView.stopSpotAndHiddenRect();
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        dealData(result);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtils.i("打开相机出错");
    }


    /**
     * The text is not checked here; QRResultActivity decides whether it contains the check-in
     * path.
     */
    private void dealData(String url) {
        Intent intent = new Intent(QRSacnActivity.this, QRResultActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        finishCurrent();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }
}

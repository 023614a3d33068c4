/*
 * Shows a screen whose single confirm view opens AnchorIdentityActivity. The title bar's left
 * control closes the screen, and its center text is "主播认证". When the status-bar helper allows it,
 * the status bar is made translucent white and the title margin is adjusted.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

public class AnchorUnIdentityActivity extends BaseActivity {
    /**
     * Bound by AnchorUnIdentityActivity_ViewBinding, which also sends this view's clicks to
     * goIdentity.
     */
    @BindView(R.id.confirm)
    TextView mConfirm;

    @OnClick(R.id.confirm)
    void goIdentity() {
        // Starts the next screen without finishing this one, so Back returns here.
        Intent intent = new Intent(mContext, AnchorIdentityActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anchor_identi_unknow);
        // The status bar is tinted only when statusBarLightMode does not return -1, and the margin
        // is moved only when setTranslucentStatus returns 512.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int setColor = tintManager.setTranslucentStatus(R.color.white);
            if (setColor == 512) {
                initTitleLinearMargin();
            }
        }
        // Runs whatever the status-bar step did.
        initTitle();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before handling it.
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("主播认证");
        mTitleHelper.setRightVisibility(View.GONE);
    }
}

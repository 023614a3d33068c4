/*
 * Shows the level and privilege rules from the grade_instruction layout, with a back control that
 * closes the screen. On devices where the translucent status bar is applied, the title is pushed
 * down by the status-bar height, capped at 45.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

/**
 * 等级特权规则界面
 */
public class ShowGradeInstruction extends BaseActivity{
    private RelativeLayout mTitle;
    private TextView mTitle_left ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grade_instruction);
        // The margin is only applied when light status-bar mode is supported and
        // setTranslucentStatus returns 512.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            if (tintManager.setTranslucentStatus(R.color.white) == 512) {
                initMargin();
            }
        }
        // Tapping grade_title_left finishes this screen through finishCurrent.
        mTitle_left = (TextView) findViewById(R.id.grade_title_left);
        mTitle_left.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
    }
    /**
     * 为标题栏留出状态栏高度的顶部边距（最多45）
     */
    private void initMargin() {
        int top = CommonUtils.getStatusBarHeight(this);
        // Example: a 60 px status bar gives a 45 px margin, and 24 px stays 24.
        if (top > 45) {
            top = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title);
        // Here the title must sit in a RelativeLayout, unlike SaledGroupActivity, where the same
        // cast expects LinearLayout parameters.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle
                .getLayoutParams();
        params.topMargin = top;
        mTitle.setLayoutParams(params);
    }

    /**
     * Launches the screen with no extras; the content is fixed by the layout.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, ShowGradeInstruction.class);
        context.startActivity(intent);
    }
}

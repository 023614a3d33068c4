/*
 * Shows one announcement that the list screen passes in as the Serializable extra announcement.
 * onCreate may move the title bar below a translucent status bar, then calls initView and then
 * initData. initView reads the extra before initTitle runs, and initData fills the title, content
 * and creation time. A missing extra leaves data null, so the centre title and the three text
 * views keep whatever the layout gives them.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.HomeAnnouncementModel;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.utils.DateUtils;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

/**
 * 公告详情
 */
public class AnnouncementDetailActivity extends BaseActivity {
    private RelativeLayout mTitle;
    private TextView mAnnouncementTitle;
    private TextView mAnnouncementContent;
    private TextView mAnnouncementTime;
    private HomeAnnouncementModel data;
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.announcement_detail);
        //状态栏
        if (StatusBarHelper.statusBarLightMode(this) != -1&&new SystemStatusManager(this).setTranslucentStatus(R.color.white)==512){
            initMargin();
        }
        initView();
        initData();
    }

    /**
     * 修改头布局的margin
     */
    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        // Caps the top margin at 45: a status bar height of 60 gives 45, while 24 stays 24.
        statusHeight=statusHeight>45?45:statusHeight;
        mTitle=(RelativeLayout)findViewById(R.id.announcement_detail_title);
        // The cast requires the title's parent in this layout to be a LinearLayout; any other
        // parent throws ClassCastException.
        LinearLayout.LayoutParams param=(LinearLayout.LayoutParams)mTitle.getLayoutParams();
        param.topMargin= statusHeight;
        mTitle.setLayoutParams(param);
    }

    public void initView(){
        // Read before initTitle is called, because initTitleView tests this field.
        data=(HomeAnnouncementModel)getIntent().getSerializableExtra("announcement");
        initTitle();
        mAnnouncementTitle=(TextView) findViewById(R.id.announcement_title);
        mAnnouncementContent=(TextView) findViewById(R.id.announcement_detail_content);
        mAnnouncementTime=(TextView) findViewById(R.id.announcement_detail_createtime);
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finishCurrent();
            }
        });
        mTitleHelper.setRightVisibility(View.GONE);
        // The centre title is set only when an announcement was passed in.
        if(data!=null){
            mTitleHelper.setCenterText("公告详情");
        }
    }
    public void initData(){
        if(data!=null){
            mAnnouncementTitle.setText(data.getTitle());
            mAnnouncementContent.setText(data.getContent());
            // The creation time is shown after conversion by DateUtils.timeStampToDate rather than
            // as the raw value.
            mAnnouncementTime.setText(DateUtils.timeStampToDate(data.getCreateTime()));
        }
    }
}

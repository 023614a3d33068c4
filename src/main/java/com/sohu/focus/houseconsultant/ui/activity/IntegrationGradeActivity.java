/*
 * Shows the user's points, level and level icon, all passed in through the launching Intent, with
 * links to the points detail, points rules and level description screens. onCreate adjusts the
 * status bar and title margin, then InitView binds the views and click listeners and calls
 * InitData, so data is filled in only after every view is found. onClick sends each tapped row to
 * its screen or closes this one.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

public class IntegrationGradeActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout detail_layout;
	private RelativeLayout rule_layout;
	private RelativeLayout grade_layout;
	private String mIntegration;
	private String mGrade;
	private String mIconUrl;
	private TextView mIntegrationGrade;
	private TextView mIntegrationLevel;
	private TextView mTitle_left;
	private ImageView mIntegrationIcon;
	private RelativeLayout mTitle;
	@Override
	public void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		setContentView(R.layout.integration_page);
		if(StatusBarHelper.statusBarLightMode(this) != -1){
			//状态栏亮色且黑色字体
			SystemStatusManager tintManager = new SystemStatusManager(this);
			int color = tintManager.setTranslucentStatus(R.color.white);
			
			if(color == 512){
				initMargin();
			}
		}
		InitView();
	}
	
	/**
	 * 改变App布局顶部的间距为系统栏的高度，这样app布局不被侵占
	 */
	private void initMargin() {
		int statusHeight = CommonUtils.getStatusBarHeight(this);
		// Caps the top margin at 45, so a reported height of 60 becomes 45.
		if(statusHeight > 45){
			statusHeight = 45;
		}
		mTitle = (RelativeLayout)findViewById(R.id.title);
		// The title must sit in a LinearLayout for this cast to succeed.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
		layoutParams.topMargin = statusHeight;
		mTitle.setLayoutParams(layoutParams);
	}
	/**
	 * 初始化界面
	 */
	public void InitView(){
		detail_layout = (RelativeLayout)findViewById(R.id.btn_jf_detail);
		rule_layout = (RelativeLayout)findViewById(R.id.btn_jf_rule);
		grade_layout = (RelativeLayout)findViewById(R.id.btn_grade_detail);
		mIntegrationIcon = (ImageView)findViewById(R.id.integration_icon);
		mIntegrationLevel = (TextView)findViewById(R.id.integration_level_num);
		mIntegrationGrade = (TextView)findViewById(R.id.integration_num);
		mTitle_left = (TextView)findViewById(R.id.integration_title_left);
		detail_layout.setOnClickListener(this);
		rule_layout.setOnClickListener(this);
		grade_layout.setOnClickListener(this);
		mTitle_left.setOnClickListener(this);
		// Called last because InitData writes into the views looked up above.
		InitData();
	}
	/**
	 * 设置初始界面的积分明细的数据
	 */
	public void InitData(){
		Bundle bundle = getIntent().getExtras();
		// With no extras at all, the views keep whatever the layout sets.
		if(bundle != null){
			mIntegration = bundle.getString("Integration");
			mGrade = bundle.getString("Grade");
			mIconUrl = bundle.getString("iconUrl");
			// Both points and level must be present; if either is missing, both show the no-data
			// text and no icon is loaded.
			if(mIntegration != null && mGrade != null){
				// The Integration extra goes to integration_num and the Grade extra to
				// integration_level_num.
				mIntegrationGrade.setText(mIntegration);
				mIntegrationLevel.setText(mGrade);
				// The silver drawable serves both as the placeholder and as the image on failure.
				// mIconUrl is passed even if that extra was absent.
				RequestLoader.getInstance(this).displayImage(mIconUrl, mIntegrationIcon, 
						ImageView.ScaleType.FIT_XY, R.drawable.silver, R.drawable.silver, "reciverImg", null);
			}else{
				mIntegrationLevel.setText("暂无数据");
				mIntegrationGrade.setText("暂无数据");
			}
		}
	}
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch(v.getId()){
		case R.id.btn_jf_rule:
			gotoIntegrationRule();
			break;
		case R.id.btn_jf_detail:
			gotoIntegrationDetail();
			break;
		case R.id.btn_grade_detail:
			gotoGradeDetail();
			break;
		case R.id.integration_title_left:
			// Back only finishes, without the addTransition call that the forward links make.
			finishCurrent();
			break;
		}
	}
	public void gotoIntegrationDetail(){
		Intent intent = new Intent(this,MIntegralDetailActivity.class);
		startActivity(intent);
		// In each of the three links, addTransition follows startActivity.
		addTransition();
	}
	public void gotoIntegrationRule(){
		Intent intent = new Intent(this,MIntegralRuleActivity.class);
		startActivity(intent);
		addTransition();
	}
	public void gotoGradeDetail(){
		Intent intent = new Intent(this,ShowGradeInstruction.class);
		startActivity(intent);
		addTransition();
	}
}

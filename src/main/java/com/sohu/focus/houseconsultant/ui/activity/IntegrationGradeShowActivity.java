/*
 * Displays points and level read from Intent extras, with buttons that log an analytics event and
 * open the points rules, points detail or level description screen. onCreate finds the three text
 * views before setData fills them.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class IntegrationGradeShowActivity extends BaseActivity {

	private TextView mComeBack;
	private TextView mTvIntegration;
	private TextView mTvGrade;
	private String mIntegration = "";
	private String mGrade = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integration_grade_show);
		initView();
		setData();
	}

	public void initView() {
		mComeBack = (TextView) findViewById(R.id.title_left);
		mTvIntegration = (TextView) findViewById(R.id.integration_show);
		mTvGrade = (TextView) findViewById(R.id.grade_show);
	}
	
	/**
	 * These public handlers take one View argument, the signature android:onClick needs; no
	 * listener is set in code.
	 */
	public void btn_come_back(View v) {
		finishCurrent();
	}
	
	public void btn_jf_rule(View v) {
		MobclickAgent.onEvent(getApplicationContext(), "积分规则");
		// Each handler sends its event before starting the screen, then applies addTransition.
		MIntegralRuleActivity.start(this);
		addTransition();
	}
	
	public void btn_jf_detail(View v) {
		MobclickAgent.onEvent(getApplicationContext(), "积分明细");
		MIntegralDetailActivity.start(this);
		addTransition();
	}
	
	public void btn_dj_rule(View v) {
		MobclickAgent.onEvent(getApplicationContext(), "等级说明");
		ShowGradeInstruction.start(this);
		addTransition();
	}
	
	/**
	 * 设置初始界面的积分明细的数据
	 */
	private void setData(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			// getString may return null, which replaces the empty-string defaults, so the check
			// below is needed.
			mIntegration = bundle.getString("Integration");
			mGrade = bundle.getString("Grade");
			if(mIntegration != null && mGrade != null){
				mTvIntegration.setText(mIntegration);
				mTvGrade.setText(mGrade);
			}else{
				mTvIntegration.setText("暂无数据");
				mTvGrade.setText("暂无数据");
			}
		}
	}
	
	
	
}

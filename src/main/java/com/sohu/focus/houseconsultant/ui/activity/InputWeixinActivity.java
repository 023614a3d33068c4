/*
 * Lets the user enter a WeChat ID and submit it for the logged-in account. onCreate adjusts the
 * status bar and title margin, then InitView builds the title bar through initTitle and finds the
 * input field. initTitleView, an override, creates the progress dialog and wires both title
 * buttons to onClick. The right button sends the trimmed text through uploadWeixin, which signs
 * the broker ID and the WeChat ID and hands them to uploadWeixinData for a POST. A 200 reply sets
 * the result and closes the screen.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.BaseParamUtils;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.HashMap;

public class InputWeixinActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Declared here as 1, so callers receive 1 rather than the platform Activity.RESULT_OK value
	 * of -1.
	 */
	private static final int RESULT_OK = 1;
	private RelativeLayout mTitle;
	@Override
	public void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		setContentView(R.layout.input_weixin);
		if(StatusBarHelper.statusBarLightMode(this) != -1){
			//状态栏亮色且黑色字体
			SystemStatusManager tintManager = new SystemStatusManager(this);
			int color = tintManager.setTranslucentStatus(R.color.white);
			
			// The title margin is added only when setTranslucentStatus returns 512.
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
		mTitle = (RelativeLayout)findViewById(R.id.title);
		// Caps the margin at 45: a reported height of 72 becomes 45, while 24 stays 24.
		if(statusHeight > 45){
			statusHeight = 45;
		}
		// The cast requires the title's parent to be a LinearLayout.
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
		layoutParams.topMargin = statusHeight;
		mTitle.setLayoutParams(layoutParams);
	}

	private SimpleProgressDialog mProgressDialog;
	private EditText text;
	
	/**
	 * 初始化界面
	 */
	public void InitView(){
		initTitle();
		text = (EditText)findViewById(R.id.input_weixin);
	}

	@Override
	public void initTitleView() {
		super.initTitleView();
		mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
		mTitleHelper.setCenterText("微信号");
		mTitleHelper.setCenterSize(18);
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setRightOnClickLisenter(this);
		mTitleHelper.setRightRedColor();
		mTitleHelper.setRightSize(14);
		mTitleHelper.setRightText("提交");
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.title_left:
			finishCurrent();
			addTransition();
			break;
		case R.id.title_right:
			// The trimmed text is sent even when it is empty, since nothing here checks it.
			uploadWeixin(text.getText().toString().trim());
			break;
		}
	}

	public void uploadWeixin(String weixin){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("brokerId",AccountManger.getInstance().getUid());
		params.put("weixin", weixin);
		// The signature is computed over the raw, unencoded values of brokerId and weixin.
		String sign = SignUtil.calSign(params);
		uploadWeixinData(AccountManger.getInstance().getUid(),weixin,sign,UrlUtils.uploadWeixin());
	}
	
	/**
	 * 提交微信号
	 */
	private void uploadWeixinData(final String brokerId,final String weixin, final String sign,String url) {
		// mProgressDialog is created in initTitleView, so that must have run before a submit.
		// Either branch shows the dialog, and the Dialog case goes through VdsAgent.
		if (!(mProgressDialog instanceof Dialog)) {
			mProgressDialog.show();
		} else {
			VdsAgent.showDialog((Dialog) mProgressDialog);
		}
		// Only weixin is URL-encoded in the body; brokerId and sign are appended as they are.
		new Request<BaseResponse>(this).url(url).cache(false)
				.clazz(BaseResponse.class)
				.postContent("brokerId="+brokerId+"&weixin="+BaseParamUtils.encodeValue(weixin)+"&sign="+sign)
				.listener(new ResponseListener<BaseResponse>() {
					@Override
					public void loadFinish(BaseResponse t, long dataExpires) {
						mProgressDialog.dismiss();
						// A null reply or any other code only dismisses the dialog, with no toast,
						// and the screen stays open.
						if (null != t && t.getCode() == 200) {
							showToast("提交成功");
							setResult(RESULT_OK);
							finishCurrent();
						}
					}

					@Override
					public void loadError(FocusResponseError.CODE code) {
						mProgressDialog.dismiss();
						showToast("提交失败");
					}

					@Override
					public void loadFromCache(BaseResponse t, long dataExpires) {

					}
				}).method(1).exec();
	}
}

/*
 * Shows the order result after a successful recharge and notifies other screens. onCreate sends
 * three notifications through AppApplication.notifyOnBind, each with an empty BindReslut, a
 * numeric code and a target class string as the key, and then sets up the title. The title's back
 * button finishes the payment web page if its static instance is still set, then closes this
 * screen.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.clue.activity.HomeClueActivity;
import com.sohu.focus.houseconsultant.mine.fragment.MineFragment;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.fragment.HomeInfoFragment;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

public class RechargeSuccessActivtiy extends BaseActivity implements View.OnClickListener{

	private RelativeLayout mTitle;
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.order_success);
		int flag = StatusBarHelper.statusBarLightMode(this);
		if(flag!=-1){
			SystemStatusManager tintManager = new SystemStatusManager(this);
			// The title margin changes only when the light status bar is supported and
			// setTranslucentStatus returns 512; the cap keeps the margin at 45 or less.
			if(tintManager.setTranslucentStatus(R.color.white)==512){
				initMargin();
			}
		}
		// Each key is the string that Class.toString() returns, which starts with "class "
		// followed by the full class name.
		AppApplication.getInstance().notifyOnBind(new BindReslut(),
				12, HomeClueActivity.class.toString());
		AppApplication.getInstance().notifyOnBind(new BindReslut(),
				201, MineFragment.class.toString());
		AppApplication.getInstance().notifyOnBind(new BindReslut(),
				201, HomeInfoFragment.class.toString());
		initTitle();
	}
	
	private void initMargin(){
		   int height= CommonUtils.getStatusBarHeight(this);
		   if(height>45){
			   height=45;
		   }
		   mTitle = (RelativeLayout)findViewById(R.id.title);
		   LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)mTitle.getLayoutParams();
		   param.topMargin=height;
		   mTitle.setLayoutParams(param);
     }
	
	@Override
	public void initTitle() {
		super.initTitle();
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setCenterText("订单");
		mTitleHelper.setRightVisibility(View.GONE);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id=v.getId();
		switch(id){
		case R.id.title_left:
			gotoRecharge();
			break;
		default:
			break;
		}
	}
	
	public void gotoRecharge(){
		
		// RechargeWebActivity clears instance in its own onDestroy, so this check skips finishing
		// a page that has already been destroyed.
		if(RechargeWebActivity.instance!=null){
			RechargeWebActivity.instance.finish();
		}
		finishCurrent();
	}
	
}

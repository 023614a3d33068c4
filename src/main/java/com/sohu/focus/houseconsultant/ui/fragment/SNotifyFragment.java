/*
 * Lets the user switch question-notification reminders on or off. The switch starts from the
 * stored "user_snotify" flag, which defaults to true. Each toggle rewrites the stored flags and
 * the hint text through setPushTip. The switch and the hint are found in the activity's view tree
 * inside initTitleView.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.widget.SwitchButton;

/**
 * 开启关闭通知
 */
public class SNotifyFragment extends BaseFragment implements View.OnClickListener{
	
	private SwitchButton mSwitchButton;
	private TextView mPushTip;
	private boolean isPush=true;
	
	public static SNotifyFragment newInstanse(){
		
		SNotifyFragment mFragment=new SNotifyFragment();
		return mFragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.s_notify, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		initTitle();
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setRightVisibility(View.GONE);
		mTitleHelper.setCenterText("消息通知");
		mSwitchButton =(SwitchButton) getActivity().findViewById(R.id.setting_toggle_btn);
		isPush=PreferenceManager.getInstance(getActivity()).getUserBoolData("user_snotify", true);
		// The checked state is set before the listener is attached, so restoring the saved value
		// does not write preferences or change the tip.
		mSwitchButton.setChecked(isPush);
		mPushTip=(TextView)getActivity().findViewById(R.id.push_tip);
		mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);

				//首先改变提示与保存的状态
                setPushTip(isChecked);
				
				// isPush is flipped rather than assigned. It tracks the switch by starting from
				// the same stored value and changing once per callback.
				isPush=!isPush;
			}
		});
	}
	
	private void setPushTip(boolean isChecked) {
		// Two keys are written. "push_notify_off_on" is an int that is 0 when checked and 1 when
		// unchecked, and "user_snotify" holds isChecked itself. For example, turning the switch
		// off stores 1 and false and shows the "开启后" hint.
		if (isChecked) {
            PreferenceManager.getInstance(getActivity()).saveUserData("push_notify_off_on", 0);
            // The log reads the int back, with default 0, right after it is saved.
            LogUtils.i("push_debug","jpushcode:o"+PreferenceManager.getInstance(getActivity()).getUserIntData("push_notify_off_on",0));
			mPushTip.setText("关闭后，将不能收到来自购房者的提问提醒");
		} else {
            PreferenceManager.getInstance(getActivity()).saveUserData("push_notify_off_on", 1);
            LogUtils.i("push_debug","jpushcode:o"+PreferenceManager.getInstance(getActivity()).getUserIntData("push_notify_off_on",0));
			mPushTip.setText("开启后，将随时收到来自购房者的提问提醒");
		}
        PreferenceManager.getInstance(getActivity()).saveUserData("user_snotify", isChecked);
    }

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		}
		
	}



}

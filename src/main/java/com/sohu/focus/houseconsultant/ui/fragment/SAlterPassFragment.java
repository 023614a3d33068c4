/*
 * Shows a password-change screen with an old-password field and a new-password field under a title
 * bar. The back button closes the screen. The right-hand "完成" button only shows a long toast that
 * echoes both entered values. The fields are looked up in onActivityCreated, so the click handler
 * relies on that step having run first.
 */
package com.sohu.focus.houseconsultant.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.widget.LoginEditLayout;

public class SAlterPassFragment extends BaseFragment implements
		View.OnClickListener {

	private LoginEditLayout mPassViewOld, mPassViewNew;
	
	public static SAlterPassFragment getInstance() {

		SAlterPassFragment mFragment = new SAlterPassFragment();
		return mFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the layout_* attributes on the layout's root element
		// are not applied.
		return inflater.inflate(R.layout.s_alterpass, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		initTitle();
		// Both views are cast to LoginEditLayout, so a view of another type under these ids throws
		// ClassCastException here.
		mPassViewOld=(LoginEditLayout) getView().findViewById(R.id.passViewOld);
		mPassViewNew=(LoginEditLayout) getView().findViewById(R.id.passViewNew);
	}

	@Override
	protected void initTitleView() {
		super.initTitleView();
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setRightOnClickLisenter(this);
		mTitleHelper.setCenterText("修改密码");
		mTitleHelper.setRightText("完成");
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.title_left:
			mPassViewOld.requestLayoutFocus();
			finish();
			break;
		case R.id.title_right:
			mPassViewOld.requestLayoutFocus();
			// Duration 1 is Toast.LENGTH_LONG. The new value is shown first, followed by the old
			// one.
			Toast toast = Toast.makeText(getActivity(), "完成"+mPassViewNew.getText()+"-----old:"+mPassViewOld.getText(), 1);
			// The instanceof test is true for any non-null toast, so display goes through
			// VdsAgent.showToast rather than toast.show().
			if(!(toast instanceof Toast)){
				toast.show();
			}else{
				VdsAgent.showToast(toast);
			}
			break;

		}

	}

}

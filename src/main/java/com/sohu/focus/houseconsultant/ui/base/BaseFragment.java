/*
 * Gives fragments the same four-state status views, toasts, preferences and transitions as the
 * activity base class. Views and contexts are taken from the host activity, finish pops the back
 * stack instead of ending the activity, and key handling is a hook that returns false. A fragment
 * that implements OnBindAndAppoinmentListener is unregistered from AppApplication whenever its
 * view is destroyed. onDestroy ends by calling the gc hook, so subclasses release their own state
 * last.
 */
package com.sohu.focus.houseconsultant.ui.base;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.ui.core.BaseFactoryFragment;
import com.sohu.focus.houseconsultant.ui.utils.TitleHelper;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;

public class BaseFragment extends BaseFactoryFragment {
	/***
	 * status
	 ***/
	protected View mRefreshView;
	/**
	 * The failed view must contain a child with id reload, which onFailed wires to the retry
	 * callback.
	 */
	protected View mFailedView;
	protected View mSucceedView;
	protected View mNoDataView;

	/**** title控制器*****/
	protected TitleHelper mTitleHelper;

	/**** Fragment 传递参数 ***/
	protected String BUNDLE_INTENT = "intent";

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A fragment registers for bind results as its view is set up, and leaves the listeners
		// with that view; the next view registers it again.
		if (this instanceof OnBindAndAppoinmentListener) {
			AppApplication.getInstance().unregistBindAndAppoinmentListener((OnBindAndAppoinmentListener) this);
		}
	}
	/***
	 * View-Refresh
	 */
	protected void setRefreshView(int resId) {
		// The id is searched in the whole activity, not just this fragment's view, so the fragment
		// must be attached and the activity's content set, or the lookup fails.
		mRefreshView = getActivity().findViewById(resId);
	}

	protected void setFailedView(int resId) {
		mFailedView = getActivity().findViewById(resId);
	}

	protected void setSucceedView(int resId) {
		mSucceedView = getActivity().findViewById(resId);
	}

	protected void setNoDataView(int resId) {
		mNoDataView = getActivity().findViewById(resId);
	}
	
	/**
	 * All four status views must be bound first, since each state method sets every one of them.
	 */
	public void onSucceed() {
		mSucceedView.setVisibility(View.VISIBLE);
		mRefreshView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.GONE);
	}

	public void onRefresh() {
		mSucceedView.setVisibility(View.GONE);
		mRefreshView.setVisibility(View.VISIBLE);
		mFailedView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.GONE);
	}

	public void onNoData() {
		mSucceedView.setVisibility(View.GONE);
		mRefreshView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.VISIBLE);
	}

	public void onFailed(final ReloadIterListener listener) {
		mSucceedView.setVisibility(View.GONE);
		mRefreshView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.VISIBLE);
		mNoDataView.setVisibility(View.GONE);
		// The reload handler is replaced on each failure, so a tap runs only the listener from the
		// latest call.
		mFailedView.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				listener.reload();
			}
		});
	}
	
	/**
	 * Leaves all four views hidden, the content view included.
	 */
	public void onHideFailedAndNoData () {
		mSucceedView.setVisibility(View.GONE);
		mRefreshView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.GONE);
	}
	
	protected void showToast(String text, int duration) {
		// Toasts and preferences use the host activity as context, so these helpers need the
		// fragment to be attached.
		CommonUtils.makeToast(getActivity(), text, duration);
	}

	protected void showToast(String text) {
		CommonUtils.makeToast(getActivity(), text, Toast.LENGTH_SHORT);
	}

	protected void showToast(int resId, int duration) {
		CommonUtils.makeToast(getActivity(), resId, duration);
	}

	protected void showToast(int resId) {
		CommonUtils.makeToast(getActivity(), resId, Toast.LENGTH_SHORT);
	}

	protected PreferenceManager getPreferenceManager() {
		return PreferenceManager.getInstance(getActivity());
	}

	protected void finish() {
		// Pops the top entry of the host's support back stack rather than finishing the activity;
		// on an empty stack nothing is popped.
		getActivity().getSupportFragmentManager().popBackStack();
	}
	
	protected void addParentTransition(){
		// baseActivity comes from BaseFactoryFragment, and the transition is set on that activity.
		baseActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
	}
	
	protected void addTransition(){
		baseActivity.overridePendingTransition(R.anim.slide_in_right, R.anim.wave_scale_out);
	}
	
	/**
	 * 
	 * TitleHelper
	 * 
	 */
	protected void initTitle () {
		// TitleHelper is built from getView(), so this must be called after onCreateView has
		// returned the fragment's view.
		mTitleHelper = new TitleHelper(getView());
		initTitleView();
	}
	
	protected void initTitleView () {
		
	}
	
	/**
	 * Not annotated as an override; returning false reports the key as unhandled, and subclasses
	 * replace it to consume keys.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// gc runs after super.onDestroy, as the last step of teardown.
		gc();
	}
	
	/**
	 * Empty hook for subclasses to drop their references at destroy time.
	 */
	protected void gc () {
		
	}
}

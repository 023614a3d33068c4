/*
 * Stacks three full-size children in one RelativeLayout: the list, a loading view and a failure
 * view. Each show method makes one of them visible and hides the other two. init inflates all
 * three once, keeps the failure view's text field, and starts in the loading state. Both failure
 * overloads reuse the same view, and the plain one also resets the text and removes any reload
 * listener the other one set. Callers reach the list itself through getSuccessView.
 */
package com.sohu.focus.houseconsultant.widget.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;

/**
 * 客户列表的加载状态切换：加载中、列表、加载失败，同一时间只显示其中一个
 */
public class CustomerListViewSwitcher extends RelativeLayout {

	/**
	 * One MATCH_PARENT params object is shared by all three children, so each one fills the
	 * switcher.
	 */
	private RelativeLayout.LayoutParams mLayoutParams;
	private View mLoddingView;
	private View mFailedView;
	private TextView mFailedText;
	private MyListView mSuccessView;

	public CustomerListViewSwitcher(Context context) {
		super(context);
		init();
	}

	public CustomerListViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		LayoutInflater inflater = LayoutInflater.from(getContext());

		// Children are added in the order list, loading, failure. In a RelativeLayout later
		// children draw on top, but the show methods keep only one visible at a time.
		mSuccessView = (MyListView) inflater.inflate(R.layout.layout_success_view, null);
		mSuccessView.setLayoutParams(mLayoutParams);
		mSuccessView.setVisibility(View.GONE);
		addView(mSuccessView);

		mLoddingView = inflater.inflate(R.layout.layout_loding_view, null);
		mLoddingView.setLayoutParams(mLayoutParams);
		addView(mLoddingView);

		mFailedView = inflater.inflate(R.layout.layout_failed_view, null);
		mFailedView.setLayoutParams(mLayoutParams);
		mFailedText = (TextView) mFailedView.findViewById(R.id.content);
		mFailedView.setVisibility(View.GONE);
		addView(mFailedView);

		// Repeats what inflation already set up (list and failure gone), so the switcher starts in
		// the loading state.
		showOnLoddingView();
	}

	/**
	 * 显示加载中
	 */
	public void showOnLoddingView() {
		mLoddingView.setVisibility(View.VISIBLE);
		mSuccessView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.GONE);
	}

	/**
	 * 显示列表
	 */
	public void showOnSuccessView() {
		mSuccessView.setVisibility(View.VISIBLE);
		mLoddingView.setVisibility(View.GONE);
		mFailedView.setVisibility(View.GONE);
	}

	/**
	 * 显示加载失败，文字为默认的失败提示，重新加载不做事
	 */
	public void showOnFailedView() {
		mFailedText.setText(R.string.list_load_failed);
		// Clears a reload listener left by the other overload, so a plain failure never reloads.
		mFailedView.findViewById(R.id.reload).setOnClickListener(null);
		mFailedView.setVisibility(View.VISIBLE);
		mSuccessView.setVisibility(View.GONE);
		mLoddingView.setVisibility(View.GONE);
	}

	/**
	 * 显示加载失败，带提示文字；点重新加载时回调 listener
	 */
	public void showOnFailedView(String text, final ReloadIterListener listener) {
		mFailedText.setText(text);
		mFailedView.findViewById(R.id.reload).setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (listener != null) {
					listener.reload();
				}
			}
		});
		mFailedView.setVisibility(View.VISIBLE);
		mSuccessView.setVisibility(View.GONE);
		mLoddingView.setVisibility(View.GONE);
	}

	/**
	 * 列表视图
	 */
	public MyListView getSuccessView() {
		return mSuccessView;
	}
}

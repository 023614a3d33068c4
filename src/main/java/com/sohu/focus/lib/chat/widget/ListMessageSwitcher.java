/*
 * Stacks three full-size children and shows exactly one: each show method sets one child VISIBLE
 * and the other two GONE. A new switcher starts in the loading state. getSuccessView hands the
 * list out so the screen can fill it. The no-data button passes taps to the listener given to
 * setmListener.
 */
package com.sohu.focus.lib.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sohu.focus.lib.chat.R;

/**
 * The session list's three states, one shown at a time: loading, the list, and "no messages" with
 * a button that the screen handles (OnGetScoreClickListener).
 */
public class ListMessageSwitcher extends RelativeLayout {

	private View mLoddingView;
	private ListView mSuccessView;
	private View mNoDataView;
	private OnGetScoreClickListener mListener;

	public ListMessageSwitcher(Context context) {
		super(context);
		init(context);
	}

	public ListMessageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Children are added as no-data, list, loading, so later ones lie on top; visibility, not
	 * order, decides what is seen.
	 */
	private void init(Context context) {
		// One params object is shared by all three children, so each fills the whole switcher.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		mNoDataView = LayoutInflater.from(context).inflate(R.layout.message_no_have, null);
		mNoDataView.setLayoutParams(params);
		mNoDataView.findViewById(R.id.btn_get_score).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before setmListener has been called are dropped.
				if (mListener != null) {
					mListener.onclick();
				}
			}
		});
		addView(mNoDataView);
		mSuccessView = (ListView) LayoutInflater.from(context).inflate(R.layout.msglist_layout_success_view, null);
		mSuccessView.setLayoutParams(params);
		addView(mSuccessView);
		mLoddingView = LayoutInflater.from(context).inflate(R.layout.layout_loding_view, null);
		mLoddingView.setLayoutParams(params);
		addView(mLoddingView);
		// Without this call all three children would start visible, with the loading view covering
		// the rest.
		showOnLoddingView();
	}

	public void setmListener(OnGetScoreClickListener mListener) {
		this.mListener = mListener;
	}

	public ListView getSuccessView() {
		return mSuccessView;
	}

	public void showOnLoddingView() {
		mLoddingView.setVisibility(View.VISIBLE);
		mSuccessView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.GONE);
	}

	public void showOnSuccessView() {
		mSuccessView.setVisibility(View.VISIBLE);
		mLoddingView.setVisibility(View.GONE);
		mNoDataView.setVisibility(View.GONE);
	}

	public void showOnNoDataView() {
		mNoDataView.setVisibility(View.VISIBLE);
		mLoddingView.setVisibility(View.GONE);
		mSuccessView.setVisibility(View.GONE);
	}

	public interface OnGetScoreClickListener {
		void onclick();
	}
}

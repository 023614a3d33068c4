/*
 * Shows a full-width dialog anchored to the bottom of the screen, with two choice rows and a
 * cancel button. It reports the chosen row to an optional listener and closes after any tap. The
 * content view is inflated and wired in the constructor, so hideTakePhoto works even before the
 * dialog is shown; onCreate then attaches that view to the window.
 */
package com.sohu.focus.houseconsultant.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;

public class TakePhotoDialog extends Dialog implements View.OnClickListener {

	private TextView mBtnTakePhoto;

	private TextView mTvNativePhoto;

	private Button mCancel;

	private Context mContext;

	private View mContentView;
	private OnBtnClickListener mOnBtnClickListener;
	public TakePhotoDialog(Context context) {
		super(context);
		mContext  =context;
		initView();
	}
	public void setOnBtnClickListener(OnBtnClickListener onClickListener) {
		this.mOnBtnClickListener = onClickListener;
	}

	/**
	 * Inflated without a parent, so the window settings in onCreate decide the dialog's size; all
	 * three views send their clicks to onClick.
	 */
	private void initView() {
		mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog,
				null);
		mBtnTakePhoto = (TextView) mContentView.findViewById(R.id.tv_take_photo);

		mTvNativePhoto = (TextView) mContentView.findViewById(R.id.tv_native_photo);
		mCancel = (Button) mContentView.findViewById(R.id.cancel);

		mBtnTakePhoto.setOnClickListener(this);
		mTvNativePhoto.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestFeature must run before setContentView below, because the framework throws once
		// content has been added to the window.
		Window window = getWindow();

		// 去掉head部分
		window.requestFeature(Window.FEATURE_NO_TITLE);

		// 设置GRAVITY，默认为center
		window.setGravity(Gravity.BOTTOM);

		// 设置入场动画效果
		window.setWindowAnimations(R.style.FocusPopupAnim);

		// 去掉黑边
		window.setBackgroundDrawableResource(R.color.transparent);
		DisplayMetrics metrics = new DisplayMetrics();
		metrics = mContentView.getResources().getDisplayMetrics();
		setContentView(mContentView);
		// Set after setContentView so the window spans the screen width but only takes the
		// content's height.
		getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (v.getId() == R.id.tv_take_photo) {
			if(mOnBtnClickListener != null)
				mOnBtnClickListener.onTakePhoto();
		} else if (v.getId() == R.id.tv_native_photo) {
			if(mOnBtnClickListener != null)
				mOnBtnClickListener.onNativePhoto();
		}
		// Runs for every click, so the cancel button, which has no branch, only closes the dialog,
		// while the two choices notify the listener first.
		dismiss();

	}

	public interface OnBtnClickListener {
		public void onTakePhoto();

		public void onNativePhoto();
	}

	/**
	 * Only hides the row, so onTakePhoto can no longer be reached from the dialog.
	 */
	public void hideTakePhoto() {
		mBtnTakePhoto.setVisibility(View.GONE);
	}
}

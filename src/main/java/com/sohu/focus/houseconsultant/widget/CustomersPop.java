/*
 * Wraps a PopupWindow built from the customers_pop layout and shown as a drop-down under a given
 * anchor view. A tap on the add-customer row reports index 0 to the OnPopClickListener set through
 * setListener.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;

public class CustomersPop {

	public PopupWindow mPopWin;
	private View view;
	private OnPopClickListener listener;

	public CustomersPop(Context context) {
		view = View.inflate(context, R.layout.customers_pop, null);
		mPopWin = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		mPopWin.setOutsideTouchable(true);
		mPopWin.setFocusable(true);
		// A background drawable lets the focusable window receive outside touches so a tap outside
		// dismisses it.
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		initView(view);
	}

	public void showPopupWindow(final View view) {
		// Shifts the popup 60 px to the left of the anchor's left edge, with no vertical offset.
		int xoff = -60;
		int yoff = 0;
		if (mPopWin instanceof PopupWindow) {
			VdsAgent.showAsDropDown(mPopWin,view,xoff,yoff);
		} else {
			mPopWin.showAsDropDown(view, xoff, yoff);
		}
	}

	private void initView(View view) {
		View add = view.findViewById(R.id.add_customer_layout);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Called without a null check, so setListener must run before the row can be
				// tapped.
				listener.onclick(0);
			}
		});
	}

	public void setListener(OnPopClickListener listener) {
		this.listener = listener;
	}
	public void dismissPopupWindow() {
		if (mPopWin != null) {
			mPopWin.dismiss();
		}
	}
	public interface OnPopClickListener {
		
		void onclick(int i);
	}
}

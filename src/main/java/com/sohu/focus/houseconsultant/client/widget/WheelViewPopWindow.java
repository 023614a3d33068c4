/*
 * Shows a bottom popup with up to four wheel columns, each filled from one WheelViewData entry,
 * and reports the chosen items joined by commas. The popup and adapters are built lazily on the
 * first show(), and dismiss() drops the popup so the next show() rebuilds everything from mData.
 * While the popup is shown, the host activity's window is dimmed through backgroundAlpaha, and the
 * dismiss listener restores full alpha. The right title button reads each used wheel's current
 * item and hands the joined string to OnSelectListener; the left one only closes.
 */
package com.sohu.focus.houseconsultant.client.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.wheelview.AbstractWheelTextAdapter;
import com.sohu.focus.houseconsultant.widget.wheelview.WheelView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WheelViewPopWindow implements View.OnClickListener{
	private Activity mActivity;
	private MyPopWindow mPopupWindow;
	private View mContentView, parent;
	private WheelView[] mWheelViews;
	private WheelAdapter[] mWheelAdapters;
	private OnSelectListener listener;
	private TextView leftView, rightView;
	private Context mContext;
	private List<WheelViewData> mData;

	private String shiStr = "", tingStr = "", weiStr = "";
	private String old = "";

	public static class WheelViewData implements Serializable {
		private ArrayList<String> perData;

		public WheelViewData() {

		}

		public WheelViewData(ArrayList<String> perData) {
			this.perData = perData;
		}

		public ArrayList<String> getPerData() {
			return perData;
		}

		public void setPerData(ArrayList<String> perData) {
			this.perData = perData;
		}
	}

	public interface OnSelectListener {
		/**
		 * 这个回调方法给外部调用；其参数是各列选中项以逗号连接后的结果
		 *
		 * @param info 选择结果
		 */
		public void onSelectFinish(String info);
	}

	public WheelViewPopWindow(Context context, Activity activity, View parent, OnSelectListener ls, List<WheelViewData> data) {
		this.mActivity = activity;
		this.mContext = context;
		this.parent = parent;
		this.listener = ls;
		this.mData = data;
	}


	private void init() {
		mContentView = LayoutInflater.from(mContext).inflate(
				mContext.getResources().getLayout(R.layout.layout_wheel_pop_window), null);
		// The layout supplies exactly four wheels, and initData indexes this array by data
		// position, so mData must hold at most four entries.
		mWheelViews = new WheelView[4];
		mWheelViews[0] = (WheelView) mContentView.findViewById(R.id.one);
		mWheelViews[1] = (WheelView) mContentView.findViewById(R.id.two);
		mWheelViews[2] = (WheelView) mContentView.findViewById(R.id.three);
		mWheelViews[3] = (WheelView) mContentView.findViewById(R.id.four);
		leftView = (TextView) mContentView.findViewById(R.id.guide_topview_left);
		rightView = (TextView) mContentView.findViewById(R.id.guide_topview_right);
		leftView.setOnClickListener(this);
		rightView.setOnClickListener(this);
		mPopupWindow = new MyPopWindow(mContentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// On API 24 and above the height is fixed at 800 pixels instead of WRAP_CONTENT, and
		// show() relies on this height to compute the vertical offset.
		if (Build.VERSION.SDK_INT >= 24) {
			mPopupWindow.setHeight(800);
		}
		mPopupWindow.setAnimationStyle(R.style.AnimationPopWindow);
		mPopupWindow.setFocusable(false);
		mPopupWindow.setOutsideTouchable(true);
	}


	/**
	 * Only the first mData.size() wheels are made visible and given an adapter; the remaining
	 * wheels keep whatever visibility the layout gives them.
	 */
	private void initData() {
		mWheelAdapters = new WheelAdapter[mData.size()];
		for (int i = 0; i < mData.size(); i++) {
			mWheelViews[i].setVisibility(View.VISIBLE);
			mWheelAdapters[i] = new WheelAdapter(mContext);
			mWheelAdapters[i].setData(mData.get(i).getPerData());
			mWheelViews[i].setViewAdapter(mWheelAdapters[i]);
			mWheelViews[i].setShadowColor(0xffffffff, 0x88ffffff, 0x00ffffff);
		}
	}


	/**
	 * 初始化选择状态
	 */
	public void initSelection(String select) {
		// Splitting "2,1,1" sets shiStr="2", tingStr="1" and weiStr="1"; for "2,1" the first two
		// are set before index 2 throws, and the catch only logs, so earlier assignments stay.
		if (CommonUtils.notEmpty(select)) {
			old = select;
			String[] items = select.split(",");
			try {
				shiStr = items[0];
				tingStr = items[1];
				weiStr = items[2];
			}catch (Exception e){
				LogUtils.e("WheelPopWindow","初始化选择状态时，int转换失败！！");
			}
		}
	}

	/**
	 * popwindow 显示
	 */
	public void show() {
		// The first show(), or the first after dismiss(), inflates the layout and binds the
		// adapters; later calls reuse the existing popup.
		if (mPopupWindow == null) {
			init();
			initData();
		}

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		mPopupWindow.setBackgroundDrawable(dw);
		backgroundAlpaha(0.5f);
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		// The y offset is the anchor's top screen y minus the popup height, e.g. an anchor at
		// y=1500 with height 800 gives 700 under BOTTOM gravity.
		if (Build.VERSION.SDK_INT >= 24) {
			VdsAgent.showAtLocation(mPopupWindow, parent,
					Gravity.BOTTOM, 0, location[1] - mPopupWindow.getHeight());
		} else {
			VdsAgent.showAtLocation(mPopupWindow, parent, (Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL), 0, 0);
		}
		mPopupWindow.update();
		// The listener restores alpha 1.0 on every dismissal, whether from the left button,
		// confirm, dismiss() or an outside touch.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpaha(1.0f);
			}
		});
	}

	public void dismiss() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		// Nulling the popup means a later show() inflates fresh wheels and adapters, so wheel
		// positions start over rather than keeping the last choice.
		mPopupWindow = null;
	}

	public boolean isShowing() {
		return mPopupWindow!=null?mPopupWindow.isShowing():false;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.guide_topview_left:
				dismiss();
				break;
			case R.id.guide_topview_right:
				StringBuilder info = new StringBuilder();
				for(int i=0;i<mData.size();i++){
					// Three wheels on items "3", "2" and "1" produce "3,2,1"; the last column is
					// appended without a comma, so there is no trailing separator.
					String s = String.valueOf(mWheelAdapters[i].getItemText(mWheelViews[i].getCurrentItem()));
					if(i==mData.size()-1){
						info.append(s);
					}else{
						info.append(s+",");
					}
				}
				listener.onSelectFinish(info.toString());
				dismiss();
				break;
		}
	}
	/**
	 * 设置背景透明度
	 */
	public void backgroundAlpaha(float bgAlpha) {
		// FLAG_DIM_BEHIND is added on every call, including the restoring call with 1.0, and is
		// never cleared here; only lp.alpha changes between calls.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		mActivity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		mActivity.getWindow().setAttributes(lp);
	}

	/**
	 * Renders each string into the R.id.item text view of the row layout; setData replaces the
	 * list reference, so getItemsCount and getItemText read the caller's list directly.
	 */
	private class WheelAdapter extends AbstractWheelTextAdapter {
		ArrayList<String> items = new ArrayList<>();

		protected WheelAdapter(Context context) {
			super(context, R.layout.item_intent_house_wheel, 0);
			setItemTextResource(R.id.item);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			View view = super.getItem(index, cachedView, parent);
			return view;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index);
		}

		public void setData(ArrayList<String> data) {
			this.items = data;
		}
	}
}

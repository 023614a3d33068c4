/*
 * Produces the row views a wheel shows. getItem inflates the row layout when no view is reused,
 * finds its text view and fills it from the subclass's getItemText. getEmptyItem gives a blank row
 * from the same layout for positions past either end. Observers registered by the wheel are told
 * of changes through notifyDataChangedEvent.
 */
package com.sohu.focus.houseconsultant.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的文字适配器：每一项由 itemResource 布局生成，文字显示在 itemTextResource 指定的 TextView 里
 * （为 0 时布局本身就是 TextView）。子类给出项数和每项的文字。
 */
public abstract class AbstractWheelTextAdapter {

	/** 没有资源 */
	protected static final int NO_RESOURCE = 0;

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	/**
	 * Created on first registration; until then, notifying does nothing.
	 */
	private List<DataSetObserver> datasetObservers;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		this.inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * @return 项数
	 */
	public abstract int getItemsCount();

	/**
	 * @return 第 index 项的文字
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * 第 index 项的 View；index 越界时返回 null。
	 */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range indexes return null, which WheelView replaces with an empty item.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			convertView = inflater.inflate(itemResourceId, parent, false);
		}
		TextView textView = getTextView(convertView);
		if (textView != null) {
			CharSequence text = getItemText(index);
			// A null text shows as an empty string.
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}

	/**
	 * 空白项（滚轮两端不足的位置），高度与普通项相同。
	 */
	View getEmptyItem(ViewGroup parent) {
		// Inflates a fresh view on each call and only clears its text.
		View view = inflater.inflate(itemResourceId, parent, false);
		TextView textView = getTextView(view);
		if (textView != null) {
			textView.setText("");
		}
		return view;
	}

	private TextView getTextView(View view) {
		// With no text id, the row must itself be a TextView; otherwise no text is set.
		if (itemTextResourceId == NO_RESOURCE && view instanceof TextView) {
			return (TextView) view;
		}
		if (itemTextResourceId != NO_RESOURCE) {
			return (TextView) view.findViewById(itemTextResourceId);
		}
		return null;
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		if (datasetObservers == null) {
			datasetObservers = new ArrayList<DataSetObserver>();
		}
		datasetObservers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (datasetObservers != null) {
			datasetObservers.remove(observer);
		}
	}

	/**
	 * 数据改变后调用，通知滚轮重绘
	 */
	protected void notifyDataChangedEvent() {
		if (datasetObservers != null) {
			// Iterates over a copy so an observer may unregister during the callback.
			for (DataSetObserver observer : new ArrayList<DataSetObserver>(datasetObservers)) {
				observer.onChanged();
			}
		}
	}
}

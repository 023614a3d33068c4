/*
 * Adapter for help entries, each drawn as a bold title TextView over a content TextView, both
 * built in code rather than inflated. A boolean array parallel to the data records whether each
 * entry's content shows. onListHeaderClicked flips one flag and notifies the list, and getView
 * then shows or hides the content from that flag. The title view carries HEADER_TAG so a click
 * handler can tell a title from content.
 */
package com.sohu.focus.houseconsultant.widget.listViewGroup;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.model.HelpListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助列表：每项是标题加内容，点标题（onListHeaderClicked）展开或收起内容。
 */
public class MailAdapter extends BaseAdapter {

	/** 标题 View 的 tag，MailListView 据此区分点中的是标题还是内容 */
	public static final String HEADER_TAG = "mail_header";

	private Context mContext;
	private List<HelpListItem> mData;
	/**
	 * One flag per entry, indexed by position and sized to the data at construction.
	 */
	private boolean[] mExpanded;

	/**
	 * @param expanded 各项初始是否展开
	 */
	public MailAdapter(Context context, List<HelpListItem> data, boolean expanded) {
		this.mContext = context;
		// A null list becomes an empty one, so getCount returns 0 instead of failing.
		this.mData = data == null ? new ArrayList<HelpListItem>() : data;
		this.mExpanded = new boolean[mData.size()];
		for (int i = 0; i < mExpanded.length; i++) {
			mExpanded[i] = expanded;
		}
	}

	/**
	 * 点了第 position 项的标题：展开或收起它的内容
	 */
	public void onListHeaderClicked(int position) {
		// Positions outside the flag array are ignored, so entries added to the list after
		// construction cannot be toggled.
		if (position >= 0 && position < mExpanded.length) {
			mExpanded[position] = !mExpanded[position];
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			LinearLayout layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.VERTICAL);
			holder.title = new TextView(mContext);
			// This tag marks the view as the header part of the row.
			holder.title.setTag(HEADER_TAG);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			holder.title.setTextColor(0xFF333333);
			holder.title.setTypeface(Typeface.DEFAULT_BOLD);
			holder.title.setPadding(dp(15), dp(12), dp(15), dp(12));
			holder.content = new TextView(mContext);
			holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.content.setTextColor(0xFF666666);
			holder.content.setPadding(dp(15), 0, dp(15), dp(12));
			layout.addView(holder.title, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.addView(holder.content, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView = layout;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HelpListItem item = mData.get(position);
		holder.title.setText(item.getTitle());
		holder.content.setText(item.getContent());
		// Entries beyond the flag array show as collapsed.
		holder.content.setVisibility(position < mExpanded.length && mExpanded[position] ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/**
	 * Converts dp to whole pixels by truncation, e.g. 15dp at density 2 gives 30.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				mContext.getResources().getDisplayMetrics());
	}

	private static class ViewHolder {
		TextView title;
		TextView content;
	}
}

/*
 * Shows integral rule entries as rows with a title and its content, reusing rows through a
 * ViewHold tag. The list comes from the constructor and can be replaced with setData or appended
 * to with addData. After either call, the caller must refresh the list view itself.
 */
package com.sohu.focus.houseconsultant.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.IntegralRuleItemDetail;

import java.util.ArrayList;

public class RuleDetailListAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<IntegralRuleItemDetail> mArrayList;

	public RuleDetailListAdapter(Context context, ArrayList<IntegralRuleItemDetail> list) {
		mArrayList = list;
		mContext = context;
	}

	public int getCount() {
		// Expects a non-null list from the constructor or from setData.
		return mArrayList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not identify rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final IntegralRuleItemDetail tempItem = mArrayList.get(position);
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.integraltion_rule_item, null);
			hold.tv_content = (TextView) convertView.findViewById(R.id.rule_content);
			hold.tv_title = (TextView) convertView.findViewById(R.id.rule_title);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.tv_title.setText(tempItem.getTitle());
		// Both texts are set on every bind, so a reused row never keeps the previous entry's title
		// or content.
		hold.tv_content.setText(tempItem.getContent());

		return convertView;
	}

	
	public void setData(ArrayList<IntegralRuleItemDetail> list) {
		mArrayList = list;
	}
	
	public void addData(ArrayList<IntegralRuleItemDetail> list) {
		mArrayList.addAll(list);
	}

	private static final class ViewHold {
		TextView tv_title;
		TextView tv_content;
	}

}

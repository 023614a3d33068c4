/*
 * Renders integral detail entries as rows. Each row has a bracketed type name, an optional name, a
 * signed score, a formatted creation time and an optional description. The list comes from the
 * constructor and can be replaced with setData or extended with addData. Neither method notifies
 * the list view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.sohu.focus.houseconsultant.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.IntegralDetailItem;
import com.sohu.focus.lib.chat.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class DetailListAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<IntegralDetailItem> mArrayList;

	public DetailListAdapter(Context context, ArrayList<IntegralDetailItem> list) {
		mArrayList = list;
		mContext = context;
	}

	public int getCount() {
		// Expects a non-null list. The count follows whichever list was last installed by the
		// constructor or setData.
		return mArrayList.size();
	}

	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final IntegralDetailItem mIntegralDetailItem = mArrayList.get(position);
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.integraltion_dateil_item_new, null);
			hold.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			hold.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			hold.tv_score = (TextView) convertView.findViewById(R.id.tv_score);
			hold.tv_exts = (TextView) convertView.findViewById(R.id.tv_exts);
			hold.time = (TextView) convertView.findViewById(R.id.tv_create_time);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// A type name of "Bonus" is shown as "[Bonus]".
		hold.tv_desc.setText("[" + mIntegralDetailItem.getTypeName() + "]");
		// Only null hides the extra text. An empty string still leaves the view visible.
		if(mIntegralDetailItem.getName()!=null){
			hold.tv_exts.setText(mIntegralDetailItem.getName());
			hold.tv_exts.setVisibility(View.VISIBLE);
		}else{
			hold.tv_exts.setVisibility(View.GONE);
		}
		// Only scores above zero get a plus sign: 5 shows "+5", while 0 and -3 are shown
		// unchanged.
		if (Integer.valueOf(mIntegralDetailItem.getScore()) > 0) {
			hold.tv_score.setText("+" + mIntegralDetailItem.getScore());
		} else {
			hold.tv_score.setText(mIntegralDetailItem.getScore() + "");
		}
		// The creation time is in seconds and is multiplied by 1000 to give the milliseconds that
		// Date expects, so 60 becomes 60000 ms.
		hold.time.setText(DateUtils.getNewTimestampStringListView(new Date(mIntegralDetailItem.getCreateTime()*1000)));
		if(mIntegralDetailItem.getDesc()!=null){
			hold.tv_content.setVisibility(View.VISIBLE);
			// The description gets a leading space. When it is null the view is hidden, so a
			// reused row does not keep an earlier description.
			hold.tv_content.setText(" " + mIntegralDetailItem.getDesc());
		}else{
			hold.tv_content.setVisibility(View.GONE);	
		}
		
		return convertView;
	}

	
	public void setData(ArrayList<IntegralDetailItem> list) {
		mArrayList = list;
	}
	
	public void addData(ArrayList<IntegralDetailItem> list) {
		// Appends to the list the adapter holds, which is the same list object the caller passed
		// in, so the caller sees the added items too.
		mArrayList.addAll(list);
	}

	private static final class ViewHold {
		TextView tv_desc;
		TextView tv_score;
		TextView time;
		TextView tv_content;
		TextView tv_exts;
	}

}

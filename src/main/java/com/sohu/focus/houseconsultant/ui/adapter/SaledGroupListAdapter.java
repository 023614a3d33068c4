/*
 * Lists HouseInforListModel entries as rows with a house name, a city and three action labels.
 * Each label's visibility depends on the account's corporate value and the entry's type. The
 * corporate value is read from AccountManger on every bind, so rows follow the account as it is
 * when they are drawn. Only the delete label has a callback: once a listener is set, a tap passes
 * the row's entry to OnDeleteClick. setData and addData share the caller's list and do not refresh
 * the view.
 */
package com.sohu.focus.houseconsultant.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.HouseInforListModel;
import com.sohu.focus.houseconsultant.utils.AccountManger;

import java.util.ArrayList;

public class SaledGroupListAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<HouseInforListModel> mArrayList;
	/**
	 * Null until setOnDeleteBuildClickListener is called. Delete taps are ignored while it is
	 * unset.
	 */
	private OnDeleteBuildClickListener mListener;

	public SaledGroupListAdapter(Context context, ArrayList<HouseInforListModel> list) {
		mArrayList = list;
		mContext = context;
	}

	public int getCount() {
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
		// Final so the delete listener below can capture this row's entry.
		final HouseInforListModel mIntegralDetailItem = mArrayList.get(position);
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.saled_group_data_item, null);
			hold.tv_group = (TextView) convertView.findViewById(R.id.show_group);
			hold.tv_group_check = (TextView) convertView.findViewById(R.id.check_sale_build);
			hold.tv_group_delete = (TextView) convertView.findViewById(R.id.delete_sale_build);
			hold.tv_group_location=(TextView) convertView.findViewById(R.id.show_group_location);
			hold.tv_group_check_delete=(TextView)convertView.findViewById(R.id.check_delete_build);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		hold.tv_group.setText(mIntegralDetailItem.getHouseName());
		hold.tv_group_location.setText(mIntegralDetailItem.getCityName());

		// 企业号和独立经纪人的按钮显示逻辑不同
		if(AccountManger.getInstance().getCorporate() == 1){
			// 企业号不显示删除按钮
			hold.tv_group_delete.setVisibility(View.GONE);
			// For corporate value 1, type 0 shows only tv_group_check_delete, type 1 shows only
			// tv_group_check, and any other type shows neither. The delete label stays hidden in
			// every case.
			if(mIntegralDetailItem.getType()==0){
				hold.tv_group_check.setVisibility(View.GONE);
				hold.tv_group_check_delete.setVisibility(View.VISIBLE);
			}else if(mIntegralDetailItem.getType() == 1){
				hold.tv_group_check.setVisibility(View.VISIBLE);
				hold.tv_group_check_delete.setVisibility(View.GONE);
			}else{
				hold.tv_group_check.setVisibility(View.GONE);
				hold.tv_group_check_delete.setVisibility(View.GONE);
			}
		}else if(AccountManger.getInstance().getCorporate() == 0){
			// For corporate value 0, the delete label shows only for types other than 0 and 1,
			// such as 2, and those types hide both check labels. A corporate value other than 0 or
			// 1 changes no visibility, so a reused row keeps what its previous bind left.
			if(mIntegralDetailItem.getType()==0){
				hold.tv_group_check.setVisibility(View.GONE);
				hold.tv_group_check_delete.setVisibility(View.VISIBLE);
				hold.tv_group_delete.setVisibility(View.GONE);
			}else if(mIntegralDetailItem.getType() == 1){
				hold.tv_group_check.setVisibility(View.VISIBLE);
				hold.tv_group_check_delete.setVisibility(View.GONE);
				hold.tv_group_delete.setVisibility(View.GONE);
			}else{
				hold.tv_group_check.setVisibility(View.GONE);
				hold.tv_group_check_delete.setVisibility(View.GONE);
				hold.tv_group_delete.setVisibility(View.VISIBLE);
			}
		}

		// Reattached on every bind so a reused row reports its current entry. It is set even while
		// the delete label is hidden.
		hold.tv_group_delete.setOnClickListener(new View.OnClickListener(){

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(mListener != null){
					mListener.OnDeleteClick(mIntegralDetailItem);
				}

			}

		});
		return convertView;
	}

	
	public void setData(ArrayList<HouseInforListModel> list) {
		mArrayList = list;
	}
	
	/**
	 * Appends to the held list, which is the caller's list object when it came from the
	 * constructor or setData.
	 */
	public void addData(ArrayList<HouseInforListModel> list) {
		mArrayList.addAll(list);
	}

	public void setOnDeleteBuildClickListener(OnDeleteBuildClickListener listener){
		mListener = listener;
	}

	private static final class ViewHold {
		TextView tv_group;
		TextView tv_group_check;
		TextView tv_group_delete;
		TextView tv_group_location;
		TextView tv_group_check_delete;
	}
	public interface OnDeleteBuildClickListener{
		/**
		 * Receives the whole entry whose delete label was tapped, not just its position.
		 */
		void OnDeleteClick(HouseInforListModel houseInfo);
	}
}

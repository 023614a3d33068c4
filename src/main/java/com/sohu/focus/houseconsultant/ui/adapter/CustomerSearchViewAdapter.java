/*
 * Shows CustomerNew search results as rows with a name and a phone button, using the same row
 * layout and button rules as the customer list. The list passed to the constructor is read
 * directly on each bind, and rows are reused through a ViewHolder tag. Button taps go to the
 * CustomerSearchAdapterCallback given to setCallback: callPhone receives the mobile, and call400
 * receives the clue id.
 */
package com.sohu.focus.houseconsultant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.List;

public class CustomerSearchViewAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Null until setCallback is called. A tap while it is null is ignored.
	 */
	private CustomerSearchAdapterCallback mCallback;

	private List<CustomerNew> mArrayList;

	public CustomerSearchViewAdapter(List<CustomerNew> mArraylist, Context mContext) {
		this.mArrayList = mArraylist;
		this.mContext = mContext;
	}

	public int getCount() {
		return mArrayList != null ? mArrayList.size() : 0;
	}

	public Object getItem(int positon) {
		return mArrayList != null ? mArrayList.get(positon) : null;

	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder hold;
		final CustomerNew mCustomer;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.customer_list_item, null);
			hold = new ViewHolder();
			hold.mName = (TextView) convertView.findViewById(R.id.tv_name);
			hold.micon = (ImageView) convertView.findViewById(R.id.icon);
			hold.mPhone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
			convertView.setTag(hold);

		} else {
			hold = (ViewHolder) convertView.getTag();
		}

	 
		// A null or empty list leaves the new or reused row unbound.
		if (mArrayList == null || mArrayList.size() == 0)
			return convertView;

		mCustomer = mArrayList.get(position);
		hold.mName.setText(mCustomer.getName());
		
		
		LogUtils.i("clueId   :  "+mCustomer.getClueId());
		// A clue id of "0" means the number comes from the mobile. A null or any other clue id
		// shows the button and wires it to call400.
		if ("0".equals(mCustomer.getClueId())) {
			// An empty mobile, or one masked with "*" such as "139****0000", hides the button
			// instead of wiring callPhone.
			if (CommonUtils.notEmpty(mCustomer.getMobile())) {
				if (mCustomer.getMobile().contains("*")) {
					hold.mPhone.setVisibility(View.GONE);
				} else {
					hold.mPhone.setVisibility(View.VISIBLE);
					hold.mPhone.setOnClickListener(new View.OnClickListener() {
						@Override
						@Instrumented
						public void onClick(View arg0) {
							VdsAgent.onClick(this, arg0);
							if (mCallback != null) {
								mCallback.callPhone(mCustomer.getMobile());
							}
						}
					});
				}
			} else {
				hold.mPhone.setVisibility(View.GONE);
			}

		} else {
			hold.mPhone.setVisibility(View.VISIBLE);
			// A new listener is attached on every bind so that it captures this position's
			// customer, not the customer the reused row showed before.
			hold.mPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if (mCallback != null) {
						mCallback.call400(mCustomer.getClueId());
					}
				}
			});

		}

		// This runs after the clue-id branches, so a non-zero IM flag overrides them and hides the
		// button.
		if (mCustomer.getIsFromIM() != 0) {
			hold.mPhone.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void setCallback(CustomerSearchAdapterCallback back) {
		mCallback = back;
	}

	public interface CustomerSearchAdapterCallback {
		public void call400(String num);

		public void callPhone(String num);
	}

	private static final class ViewHolder {
		TextView mName;
		LinearLayout mPhone;
		ImageView micon;
	}

}

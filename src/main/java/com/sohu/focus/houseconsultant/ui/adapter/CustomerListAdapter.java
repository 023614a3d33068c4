/*
 * Binds a list of CustomerNew records to rows that show the customer's name and a phone button,
 * and passes phone-button taps to a CustomerAdapterCallback. The list given to the constructor is
 * read directly on each getView, and rows are reused through a ViewHold stored as the view tag.
 * The customer's clue id, mobile number and IM flag decide whether the button shows and which
 * callback method it fires.
 */
package com.sohu.focus.houseconsultant.ui.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.CustomerNew;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.ArrayList;

public class CustomerListAdapter extends BaseAdapter {

	private FragmentActivity mContext;

	private ArrayList<CustomerNew> mArrayList;

	protected Intent mIntent;
	/**
	 * Stays null until setCallback is called, so taps before then do nothing.
	 */
	private CustomerAdapterCallback mCallback;

	public CustomerListAdapter(FragmentActivity context, ArrayList<CustomerNew> list) {
		mArrayList = list;
		mContext = context;
	}

	public int getCount() {
		return mArrayList != null ? mArrayList.size() : 0;
	}

	public Object getItem(int position) {
		return mArrayList != null ? mArrayList.get(position) : null;
	}
	@Override
	public long getItemId(int position) {
		// Row ids are positions, so an id changes when items are inserted or removed before it.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CustomerNew mCustomer;
		ViewHold hold;
		if (convertView == null) {
			hold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.customer_list_item, null);
			hold.mName = (TextView) convertView.findViewById(R.id.tv_name);
			hold.micon = (ImageView) convertView.findViewById(R.id.icon);
			hold.mPhone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
			convertView.setTag(hold);

		} else {
			hold = (ViewHold) convertView.getTag();
		}

		// With a null or empty list the row is returned with no customer fields bound.
		if (mArrayList == null || mArrayList.size() == 0)
			return convertView;

		mCustomer = mArrayList.get(position);

		hold.mName.setText(mCustomer.getName());

		// Only the exact string "0" takes the mobile path to callPhone. Any other clue id,
		// including null, shows the button and sends the clue id to call400.
		if ("0".equals(mCustomer.getClueId())) {
			if (CommonUtils.notEmpty(mCustomer.getMobile())) {
				// A masked mobile such as "138****1234" hides the button, so that row cannot reach
				// callPhone.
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

		// This check runs last, so any non-zero IM flag hides the button whatever the clue-id
		// branches decided.
		if (mCustomer.getIsFromIM() != 0) {
			hold.mPhone.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void setCallback(CustomerAdapterCallback back) {
		mCallback = back;
	}

	public interface CustomerAdapterCallback {
		public void call400(String num);

		public void callPhone(String num);
	}

	private static final class ViewHold {
		TextView mName;
		LinearLayout mPhone;
		ImageView micon;
	}

}

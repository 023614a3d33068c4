/*
 * A custom View that inflates a search layout and keeps it as a separate view tree, which callers
 * fetch with getView() and add themselves. Each non-blank edit of the text field starts an
 * AsyncTask that asks the registered OnOperationSearchListener for matching data off the UI
 * thread, then shows the rows in the list through an adapter the listener supplies once. The
 * cancel button and row taps are forwarded to the same listener, so it has to be set before the
 * user types or taps.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.widget.smartKeyboard.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchView extends  View implements AdapterView.OnItemClickListener {
	private EditText autoCompleteTextView;
	private ListView listView;
	
	private TextView mTextView;
	private Context mContext;
	private View view;
	
	private OnOperationSearchListener mOnChannlListener;
	
	/**
	 * Holds the list object first given to the adapter; later results are copied into it so the
	 * adapter keeps reading the same list.
	 */
	private ArrayList<?> mArrayList = null;
	
	private BaseAdapter arrayAdapter;
	public CustomerSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public CustomerSearchView(Context context) {
		super(context);
		initView(context);
		mContext = context;
	}
	private void initView(Context context)
	{
		// Inflated with no parent, so the layout is not attached to this view; it only appears
		// once a caller adds getView() to a hierarchy.
		view = LayoutInflater.from(context).inflate(
                R.layout.customer_search, null);
		autoCompleteTextView = (EditText) view.findViewById(R.id.edt_test);
		listView = (ListView)view.findViewById(R.id.ll_list);
    	autoCompleteTextView.addTextChangedListener(new MyWatcher());
		mTextView = (TextView)view.findViewById(R.id.no_data);
		Button channl = (Button) view.findViewById(R.id.btn_channl);
		channl.setOnClickListener(new OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if(mOnChannlListener != null)
				{
					mOnChannlListener.touchCannelBtn();
				}
			}
		});
		listView.setOnItemClickListener(this);
		int screenH = CommonUtil.getScreenHeight(context);
		int screenW = ScreenUtil.getScreenWidth(context);
		
		int headsH = (int) getResources().getDimension(R.dimen.margin_msmall);
		// Example: on a 1920 px tall screen with a 20 px dimension, margTop is 1900 and the text
		// gets 950 px above and below; a 1080 px wide screen gives it a 540 px left margin.
		int margTop = screenH - headsH;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                 LinearLayout.LayoutParams.WRAP_CONTENT,
                 LinearLayout.LayoutParams.WRAP_CONTENT,1f);
		
		lp.setMargins(screenW/2, margTop/2, 0,margTop/2);
		mTextView.setLayoutParams(lp);
	}
	
	private class GetDataAsyT extends AsyncTask<String, Void, List<?>>
	{
		@Override
		protected List<?> doInBackground(String... params) {
			// Runs on a worker thread, so the listener's setData must not touch views;
			// afterTextChanged only starts this task once a listener is set.
			return mOnChannlListener.setData(params[0]);
		}
		@Override
		protected void onPostExecute(List<?> result) {
			
			super.onPostExecute(result);
			if(result != null)
			{
				
				// A different list is copied into the existing one so the adapter bound to it sees
				// the new rows; the first result, or the same list object returned again, is kept
				// as is.
				if(mArrayList != null && mArrayList != result)
				{
				mArrayList.clear();
				((ArrayList<Object>) mArrayList).addAll(result);
				}
				else
				{
				mArrayList =  (ArrayList<?>) result;
				}
				// The adapter is requested from the listener once, on the first non-null result,
				// and later results only trigger notifyDataSetChanged.
				if(arrayAdapter ==null)
				{
					arrayAdapter = mOnChannlListener.setAdapter(mArrayList);
					listView.setAdapter(arrayAdapter);
				}
				arrayAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
private class MyWatcher implements TextWatcher
    {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String strEdt = s.toString().trim();
			// Text that is empty after trimming starts no search and leaves the previous rows on
			// screen; every other change starts its own task.
			if(!TextUtils.isEmpty(strEdt) && mOnChannlListener != null)
			{
				new GetDataAsyT().execute(strEdt);
			}
		}
    }

public View getView()
{
	
	return view;
}

public void setOnChannlListener(OnOperationSearchListener onChannlListener) {
	this.mOnChannlListener = onChannlListener;
	
}

private void showNoDateView(boolean isshowNodata) {
	// Exactly one of the empty-state text and the list is visible after each call.
	if (isshowNodata) {
		mTextView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
	}else {
		mTextView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}
	

}

public interface OnOperationSearchListener
{
	 ArrayList<?> setData(String searchStr);
	 
	 BaseAdapter setAdapter(List<?> mArrayList);
	 
	 void touchCannelBtn();
	 
	 /**
	  * Passes the adapter view and position instead of an item, so the listener looks the item up
	  * itself.
	  */
	 void getItemObject(AdapterView<?> parent,int postion);
}
@Override
@Instrumented
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	VdsAgent.onItemClick(this, parent, view, position, id);
	if(mOnChannlListener != null)
	{
		mOnChannlListener.getItemObject(parent,position);
	}
}
}

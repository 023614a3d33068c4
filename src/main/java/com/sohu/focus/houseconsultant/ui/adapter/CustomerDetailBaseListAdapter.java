/*
 * Adapts a list of strings to a list view with the platform's one-line item layout, putting each
 * string in text1.
 */
package com.sohu.focus.houseconsultant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 客户资料选择页的选项列表，每行一个字符串
 */
public class CustomerDetailBaseListAdapter extends BaseAdapter {

    private ArrayList<String> mData;
    private Context mContext;

    public CustomerDetailBaseListAdapter(ArrayList<String> data, Context context) {
        // A null list becomes an empty one, so getCount returns 0. A given list is kept, not
        // copied, so later changes to it show after notifyDataSetChanged.
        this.mData = data == null ? new ArrayList<String>() : data;
        this.mContext = context;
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
        if (convertView == null) {
            // A row is inflated only when no recycled view is passed in. attachToRoot is false
            // because the list view adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(mData.get(position));
        return convertView;
    }
}

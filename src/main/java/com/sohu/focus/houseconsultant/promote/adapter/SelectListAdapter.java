/*
 * Shows a list of strings as single text rows, one per element and in list order. getView reuses
 * recycled rows and puts each string straight into the row's TextView, reading the list afresh on
 * every call.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;

import java.util.List;

/**
 * 单列文字选择列表（楼盘、类别）
 */
public class SelectListAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mData;

    /**
     * The list is shared with the caller, which refills it and then notifies this adapter.
     */
    public SelectListAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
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
        // Ids equal positions, so they do not stay stable when the list is refilled.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_list, null);
            text = (TextView) convertView.findViewById(R.id.select_item_text);
            // The TextView itself is the tag, letting recycled rows skip findViewById.
            convertView.setTag(text);
        } else {
            text = (TextView) convertView.getTag();
        }
        text.setText(mData.get(position));
        return convertView;
    }
}

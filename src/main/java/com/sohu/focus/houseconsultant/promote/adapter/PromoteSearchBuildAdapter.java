/*
 * Shows promotable buildings as single text rows, each labelled with the building's group name.
 * The adapter reads the caller's list directly, so the list's size and order decide the rows, and
 * each position maps straight onto a list index.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.BuildingDetailModel;

import java.util.List;

/**
 * 搜索可推广楼盘的结果列表
 */
public class PromoteSearchBuildAdapter extends BaseAdapter {

    private Context mContext;
    private List<BuildingDetailModel> mData;

    public PromoteSearchBuildAdapter(Context context, List<BuildingDetailModel> data) {
        this.mContext = context;
        // The list is kept by reference, not copied, so changes the caller makes show after
        // notifyDataSetChanged.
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
        // Returns the position itself, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_list, null);
            name = (TextView) convertView.findViewById(R.id.select_item_text);
            // The TextView itself is the tag, letting recycled rows skip findViewById.
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(mData.get(position).getGroupName());
        return convertView;
    }
}

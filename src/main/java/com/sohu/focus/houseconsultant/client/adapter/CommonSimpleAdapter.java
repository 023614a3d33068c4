/*
 * Backs a simple one-column filter list of DataKeyValue items, showing each item's name and
 * drawing selected items in red. It also keeps mLastPosition, the position of a selected item.
 * getView updates it as rows are bound, and callers can read it or overwrite it. setData replaces
 * the items and resets mLastPosition to -1. addData also replaces the items but leaves
 * mLastPosition as it was.
 */
package com.sohu.focus.houseconsultant.client.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;

import java.util.ArrayList;

/**
 * @Describe 简单Adapter，适用于筛选列表等
 */

public class CommonSimpleAdapter extends BaseAdapter {
    private ArrayList<DataKeyValue> dataList;
    private Context mContext;
    /**
     * A value of -1 means no selected row has been recorded. getView sets it whenever the row it
     * binds is selected. So if items 2 and 5 are both selected, it holds whichever of them was
     * bound last.
     */
    private int mLastPosition;

    public CommonSimpleAdapter(Context mContext) {
        this.mContext = mContext;
        mLastPosition = -1;
        dataList = new ArrayList<>();
    }

    public void setData(ArrayList<DataKeyValue> list) {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        if (dataList.size() > 0) {
            dataList.clear();
        }
        dataList.addAll(list);
        // The reset is needed because a stored position would refer to an item that has just been
        // replaced.
        mLastPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Like setData, this clears the current items before adding, so afterwards the adapter holds
     * only list. Unlike setData, it does not reset mLastPosition.
     */
    public void addData(ArrayList<DataKeyValue> list) {
        if (dataList.size() > 0) {
            dataList.clear();
        }
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the id of the item at position i, as distinct from getItemId, which returns the
     * position itself.
     */
    public String getItemIdInfo(int i) {
        return dataList.get(i).getId();
    }

    public int getLastPosition() {
        return mLastPosition;
    }

    public void setLastPosition(int position) {
        this.mLastPosition = position;
    }

    public String getItemName(int i){
        return  dataList.get(i).getName();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        DataKeyValue item = dataList.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_client_filter, null);
            holder.mItem = (TextView) view.findViewById(R.id.filter_item);
            holder.mLine = view.findViewById(R.id.bottom_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mItem.setText(item.getName());

        // Selection state is read from each item. Both branches set a white background, so only
        // the text color shows the difference.
        if (item.isSelect()) {
            mLastPosition = i;
            holder.mItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_new_red));
            holder.mItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            holder.mItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_new_gray));
            holder.mItem.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }

        // The bottom divider is hidden only on the last row. For example, with 4 items, position 3
        // hides it and positions 0 to 2 show it.
        if (i == dataList.size() - 1) {
            holder.mLine.setVisibility(View.GONE);
        } else {
            holder.mLine.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private static class ViewHolder {
        public TextView mItem;
        public View mLine;
    }
}

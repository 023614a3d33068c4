/*
 * Draws filter options as text rows, colouring red every row whose text equals the last choice and
 * gray the rest, and hiding the divider under the last row. setLastStr changes the choice and
 * redraws at once. A null list becomes an empty one, so getCount returns 0 instead of failing.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选弹窗的字符串列表，上次选中的一项（setLastStr）标红
 */
public class ClientFilterAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mDataList;
    /**
     * 上次选中的文字
     */
    private String mLastStr;

    public ClientFilterAdapter(Context context, List<String> list) {
        this.mContext = context;
        // A non-null list is kept as given, so changes the caller makes to it show up after
        // notifyDataSetChanged.
        this.mDataList = list == null ? new ArrayList<String>() : list;
    }

    public void setLastStr(String lastStr) {
        this.mLastStr = lastStr;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        String item = mDataList.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_client_filter, null);
            holder.mItem = (TextView) view.findViewById(R.id.filter_item);
            holder.mLine = view.findViewById(R.id.bottom_line);
            // The holder is tagged onto the view so that recycled rows skip the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.mItem.setText(item);
        // Compares by text: with duplicate strings every matching row turns red, and a null
        // mLastStr or null item marks no row.
        if (item != null && item.equals(mLastStr)) {
            holder.mItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_new_red));
        } else {
            holder.mItem.setTextColor(ContextCompat.getColor(mContext, R.color.text_new_gray));
        }
        // 最后一项不显示分割线
        holder.mLine.setVisibility(i == mDataList.size() - 1 ? View.GONE : View.VISIBLE);
        return view;
    }

    private static class ViewHolder {
        public TextView mItem;
        public View mLine;
    }
}

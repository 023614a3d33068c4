/*
 * Supplies the home page's horizontal entry row, one cell per HomeIconListModel showing only its
 * title. A cell is inflated only when no recycled one is offered and is reused through a holder
 * kept in the view tag; the list handed in is read directly.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.HomeIconListModel;

import java.util.ArrayList;

/**
 * 首页横向滚动的功能入口
 */
public class HorizontalListviewAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HomeIconListModel> mData;

    public HorizontalListviewAdapter(Context context, ArrayList<HomeIconListModel> data) {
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
        // Ids are positions, so they change when items are inserted before them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder avoids a findViewById on each reuse. Only the title is bound, whatever else
        // the model holds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_icon, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.icon_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTitle.setText(mData.get(position).getTitle());
        return convertView;
    }

    private static class ViewHolder {
        TextView mTitle;
    }
}

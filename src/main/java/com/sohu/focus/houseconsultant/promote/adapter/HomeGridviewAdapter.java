/*
 * Binds home-page module models to grid cells that show a count and a title. A cell is inflated
 * only when no recycled one is offered and is reused through a holder in the view tag. The list
 * passed in is read directly, so the caller changes it and then notifies.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.HomeModulesModel;

import java.util.List;

/**
 * 首页数据模块：每格一个数字和它的标题
 */
public class HomeGridviewAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeModulesModel> mData;

    public HomeGridviewAdapter(Context context, List<HomeModulesModel> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_module, null);
            holder.mCount = (TextView) convertView.findViewById(R.id.module_item_count);
            holder.mTitle = (TextView) convertView.findViewById(R.id.module_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeModulesModel model = mData.get(position);
        // The number is turned into a string first, so setText shows it as text and does not treat
        // it as a resource id.
        holder.mCount.setText(String.valueOf(model.getCount()));
        holder.mTitle.setText(model.getTitle());
        return convertView;
    }

    private static class ViewHolder {
        TextView mCount;
        TextView mTitle;
    }
}

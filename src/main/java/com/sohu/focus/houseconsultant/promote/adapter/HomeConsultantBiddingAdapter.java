/*
 * Fills each cell of the home-page bidding strip with a project name and its price from
 * ConsultantBiddingDetail. A cell is inflated only when no recycled one is offered and is reused
 * through a holder kept in the view tag. The list passed in is read directly, never copied or
 * changed.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.ConsultantBiddingDetail;

import java.util.List;

/**
 * 首页顾问竞价：横向列表，每格一个楼盘和它的当前出价
 */
public class HomeConsultantBiddingAdapter extends BaseAdapter {

    private List<ConsultantBiddingDetail> mData;
    private Context mContext;

    public HomeConsultantBiddingAdapter(List<ConsultantBiddingDetail> data, Context context) {
        this.mData = data;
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
        ViewHolder holder;
        // Only a new cell is inflated and has its views looked up; a reused cell takes its holder
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home_bidding, null);
            holder.mBuildName = (TextView) convertView.findViewById(R.id.bidding_build_name);
            holder.mPrice = (TextView) convertView.findViewById(R.id.bidding_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConsultantBiddingDetail detail = mData.get(position);
        holder.mBuildName.setText(detail.getGroupName());
        // The price is the argument of the bidding_price format string, so the wording around it
        // comes from that resource.
        holder.mPrice.setText(mContext.getString(R.string.bidding_price, detail.getPrice()));
        return convertView;
    }

    private static class ViewHolder {
        TextView mBuildName;
        TextView mPrice;
    }
}

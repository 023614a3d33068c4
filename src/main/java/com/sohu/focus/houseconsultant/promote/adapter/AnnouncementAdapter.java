/*
 * Binds announcement models to list rows, inflating an item_announcement row only when no recycled
 * one is offered, and reusing rows through a holder stored in the tag. Rows read straight from the
 * list passed in, so the count and content follow whatever the caller puts there before notifying.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.HomeAnnouncementModel;
import com.sohu.focus.houseconsultant.ui.utils.DateUtils;

import java.util.ArrayList;

/**
 * 公告列表：标题、时间和内容摘要
 */
public class AnnouncementAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<HomeAnnouncementModel> mData;

    /**
     * The list is shared with the caller, which adds to it and then notifies this adapter.
     */
    public AnnouncementAdapter(Context context, ArrayList<HomeAnnouncementModel> data) {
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
        // Ids are positions, so an item's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three text views are looked up once. Recycled rows keep
        // their holder in the tag, so findViewById is not repeated while scrolling.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_announcement, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.announcement_item_title);
            holder.mTime = (TextView) convertView.findViewById(R.id.announcement_item_time);
            holder.mContent = (TextView) convertView.findViewById(R.id.announcement_item_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HomeAnnouncementModel model = mData.get(position);
        holder.mTitle.setText(model.getTitle());
        // createTime is a timestamp; DateUtils turns it into a date string before display.
        holder.mTime.setText(DateUtils.timeStampToDate(model.getCreateTime()));
        holder.mContent.setText(model.getContent());
        return convertView;
    }

    private static class ViewHolder {
        TextView mTitle;
        TextView mTime;
        TextView mContent;
    }
}

/*
 * Adapter over its own copy of system messages: setData replaces and addData appends, each then
 * refreshing the list. getView fills a new or recycled row through a ViewHolder with the message
 * text, where two code values become fixed notices, and the creation time formatted by DateUtils.
 */
package com.sohu.focus.houseconsultant.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.model.SystemMessage;
import com.sohu.focus.houseconsultant.ui.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 系统消息列表适配器: each row shows a system message's text and time.
 */
public class SystemInfoAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The lists passed in are copied, so later changes to them show only after setData or addData
     * runs again.
     */
    private ArrayList<SystemMessage> mList = new ArrayList<>();

    public SystemInfoAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the rows.
     */
    public void setData(ArrayList<SystemMessage> data) {
        // Cleared first, so an empty list leaves the adapter with no rows.
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void addData(ArrayList<SystemMessage> data) {
        mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.system_list_item, null);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.system_item_content);
            holder.time = (TextView) convertView.findViewById(R.id.system_item_time);
            // The holder rides on the row view, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemMessage message = mList.get(position);
        holder.content.setText(getShownContent(message.getContent()));
        // The Date constructor reads getCreateTime as milliseconds since the epoch.
        holder.time.setText(DateUtils.getTimestampString(new Date(message.getCreateTime())));
        return convertView;
    }

    /**
     * The two notices sent as codes get their text, as on the chat list's system row.
     */
    private String getShownContent(String content) {
        if ("MODIFY_PASSWORD".equals(content)) {
            return "您的帐号已密码修改成功，请使用新密码重新登录。";
        } else if ("ACCREDIT".equals(content)) {
            return "该手机号已不是经纪人身份，请联系运营添加经纪人身份。";
        }
        // Any other content, null included, is shown as it is.
        return content;
    }

    private static class ViewHolder {
        TextView content;
        TextView time;
    }
}

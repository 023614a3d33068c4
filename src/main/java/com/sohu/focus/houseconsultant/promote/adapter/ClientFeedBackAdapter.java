/*
 * Shows a client's complaint history as list rows, one per ClientDetailHistory, putting the time,
 * reason and status strings unchanged into three text views. A row is inflated only when no
 * recycled one is offered and is reused through a holder kept in the view tag. The list passed in
 * is read directly on every call.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.ClientDetailDataModel.ClientDetailHistory;

import java.util.List;

/**
 * 客户详情的申诉记录：时间、原因和处理结果
 */
public class ClientFeedBackAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClientDetailHistory> mData;

    public ClientFeedBackAdapter(Context context, List<ClientDetailHistory> data) {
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
        // Only a new row needs inflating and view lookups; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_client_feedback, null);
            holder.mTime = (TextView) convertView.findViewById(R.id.feedback_item_time);
            holder.mReason = (TextView) convertView.findViewById(R.id.feedback_item_reason);
            holder.mStatus = (TextView) convertView.findViewById(R.id.feedback_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClientDetailHistory history = mData.get(position);
        // Values are set as given, with no formatting or empty check, so an empty field leaves its
        // view blank but visible.
        holder.mTime.setText(history.getAccuseTime());
        holder.mReason.setText(history.getAccuseReason());
        holder.mStatus.setText(history.getAccuseStatus());
        return convertView;
    }

    private static class ViewHolder {
        TextView mTime;
        TextView mReason;
        TextView mStatus;
    }
}

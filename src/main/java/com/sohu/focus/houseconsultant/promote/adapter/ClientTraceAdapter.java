/*
 * Binds a client's follow-up trace records to rows of the trace layout. The event time is always
 * shown. Source, getTimSumCaller, description and group each go through setOptional, so missing
 * values collapse their view. A row is inflated only when no recycled one is offered and is reused
 * through a holder in the view tag; the list handed in is read directly.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.ClientDetailDataModel.ClientDetailTrace;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.List;

/**
 * 客户详情的跟进记录，行布局与客户追踪列表相同
 */
public class ClientTraceAdapter extends BaseAdapter {

    private Context mContext;
    private List<ClientDetailTrace> mData;

    public ClientTraceAdapter(Context context, List<ClientDetailTrace> data) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_client_trace, null);
            holder.mTraceTime = (TextView) convertView.findViewById(R.id.trace_time);
            holder.mTraceSrc = (TextView) convertView.findViewById(R.id.trace_src);
            holder.mTrace400 = (TextView) convertView.findViewById(R.id.trace_400_time);
            holder.mTraceDes = (TextView) convertView.findViewById(R.id.trace_des);
            holder.mTraceBuilds = (TextView) convertView.findViewById(R.id.trace_builds);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClientDetailTrace data = mData.get(position);
        // The time has no empty check, unlike the four fields below it.
        holder.mTraceTime.setText(data.getEventTime());
        setOptional(holder.mTraceSrc, data.getSrc());
        setOptional(holder.mTrace400, data.getTimSumCaller());
        setOptional(holder.mTraceDes, data.getLogDesc());
        setOptional(holder.mTraceBuilds, data.getGroup());
        return convertView;
    }

    /**
     * Shows the text, or hides the view when there is none, so a recycled row shows nothing stale.
     */
    private void setOptional(TextView view, String text) {
        // CommonUtils.notEmpty decides. When it is false the view becomes GONE, so the row shrinks
        // instead of leaving a blank line.
        if (CommonUtils.notEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private static class ViewHolder {
        TextView mTraceTime;
        TextView mTraceSrc;
        TextView mTrace400;
        TextView mTraceDes;
        TextView mTraceBuilds;
    }
}

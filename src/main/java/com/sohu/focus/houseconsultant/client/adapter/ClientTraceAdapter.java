/*
 * Lists client trace events (ClientTraceModel.ClientBehaviorData), one row per event, with the
 * event time and up to four optional text fields. setData is the only way to change the content;
 * it replaces the list and notifies the view. getView reuses rows through a ViewHolder tag. For
 * each optional field it either shows and fills the TextView or hides it, so a recycled row never
 * shows text left over from an earlier item.
 */
package com.sohu.focus.houseconsultant.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.model.ClientTraceModel;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 客户追踪列表
 */

public class ClientTraceAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * Starts empty so that getCount returns 0 before setData is first called.
     */
    private List<ClientTraceModel.ClientBehaviorData> mDataList = new ArrayList<>();

    public ClientTraceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Clears the current items, or creates the list if it is null, then copies in every element of
     * list. A null list makes addAll throw NullPointerException.
     */
    public void setData(List<ClientTraceModel.ClientBehaviorData> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }
        mDataList.addAll(list);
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
        // The position serves as the id, so ids change whenever setData reorders the items.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The item is read before the view is inflated. A position outside the current list
        // therefore throws IndexOutOfBoundsException before any view work happens.
        final ClientTraceModel.ClientBehaviorData data = mDataList.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_client_trace, null);
            holder.mTraceTime = (TextView) view.findViewById(R.id.trace_time);
            holder.mTraceSrc = (TextView) view.findViewById(R.id.trace_src);
            holder.mTrace400 = (TextView) view.findViewById(R.id.trace_400_time);
            holder.mTraceDes = (TextView) view.findViewById(R.id.trace_des);
            holder.mTraceBuilds = (TextView) view.findViewById(R.id.trace_builds);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The event time is set unconditionally; unlike the fields below, it is never hidden.
        holder.mTraceTime.setText(data.getEventTime());
        // Each optional field follows the same pattern: when notEmpty accepts the value, the view
        // is shown and its text is set; otherwise the view is set to GONE. A hidden view keeps its
        // old text, but that text is not visible.
        if (CommonUtils.notEmpty(data.getSrc())) {
            holder.mTraceSrc.setVisibility(View.VISIBLE);
            holder.mTraceSrc.setText(data.getSrc());
        } else {
            holder.mTraceSrc.setVisibility(View.GONE);
        }
        if (CommonUtils.notEmpty(data.getTimSumCaller())) {
            holder.mTrace400.setVisibility(View.VISIBLE);
            // The value is shown exactly as received; it is not formatted the way talk durations
            // are in the other adapters.
            holder.mTrace400.setText(data.getTimSumCaller());
        } else {
            holder.mTrace400.setVisibility(View.GONE);
        }
        if (CommonUtils.notEmpty(data.getLogDesc())) {
            holder.mTraceDes.setVisibility(View.VISIBLE);
            holder.mTraceDes.setText(data.getLogDesc());
        } else {
            holder.mTraceDes.setVisibility(View.GONE);
        }
        if (CommonUtils.notEmpty(data.getGroup())) {
            holder.mTraceBuilds.setVisibility(View.VISIBLE);
            holder.mTraceBuilds.setText(data.getGroup());
        } else {
            holder.mTraceBuilds.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Caches the five TextViews, which are looked up once per inflated row.
     */
    private static class ViewHolder {
        public TextView mTraceTime;
        public TextView mTraceSrc;
        public TextView mTrace400;
        public TextView mTraceDes;
        public TextView mTraceBuilds;
    }
}

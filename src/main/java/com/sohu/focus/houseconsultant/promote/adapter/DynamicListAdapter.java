/*
 * Shows the user's posts as rows with a title, a group and category line, content and update time,
 * plus edit and delete controls. A tap on either control passes the row's model to the
 * OnDynamicListener set by the host. The adapter reads the list passed in and never changes it, so
 * any removal is done by the caller. A row is inflated only when no recycled one is offered and is
 * reused through a holder kept in the view tag.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.DynamicResponseModel.DynamicDataModel;

import java.util.List;

/**
 * 我的动态列表：每行有编辑和删除两个操作
 */
public class DynamicListAdapter extends BaseAdapter {

    private Context mContext;
    private List<DynamicDataModel> mData;
    private OnDynamicListener mListener;

    public DynamicListAdapter(Context context, List<DynamicDataModel> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnDynamicListener(OnDynamicListener listener) {
        this.mListener = listener;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dynamic_list, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.dynamic_item_title);
            holder.mBuild = (TextView) convertView.findViewById(R.id.dynamic_item_build);
            holder.mContent = (TextView) convertView.findViewById(R.id.dynamic_item_content);
            holder.mTime = (TextView) convertView.findViewById(R.id.dynamic_item_time);
            holder.mEdit = (TextView) convertView.findViewById(R.id.dynamic_item_edit);
            holder.mDelete = (TextView) convertView.findViewById(R.id.dynamic_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The model is final so the two click handlers below can capture it.
        final DynamicDataModel data = mData.get(position);
        holder.mTitle.setText(data.getTitle());
        // Two fields are joined with a dash; for example, group G and category C show as "G - C".
        holder.mBuild.setText(data.getGroupName() + " - " + data.getCategoryStr());
        holder.mContent.setText(data.getContent());
        holder.mTime.setText(data.getUpdateTimeStr());
        // New listeners are set on every bind, so a recycled row reports its current model and not
        // the one it was created for.
        holder.mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the taps do nothing.
                if (mListener != null) {
                    mListener.onEditActionListener(data);
                }
            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteActionListener(data);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView mTitle;
        TextView mBuild;
        TextView mContent;
        TextView mTime;
        TextView mEdit;
        TextView mDelete;
    }

    public interface OnDynamicListener {
        void onEditActionListener(DynamicDataModel data);

        void onDeleteActionListener(DynamicDataModel data);
    }
}

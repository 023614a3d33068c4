/*
 * Backs the client list, turning each ClientModel.ClientData into a row with the client's name,
 * the last call time, and optional record and call buttons. setDataList replaces the items and
 * addMoreData appends to them; both call notifyDataSetChanged so the list view asks getCount and
 * getView again. Rows are recycled through a ViewHolder kept in the view's tag, so each getView
 * sets the visibility of both buttons again. Taps on the buttons go to the ClientCallback given to
 * setCallback, along with the item bound to that row.
 */
package com.sohu.focus.houseconsultant.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.model.ClientModel;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户列表Adapter
 */
public class ClientAdapter extends BaseAdapter {

    /**
     * 是否是诉求
     */
    public static final int NOT_APPEAL = 0;
    /**
     * These are compared with ClientData.getSrc() in getView. Only NOT_APPEAL is tested there, so
     * any src other than 0 shows the call button.
     */
    public static final int APPEAL = 1;

    /**
     * 数据列表
     */
    private List<ClientModel.ClientData> mDataList = new ArrayList<>();
    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * Receives the row button taps. It stays null until setCallback is called.
     */
    private ClientCallback mCallBack = null;

    private List<String> sample = new ArrayList<>();
    public ClientAdapter(Context context) {
        mContext = context;
    }

    /**
     * Replaces the content: the adapter's own list is emptied and refilled from list by addAll.
     * Later changes to the caller's list are therefore not seen. A null list makes addAll throw
     * NullPointerException.
     */
    public void setDataList(List<ClientModel.ClientData> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    public void setCallback(ClientCallback callback) {
        mCallBack = callback;
    }

    /**
     * Appends a page after the current items. For example, 20 rows plus a list of 10 gives
     * getCount 30, and the new items sit at positions 20 to 29.
     */
    public void addMoreData(List<ClientModel.ClientData> list) {
        if (mDataList != null) {
            mDataList.addAll(list);
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike getCount, this returns 0 when the list is null.
     */
    public int getDataSize() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across setDataList or addMoreData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // The item is captured as final so that the click listeners below keep this row's item.
        final ClientModel.ClientData data = mDataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_client_list, null);
            holder = new ViewHolder();
            holder.mNameTv = (TextView) convertView.findViewById(R.id.client_name);
            holder.mTimeTv = (TextView) convertView.findViewById(R.id.client_call_time);
            holder.mPhoneRecord = (ImageView) convertView.findViewById(R.id.phone_record_img);
            holder.mPhoneCallImg = (ImageView) convertView.findViewById(R.id.phone_call);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mNameTv.setText(data.getName());

        // When notEmpty rejects the time string, a placeholder is shown instead.
        if (CommonUtils.notEmpty(data.getLastPhoneTimeStr())) {
            holder.mTimeTv.setText("上次通话：" + data.getLastPhoneTimeStr());
        } else {
            holder.mTimeTv.setText("上次通话：暂无");
        }

        // hasAudio is compared with the string "1". Because "1".equals accepts null, a missing
        // value hides the button.
        if ("1".equals(data.getHasAudio())) {
            holder.mPhoneRecord.setVisibility(View.VISIBLE);
            holder.mPhoneRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCallBack.phoneRecord(data);
                }
            });
        } else {
            // Hiding is needed because a recycled row may have shown the button for an earlier
            // item.
            holder.mPhoneRecord.setVisibility(View.GONE);
        }

        if (data.getSrc() == NOT_APPEAL) {
            holder.mPhoneCallImg.setVisibility(View.GONE);
        } else {
            // A new listener is set on every bind, so a recycled row reports its current item and
            // not the one it showed before.
            holder.mPhoneCallImg.setVisibility(View.VISIBLE);
            holder.mPhoneCallImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mCallBack) {
                        // The item bound to this row is passed, whatever the list holds at
                        // that index when tapped.
                        mCallBack.phoneCall(data);
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the four child views, which are looked up only once per inflated row.
     */
    public static class ViewHolder {
        public TextView mNameTv;
        public TextView mTimeTv;
        public ImageView mPhoneRecord;
        public ImageView mPhoneCallImg;
    }

    public interface ClientCallback {
        void phoneCall(ClientModel.ClientData data);
        void phoneRecord(ClientModel.ClientData data);
    }

}

/*
 * Shows a list of phone call records (PhoneUnit), one row per call, with the masked number, the
 * caller's city, the begin time, the talk duration, the group name, and record and call buttons.
 * setData replaces the items and addMoreData appends to them; each then notifies the list view.
 * getView reuses rows through a ViewHolder tag and restyles every field on each bind. Rows whose
 * getTimeSumCalled parses to 0 get red text and no duration line. Button taps go to the
 * OnMoreOperatorClickListener set by setOnMoreOperatorClientListener and are skipped while it is
 * null.
 */
package com.sohu.focus.houseconsultant.client.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.model.PhoneUnit;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ClientPhoneAdapter extends BaseAdapter {

    private List<PhoneUnit> mDataList = new ArrayList<>();
    /**
     * Used both to inflate rows and to resolve color resources.
     */
    private Context mCotnext;
    private OnMoreOperatorClickListener mListener;

    public ClientPhoneAdapter(Context mContext) {
        this.mCotnext = mContext;
    }

    /**
     * The elements of list are copied into mDataList, so the caller's list is not kept. A null
     * list makes addAll throw NullPointerException.
     */
    public void setData(List<PhoneUnit> list) {
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * New items go after the existing ones, and their positions continue from the previous count.
     */
    public void addMoreData(List<PhoneUnit> list) {
        if (mDataList != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The item is captured as final so that the click listeners keep the item this row was
        // bound to.
        final PhoneUnit data = mDataList.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mCotnext).inflate(R.layout.item_phone_layout, null);
            holder = new ViewHolder();
            holder.mPhoneNumTv = (TextView) convertView.findViewById(R.id.phone_num);
            holder.mProvinceTv = (TextView) convertView.findViewById(R.id.province);
            holder.mPhoneTimeTv = (TextView) convertView.findViewById(R.id.phone_call_time);
            holder.mPhoneDurTv = (TextView) convertView.findViewById(R.id.phone_call_duration);
            holder.mBuildNameTv = (TextView) convertView.findViewById(R.id.build_name);
            holder.mBuildLayoutTv = (LinearLayout) convertView.findViewById(R.id.build_layout);
            holder.mPhoneRecord = (ImageView) convertView.findViewById(R.id.phone_record_img);
            holder.mPhoneCallImg = (ImageView) convertView.findViewById(R.id.phone_call);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mPhoneNumTv.setText(data.getAniHide());
        // getTimeSumCalled must hold decimal digits such as "0" or "95", because Integer.parseInt
        // throws NumberFormatException on null or non-numeric text. When it parses to 0, the
        // number is drawn red; otherwise it is drawn gray.
        if (Integer.parseInt(data.getTimeSumCalled()) == 0) {
            holder.mPhoneNumTv.setTextColor(ContextCompat.getColor(mCotnext, R.color.text_new_red));
        } else {
            holder.mPhoneNumTv.setTextColor(ContextCompat.getColor(mCotnext, R.color.text_new_gray));
        }

        holder.mProvinceTv.setText(data.getCallerCity());
        // The same test runs again so the city's color always matches the number's color.
        if (Integer.parseInt(data.getTimeSumCalled()) == 0) {
            holder.mProvinceTv.setTextColor(ContextCompat.getColor(mCotnext, R.color.text_new_red));
        } else {
            holder.mProvinceTv.setTextColor(ContextCompat.getColor(mCotnext, R.color.text_new_gray));
        }
        holder.mPhoneTimeTv.setText(data.getBeginTime());
        // When it is 0, the duration view is hidden. Otherwise "95", for example, is passed to
        // transferSecond as 95, and the formatted result is appended after the duration label.
        if (Integer.parseInt(data.getTimeSumCalled()) == 0) {
            holder.mPhoneDurTv.setVisibility(View.GONE);
        } else {
            holder.mPhoneDurTv.setVisibility(View.VISIBLE);
            holder.mPhoneDurTv.setText("通话时长：" + CommonUtils.transferSecond(Integer.parseInt(data.getTimeSumCalled())));
        }

        // When there is no group name, the layout is hidden and the text is cleared, so a recycled
        // row does not keep an earlier item's name.
        if (CommonUtils.notEmpty(data.getGroupName())) {
            holder.mBuildLayoutTv.setVisibility(View.VISIBLE);
            holder.mBuildNameTv.setText(data.getGroupName());
        } else {
            holder.mBuildLayoutTv.setVisibility(View.GONE);
            holder.mBuildNameTv.setText("");
        }

        // The record button appears only for items that have a download URL. Its listener is set
        // again on each bind so that it reports this row's item.
        if (CommonUtils.notEmpty(data.getDownloadUrl())) {
            holder.mPhoneRecord.setVisibility(View.VISIBLE);
            holder.mPhoneRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        mListener.phoneRecord(data);
                    }
                }
            });
        } else {
            holder.mPhoneRecord.setVisibility(View.GONE);
        }

        // The call button's visibility is never changed here. Only its listener is replaced on
        // every bind, so a recycled row calls back with its current item.
        holder.mPhoneCallImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.phoneCall(data);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the eight child views, which are looked up once per inflated row.
     */
    private static class ViewHolder {
        public TextView mPhoneNumTv;
        public TextView mProvinceTv;
        public TextView mPhoneTimeTv;
        public TextView mPhoneDurTv;
        public TextView mBuildNameTv;
        public LinearLayout mBuildLayoutTv;
        public ImageView mPhoneRecord;
        public ImageView mPhoneCallImg;
    }

    /**
     * The listener may be null; every tap handler checks for this before calling it.
     */
    public void setOnMoreOperatorClientListener(OnMoreOperatorClickListener listener){
        this.mListener = listener;
    }

    /**
     * Each method receives the PhoneUnit bound to the tapped row.
     */
    public interface OnMoreOperatorClickListener{
        void phoneRecord(PhoneUnit data);
        void phoneCall(PhoneUnit data);
    }
}

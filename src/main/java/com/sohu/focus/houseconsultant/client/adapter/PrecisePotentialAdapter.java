/*
 * Feeds a list view with potential-client rows: setData replaces the single backing list and
 * addData appends to it, and getView binds each entry to a recycled row through a ViewHolder. Each
 * row shows the phone, a price followed by 币, the intent districts, property types and price
 * ranges each joined into one line, the last event time and a rating of up to five hearts. Tapping
 * a row's buy button hands that row's clue id and phone to the callback registered with
 * setCallbackListener, if one is set.
 */
package com.sohu.focus.houseconsultant.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;
import com.sohu.focus.houseconsultant.client.model.DataMaxMin;
import com.sohu.focus.houseconsultant.client.model.PrecisePotentialModel;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PrecisePotentialAdapter extends BaseAdapter {

    private Context mContext;

    private List<PrecisePotentialModel.PrecisePotentialUnit> mDataList;

    private PrecisePotentialCallBack mListener;

    public PrecisePotentialAdapter(Context context) {
        mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * Replaces the whole list and redraws; dataList must not be null, since addAll throws on null,
     * and an empty list clears every row.
     */
    public void setData(List<PrecisePotentialModel.PrecisePotentialUnit> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows and redraws; entries already present are not filtered out,
     * so duplicates show twice.
     */
    public void addData(List<PrecisePotentialModel.PrecisePotentialUnit> dataList) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(dataList);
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

    /**
     * Row ids are just positions, so the same id can point to a different entry after setData
     * replaces the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getClueId(int position) {
        return mDataList.get(position).getClueId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PrecisePotentialModel.PrecisePotentialUnit data = mDataList.get(position);
        ViewHolder holder;
        // Only a fresh row is inflated and has its views looked up; the holder stored in the tag
        // lets recycled rows skip findViewById.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_potential_client_layout, null);
            holder.mPotentialName = (TextView) convertView.findViewById(R.id.client_phone);
            holder.mPotentialPrice = (TextView) convertView.findViewById(R.id.client_cost);
            holder.mIntentionArea = (TextView) convertView.findViewById(R.id.intention_area_txt);
            holder.mIntentionPrice = (TextView) convertView.findViewById(R.id.intention_cost_txt);
            holder.mHouseType = (TextView) convertView.findViewById(R.id.house_type_txt);
            holder.mLastActiveTime = (TextView) convertView.findViewById(R.id.last_time_txt);
            holder.mHeart = new ImageView[5];
            holder.mHeart[0] = (ImageView) convertView.findViewById(R.id.heart1);
            holder.mHeart[1] = (ImageView) convertView.findViewById(R.id.heart2);
            holder.mHeart[2] = (ImageView) convertView.findViewById(R.id.heart3);
            holder.mHeart[3] = (ImageView) convertView.findViewById(R.id.heart4);
            holder.mHeart[4] = (ImageView) convertView.findViewById(R.id.heart5);
            holder.mBuyClue = (TextView) convertView.findViewById(R.id.buy);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.mPotentialName.setText(data.getTel());
        holder.mPotentialPrice.setText(data.getPrice() + "币");
        holder.mIntentionArea.setText(getValue(data.getIntentDistricts()));
        holder.mHouseType.setText(getValue(data.getIntentProperty()));
        holder.mLastActiveTime.setText(data.getLastEventTime());
        holder.mIntentionPrice.setText(getIntValue(data.getIntentPrice()));

        // All five hearts are reset first because a recycled row still shows the previous entry's
        // rating; then the first intent-level hearts are filled, e.g. level 3 fills hearts 1 to 3
        // and leaves 4 and 5 empty. The level is expected to be 0 to 5, since a higher value
        // indexes past the five-element array.
        for (int i = 0; i < holder.mHeart.length; i++) {
            holder.mHeart[i].setImageResource(R.drawable.unchoice_heart);
        }
        for (int i = 0; i < data.getIntentLevel(); i++) {
            holder.mHeart[i].setImageResource(R.drawable.choice_heart);
        }

        // A new listener is set on every bind so the click captures this row's data; a recycled
        // row would otherwise report the clue of the entry it showed before. mListener is read at
        // click time, so a listener set after binding still takes effect.
        holder.mBuyClue.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.buyClue(data.getClueId(),data.getTel());
                }
            }
        });

        return convertView;
    }

    /**
     * Joins the entry names with a full-width comma, e.g. names A and B give "A，B"; when
     * CommonUtils.notEmpty rejects the list, "暂无" is shown instead.
     */
    private String getValue(List<DataKeyValue> list) {
        StringBuilder builder = new StringBuilder();
        if (CommonUtils.notEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i).getName());
                if (i != list.size() - 1) {
                    builder.append("，");
                }
            }
            return builder.toString();
        }
        return "暂无";
    }

    /**
     * Same joining as getValue, but each range is written min~max: ranges 100 to 200 and 300 to
     * 400 give "100~200，300~400".
     */
    private String getIntValue(List<DataMaxMin> list) {
        StringBuilder builder = new StringBuilder();
        if (CommonUtils.notEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                builder.append(list.get(i).getMin() + "~" + list.get(i).getMax());
                if (i != list.size() - 1) {
                    builder.append("，");
                }
            }
            return builder.toString();
        }
        return "暂无";
    }

    /**
     * Caches one row's views, looked up once per inflated row and reused on every rebind.
     */
    private static class ViewHolder {
        public TextView mPotentialName;
        public TextView mPotentialPrice;
        public TextView mIntentionArea;
        public TextView mIntentionPrice;
        public TextView mHouseType;
        public TextView mLastActiveTime;
        public ImageView[] mHeart;
        public TextView mBuyClue;
    }

    public void setCallbackListener(PrecisePotentialCallBack listener) {
        this.mListener = listener;
    }

    /**
     * Receives the clue id and phone of the row whose buy button was tapped.
     */
    public interface PrecisePotentialCallBack {
        void buyClue(String clueId, String clueTel);
    }

}

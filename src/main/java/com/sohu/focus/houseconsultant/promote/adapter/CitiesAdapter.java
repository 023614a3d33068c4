/*
 * Flattens a letter-to-cities map into one RecyclerView list, with an extra first row for the
 * located city. The constructor walks the keys in the TreeMap's ascending order and adds each key
 * as a header row followed by its cities. Every index into mRows is shifted down by one to make
 * room for the location row. Location and city rows take clicks and report the current adapter
 * position to the listener; header rows don't.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.CityDetailModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 城市选择列表：第 0 行是定位城市，之后每个首字母一行标题，再接该字母的城市。
 * 位置 1 起与 SelectCityActivity 的 mList 一一对应。
 */
public class CitiesAdapter extends RecyclerView.Adapter<CitiesAdapter.CityHolder> {

    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_LETTER = 1;
    private static final int TYPE_CITY = 2;

    private Context mContext;
    private String mLocationCity;
    /**
     * Flattened rows after the located-city row: a letter header (String) or a city.
     */
    private List<Object> mRows = new ArrayList<>();
    private OnItemClickListener mListener;

    public CitiesAdapter(Context context, TreeMap<String, List<CityDetailModel>> data, String locCity) {
        this.mContext = context;
        this.mLocationCity = locCity;
        // For example, {A: [a1, a2], B: [b1]} gives mRows ["A", a1, a2, "B", b1]. getItemCount is
        // then 6, position 1 is header A and position 4 is header B.
        for (String key : data.keySet()) {
            mRows.add(key);
            mRows.addAll(data.get(key));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_LOCATION;
        }
        // Headers are the only String rows; onBindViewHolder casts every other row to
        // CityDetailModel.
        return mRows.get(position - 1) instanceof String ? TYPE_LETTER : TYPE_CITY;
    }

    @Override
    public int getItemCount() {
        return mRows.size() + 1;
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The location row uses the same layout as city rows; only headers use a different one.
        int layout = viewType == TYPE_LETTER ? R.layout.item_city_letter : R.layout.item_city_name;
        View view = LayoutInflater.from(mContext).inflate(layout, parent, false);
        return new CityHolder(view);
    }

    @Override
    public void onBindViewHolder(final CityHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_LOCATION) {
            // A null or empty located city falls back to the unknown-city string, which is then
            // formatted into the location text.
            String city = mLocationCity == null || mLocationCity.length() == 0
                    ? mContext.getString(R.string.city_location_unknown) : mLocationCity;
            holder.mText.setText(mContext.getString(R.string.city_location, city));
        } else if (type == TYPE_LETTER) {
            holder.mText.setText((String) mRows.get(position - 1));
        } else {
            holder.mText.setText(((CityDetailModel) mRows.get(position - 1)).getName());
        }
        if (type == TYPE_LETTER) {
            // The listener is cleared explicitly because a recycled holder may still carry one
            // from a city row.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read at click time rather than captured at bind time, so
                        // it stays correct after rows shift.
                        mListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    static class CityHolder extends RecyclerView.ViewHolder {
        TextView mText;

        CityHolder(View itemView) {
            super(itemView);
            mText = (TextView) itemView.findViewById(R.id.city_item_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

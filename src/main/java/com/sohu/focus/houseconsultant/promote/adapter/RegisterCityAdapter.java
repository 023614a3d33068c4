/*
 * Flattens a letter-to-cities map into one row list of letter headers and cities, and serves it to
 * a RecyclerView with two view types. The rows are built once in the constructor. View type,
 * layout and binding all follow from whether a row is a String or a CityDetailModel. A listener
 * set at any time gets city clicks with the flattened position, header rows included.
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
 * 注册选择城市列表：每个首字母一行标题，再接该字母的城市，行号与调用方按同样顺序展开的城市表一一对应。
 * 只有城市行可点。
 */
public class RegisterCityAdapter extends RecyclerView.Adapter<RegisterCityAdapter.CityHolder> {

    private static final int TYPE_LETTER = 0;
    private static final int TYPE_CITY = 1;

    private Context mContext;
    /**
     * Flattened rows: a letter header (String) or a city.
     */
    private List<Object> mRows = new ArrayList<>();
    private OnItemClickListener mListener;

    public RegisterCityAdapter(Context context, TreeMap<String, List<CityDetailModel>> data) {
        this.mContext = context;
        // TreeMap iterates keys in sorted order, so {"S":[Shanghai, Shenzhen], "B":[Beijing]}
        // becomes "B", Beijing, "S", Shanghai, Shenzhen, and Shanghai sits at position 3; a null
        // list value makes addAll throw.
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
        return mRows.get(position) instanceof String ? TYPE_LETTER : TYPE_CITY;
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    @Override
    public CityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_LETTER ? R.layout.item_city_letter : R.layout.item_city_name;
        return new CityHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final CityHolder holder, int position) {
        Object row = mRows.get(position);
        if (row instanceof String) {
            holder.mText.setText((String) row);
            // Headers get no listener, so tapping them does nothing.
            holder.itemView.setOnClickListener(null);
        } else {
            holder.mText.setText(((CityDetailModel) row).getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The position is read at click time, not captured at bind time, and can
                        // be RecyclerView.NO_POSITION (-1) while an update is pending.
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
            // Both the letter and the city layout must contain this id, or setText fails on a null
            // view.
            mText = (TextView) itemView.findViewById(R.id.city_item_text);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

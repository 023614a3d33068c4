/*
 * Feeds wallet bill entries to a ListView. setData replaces the whole list and addData appends
 * further entries, and both copy the given items into the adapter's own list before refreshing the
 * view. getView then fills each row with the entry's text, time and money, plus a + or - sign
 * chosen by isPositive.
 */
package com.sohu.focus.houseconsultant.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.mine.model.WalletListModel;

import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends BaseAdapter{

    private Context mContext;

    private List<WalletListModel.WalletListUnit> mDataList;

    public WalletAdapter(Context context){
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    public void setData(List<WalletListModel.WalletListUnit> list){
        // Recreates the backing list if it is null; the list argument itself must be non-null,
        // since addAll throws NullPointerException on null.
        if (mDataList == null){
            mDataList = new ArrayList<>();
        }
        // Clearing before addAll makes this a full replacement, e.g. 5 held entries and 3 given
        // leave 3 rows.
        if (mDataList.size() > 0){
            mDataList.clear();
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing, e.g. 10 held entries plus 10 given give 20 rows.
     */
    public void addData(List<WalletListModel.WalletListUnit> list){
        if (mDataList == null){
            mDataList = new ArrayList<>();
        }
        mDataList.addAll(list);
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
        // The position is used as the id, so an id names a row slot, not a particular entry, after
        // setData or addData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        WalletListModel.WalletListUnit data = mDataList.get(position);
        // A null convertView means there is no row to recycle: inflate one, look up its four text
        // views once and store them in the tag so recycled rows skip findViewById.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_wallet_list,null);
            holder.billDes = (TextView) convertView.findViewById(R.id.bill_des);
            holder.billTime = (TextView) convertView.findViewById(R.id.bill_time);
            holder.billType = (TextView) convertView.findViewById(R.id.bill_type);
            holder.billCount = (TextView) convertView.findViewById(R.id.bill_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.billDes.setText(data.getText());
        holder.billTime.setText(data.getTime());
        holder.billCount.setText(data.getMoney());
        // The sign goes in its own view, apart from the money text, which is shown exactly as
        // getMoney returns it.
        if (data.isPositive()){
            holder.billType.setText("+");
        } else {
            holder.billType.setText("-");
        }

        return convertView;
    }

    private static class ViewHolder{

        public TextView billDes;
        public TextView billTime;
        public TextView billType;
        public TextView billCount;
    }
}

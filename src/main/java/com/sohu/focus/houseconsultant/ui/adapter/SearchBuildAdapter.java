/*
 * Lists search results as item_select_list rows, each showing the result's getStr text.
 */
package com.sohu.focus.houseconsultant.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.RegisterSearchDetailModel;

import java.util.List;

/**
 * 按关键词搜到的楼盘列表
 */
public class SearchBuildAdapter extends BaseAdapter {

    private Context mContext;
    private List<RegisterSearchDetailModel> mData;

    public SearchBuildAdapter(Context context, List<RegisterSearchDetailModel> data) {
        this.mContext = context;
        // data must not be null, since getCount calls size on it directly. The list is kept as
        // given.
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
        TextView name;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_list, null);
            name = (TextView) convertView.findViewById(R.id.select_item_text);
            // The row's TextView is stored as the tag, so recycled rows skip findViewById.
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        // Rows are reused, so the text is set on every call, not only after inflating.
        name.setText(mData.get(position).getStr());
        return convertView;
    }
}

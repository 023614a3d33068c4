/*
 * Lists promotion goods with a picture, name and description. setData replaces the adapter's own
 * list with the given rows and redraws. getView binds each row, setting a default image first and
 * then loading the picture URL through RequestLoader, with that same default as both the
 * placeholder and the error image.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.PromoteHomeModel.PromoteHomeData;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广首页的商品列表：图片、名称和介绍
 */
public class PromoteHomeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The adapter owns this list. setData copies rows into it, so the caller's list is not shared.
     */
    private List<PromoteHomeData> mData = new ArrayList<>();

    public PromoteHomeAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces every row and redraws.
     */
    public void setData(List<PromoteHomeData> data) {
        // Clearing before adding replaces the rows instead of appending to them; an empty argument
        // empties the list.
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_promote_home, null);
            holder.mPic = (ImageView) convertView.findViewById(R.id.promote_item_pic);
            holder.mName = (TextView) convertView.findViewById(R.id.promote_item_name);
            holder.mDescription = (TextView) convertView.findViewById(R.id.promote_item_description);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PromoteHomeData data = mData.get(position);
        holder.mName.setText(data.getGoodsName());
        holder.mDescription.setText(data.getDescription());
        // The default image is set first, so a recycled row never keeps the previous row's picture
        // while loading or when this row has no picture.
        holder.mPic.setImageResource(R.drawable.promote_default_img);
        // Only a non-null, non-empty picture URL is requested.
        if (data.getPic() != null && data.getPic().length() > 0) {
            RequestLoader.getInstance(mContext).displayImage(data.getPic(), holder.mPic, ImageView.ScaleType.CENTER_CROP,
                    R.drawable.promote_default_img, R.drawable.promote_default_img, "promoteImg", null);
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView mPic;
        TextView mName;
        TextView mDescription;
    }
}

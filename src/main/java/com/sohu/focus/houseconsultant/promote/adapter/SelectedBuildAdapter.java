/*
 * Lists selected entries as text rows with a delete control, using the caller's list as the
 * backing store. Tapping delete removes that entry from the list and refreshes the rows. It then
 * posts a BindReslut carrying the removed index through the application-wide notifyOnBind call.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.BindReslut;

import java.util.List;

/**
 * 已选楼盘（"城市-楼盘"）列表；删除一项后以 2016 通知显示它的页面（id 为删除的行），更新已选数量和楼盘 id。
 */
public class SelectedBuildAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mData;

    public SelectedBuildAdapter(Context context, List<String> data) {
        this.mContext = context;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selected_build, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.selected_build_name);
            holder.delete = convertView.findViewById(R.id.selected_build_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mData.get(position));
        // A new listener is set on every bind, so a recycled row never keeps a listener tied to
        // its old position.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal shifts later entries down: deleting index 1 of [A, B, C] leaves [A, C],
                // and notifyDataSetChanged rebinds C with position 1.
                mData.remove(position);
                notifyDataSetChanged();
                BindReslut reslut = new BindReslut();
                // The id is the index the entry had before removal.
                reslut.setId(position);
                // The 2016 code and the Context's class string are passed to notifyOnBind
                // unchanged.
                AppApplication.getInstance().notifyOnBind(reslut, 2016, mContext.getClass().toString());
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView name;
        View delete;
    }
}

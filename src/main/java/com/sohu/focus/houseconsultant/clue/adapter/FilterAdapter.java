/*
 * Backs a checkable list of groups with a synthetic "select all" entry placed first with id "0".
 * setData marks groups as selected from a comma-separated id string and adds each marked group to
 * the caller's choiceList. An empty string marks all groups and the select-all entry. getView
 * reflects each entry's selected flag on the indicator view's selected state.
 */
package com.sohu.focus.houseconsultant.clue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.clue.mode.OrderModel;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private Context mContext;
    private List<OrderModel.Groups> mGroupList = new ArrayList<>();

    public FilterAdapter(Context context){
        mContext = context;
    }

    /**
     * New items are appended and earlier items stay. A null choiceList is replaced by a local
     * list, so the caller never sees those additions. If the id count equals the group count,
     * every group is marked without comparing ids: with three groups, "a,b,c" marks all three.
     * "a,c" marks only the groups whose ids match, and a repeated id adds its group to choiceList
     * twice.
     */
    public void setData(List<OrderModel.Groups> groups,List<OrderModel.Groups> choiceList ,String choice){
        if(mGroupList == null){
            mGroupList = new ArrayList<>();
        }
        if (choiceList == null) {
            choiceList = new ArrayList<>();
        }
        // Inserted at index 0 after the groups, so adapter positions are one higher than the group
        // indexes.
        OrderModel.Groups qx = new OrderModel.Groups();
        qx.setName("全选");
        qx.setId("0");

        if(CommonUtils.notEmpty(choice)){
            String[] ids = choice.split(",");
            if(groups.size() == ids.length){
                qx.selected = true;
                for(OrderModel.Groups group : groups){
                    group.selected = true;
                    choiceList.add(group);
                }
            }else{
                for(int j=0;j<ids.length;j++){
                    String id = ids[j];
                    for(OrderModel.Groups group :groups){
                        if(id.equals(group.getId())){
                            group.selected = true;
                            choiceList.add(group);
                        }
                    }
                }

            }
        }else{
            qx.selected = true;
            for(OrderModel.Groups group : groups){
                group.selected = true;
                choiceList.add(group);
            }
        }
        mGroupList.addAll(groups);
        mGroupList.add(0, qx);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mGroupList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderModel.Groups data = mGroupList.get(position);
        final ViewHolder viewHolder;
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView =  LayoutInflater.from(mContext).inflate(R.layout.item_build_choice,
                    null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.ivSlectIndicator = (ImageView) convertView.findViewById(R.id.select_indicator);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The indicator's look depends on its selected state, so it is set on every bind to clear
        // a recycled row's old state.
        viewHolder.ivSlectIndicator.setSelected(data.selected);
        viewHolder.tvTitle.setText(data.getName());
        return convertView;
    }

    final static class ViewHolder {

        ImageView ivSlectIndicator;
        TextView tvTitle;
    }
}

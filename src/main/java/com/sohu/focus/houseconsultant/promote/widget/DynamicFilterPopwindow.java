/*
 * Full-screen popup, dropped below an anchor, that lists bound buildings by name for filtering.
 * The constructor copies the given list into mData, which BuildAdapter reads directly; setData
 * swaps its contents and refreshes the list. A tap on an item passes that building's pid and name
 * to the listener but leaves the popup open; a tap on the shadow area, outside or the back key
 * dismisses it. Every dismissal, however caused, ends in the listener's onDismissListener.
 */
package com.sohu.focus.houseconsultant.promote.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.promote.model.BindBuildResponseModel.BindBuildDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的动态的楼盘筛选：在筛选栏下方弹出楼盘列表，选中一项回调它的 pid 和名称。
 */
public class DynamicFilterPopwindow extends PopupWindow {

    private Context mContext;
    /**
     * The popup's own copy; later changes to the caller's list show only after setData.
     */
    private List<BindBuildDataModel> mData = new ArrayList<>();
    private BuildAdapter mAdapter;
    private OnBindBuildSelectListener mListener;

    public DynamicFilterPopwindow(Context context, List<BindBuildDataModel> data) {
        super(context);
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dynamic_filter_popwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.dynamic_filter_listview);
        // data must not be null, as ArrayList.addAll throws on a null collection.
        mData.addAll(data);
        mAdapter = new BuildAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Without a listener a tap does nothing; a selection never dismisses the popup by
                // itself.
                if (mListener != null) {
                    BindBuildDataModel model = mData.get(position);
                    mListener.OnBindBuildSelected(model.getPid(), model.getHouseName());
                }
            }
        });
        // Tapping the dimmed area below the list closes the window.
        view.findViewById(R.id.dynamic_filter_shadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focus together with a background drawable lets outside touches and the back key close
        // the window; the fully transparent color keeps the layout's own look.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.PopWindowAnimation);
        // Fires on every dismissal, whether from the shadow, an outside touch, the back key or a
        // caller's dismiss.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.onDismissListener();
                }
            }
        });
    }

    public void setOnBindBuildSelectedListener(OnBindBuildSelectListener listener) {
        this.mListener = listener;
    }

    /**
     * Replaces the buildings shown.
     */
    public void setData(List<BindBuildDataModel> data) {
        // Clearing mData and then adding from the same list would leave it empty, so passing mData
        // itself only refreshes.
        if (data != mData) {
            mData.clear();
            mData.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the list right under the anchor.
     */
    public void showDown(View anchor) {
        // Placed at the anchor's bottom-left with no offset.
        showAsDropDown(anchor);
    }

    private class BuildAdapter extends BaseAdapter {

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
            // The id is the position, not the building's pid.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text;
            // The label TextView is kept as the row's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_list, null);
                text = (TextView) convertView.findViewById(R.id.select_item_text);
                convertView.setTag(text);
            } else {
                text = (TextView) convertView.getTag();
            }
            text.setText(mData.get(position).getHouseName());
            return convertView;
        }
    }

    public interface OnBindBuildSelectListener {
        /**
         * id receives the building's pid, name its house name.
         */
        void OnBindBuildSelected(int id, String name);

        void onDismissListener();
    }
}

/*
 * Renders client rows showing a name, a five-heart intent level and two action icons. Clicks on
 * the icons are forwarded through an OnMoreOperatorClickListener with the row's TianjiClientData.
 * The listener is stored in one field and is set after construction. Until then, clicks do
 * nothing. The list passed to the constructor replaces the empty default list and is read directly
 * on each bind.
 */
package com.sohu.focus.houseconsultant.tianji.adapter;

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
import com.sohu.focus.houseconsultant.tianji.model.TianjiModel;

import java.util.ArrayList;
import java.util.List;

public class TianjiAdapter extends BaseAdapter {
    /**
     * The empty default is replaced by the constructor argument, so getCount depends on that
     * argument being non-null.
     */
    private List<TianjiModel.TianjiClientData> mDataList = new ArrayList<TianjiModel.TianjiClientData>();
    private Context mContext;
    /**
     * Receives both icon clicks; it stays null until setOnMoreOperatorClientListener is called.
     */
    private OnMoreOperatorClickListener mListener;

    public TianjiAdapter(Context context, List<TianjiModel.TianjiClientData> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_tianji_layout, null);
            viewHolder.mClientName = (TextView) convertView.findViewById(R.id.client_name);
            viewHolder.mMoreOperator = (ImageView) convertView.findViewById(R.id.more_operate);
            viewHolder.mPhoneCall = (ImageView)convertView.findViewById(R.id.phone_call);

            // Heart views are kept in order, so index i is the (i+1)th heart and a level maps
            // straight to a prefix of the array.
            viewHolder.mIntentLevel = new ImageView[5];
            viewHolder.mIntentLevel[0] = ((ImageView) convertView.findViewById(R.id.heart1));
            viewHolder.mIntentLevel[1] = ((ImageView) convertView.findViewById(R.id.heart2));
            viewHolder.mIntentLevel[2] = ((ImageView) convertView.findViewById(R.id.heart3));
            viewHolder.mIntentLevel[3] = ((ImageView) convertView.findViewById(R.id.heart4));
            viewHolder.mIntentLevel[4] = ((ImageView) convertView.findViewById(R.id.heart5));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All five hearts are cleared first so a recycled row does not keep the higher level of
        // its previous item.
        for (int i = 0; i < viewHolder.mIntentLevel.length; i++) {
            viewHolder.mIntentLevel[i].setImageResource(R.drawable.unchoice_heart);
        }
        // Fills the first intentLevel hearts; for example, level 3 fills indexes 0 to 2 and leaves
        // 3 and 4 empty. The level is expected to be between 0 and 5, and a level of 0 or less
        // leaves all hearts empty.
        for (int i = 0; i < mDataList.get(position).getIntentLevel(); i++) {
            viewHolder.mIntentLevel[i].setImageResource(R.drawable.choice_heart);
        }
        viewHolder.mClientName.setText(mDataList.get(position).getName());
        // Listeners are reattached on every bind because each one captures the current position,
        // and a recycled view would otherwise act on the item it showed earlier.
        viewHolder.mMoreOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicks are ignored while no listener is registered.
                if (mListener != null) {
                    mListener.showPopWindow(v, mDataList.get(position));
                }
            }
        });
        viewHolder.mPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mListener != null) {
                    mListener.phoneCall(mDataList.get(position));
                }
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        TextView mClientName;
        ImageView mPhoneCall;
        ImageView mMoreOperator;
        ImageView[] mIntentLevel;
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setOnMoreOperatorClientListener(OnMoreOperatorClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The first callback receives the tapped view, so the popup can anchor to it.
     */
    public interface OnMoreOperatorClickListener {
        void showPopWindow(View v, TianjiModel.TianjiClientData tianjiClientData);

        void phoneCall(TianjiModel.TianjiClientData tianjiClientData);
    }
}

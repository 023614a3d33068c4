/*
 * Adapts a list of PhoneUnit call records for a ListView. Each row shows a caller number colored
 * by call status, the last call time, an optional duration and an optional group name. setData
 * replaces the backing list and addData appends to it, and both call notifyDataSetChanged so the
 * rows are rebuilt. getView reuses rows through a ViewHolder tag and sets every visible field and
 * listener again each time. The record, call and star taps go to the PhoneListCallBack given to
 * setPhoneListListener.
 */
package com.sohu.focus.houseconsultant.client.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.model.PhoneUnit;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PhoneListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to resolve colors and drawables in getView.
     */
    private Context mContext;
    /**
     * Non-null from construction. Every read uses it, so the positions passed to getItem,
     * getClueId and getView index into this list.
     */
    private List<PhoneUnit> mDataList;
    private final String[] CALL_TYPE =
            {"免费楼盘转接", "周边顾问", "非楼盘转接"};
    private PhoneListAdapter mAdapter;

    public PhoneListAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * 刷新数据
     *
     * @param dataList
     */
    public void setData(List<PhoneUnit> dataList) {
        if (mDataList == null)
            mDataList = new ArrayList<>();
        // Clearing before addAll makes setData replace the rows; a null dataList throws
        // NullPointerException at addAll.
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * 添加更多数据
     *
     * @param dataList
     */
    public void addData(List<PhoneUnit> dataList) {
        if (mDataList == null)
            mDataList = new ArrayList<>();
        // Appends the next page after the current rows with no duplicate check.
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

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids change whenever the list is replaced.
        return position;
    }

    public String getClueId(int index) {
        // The index must be a valid position in the current list.
        return mDataList.get(index).getClueId();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Captured as final so each listener below reports this row's unit; the listeners are
        // reattached on every bind, which keeps recycled rows from reporting stale data.
        final PhoneUnit data = mDataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_phone_list, null);
            holder.mPhoneNum = (TextView) convertView.findViewById(R.id.phone_num);
            holder.mLastTime = (TextView) convertView.findViewById(R.id.phone_time);
            holder.mDuration = (TextView) convertView.findViewById(R.id.phone_dur);
            holder.mFeedback = (TextView) convertView.findViewById(R.id.feedback);
            holder.mRecord = (TextView) convertView.findViewById(R.id.record_sound_phone);
            holder.mPhoneCall = (TextView) convertView.findViewById(R.id.phone_call_phone);
            holder.mImportant = (ImageView) convertView.findViewById(R.id.mark_important);
            holder.mImportantLayout = (LinearLayout) convertView.findViewById(R.id.mark_important_layout);
            holder.mGroupImg = (ImageView) convertView.findViewById(R.id.group_img);
            holder.mTopView = convertView.findViewById(R.id.first_top_view);
            holder.mGroupName = (TextView) convertView.findViewById(R.id.group_name);
            holder.mCallType = (TextView) convertView.findViewById(R.id.call_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only position 0 shows the top spacer; the else branch hides one that a recycled view
        // still shows from row 0.
        if (position == 0) {
            holder.mTopView.setVisibility(View.VISIBLE);
        } else {
            holder.mTopView.setVisibility(View.GONE);
        }

        // The status must equal "无应答" exactly to turn the number red; any other value, null
        // included, gives gray, and the color is set in both cases so recycling cannot carry red
        // over.
        if ("无应答".equals(data.getStatus())) {
            holder.mPhoneNum.setTextColor(ContextCompat.getColor(mContext, R.color.text_new_red));
        } else {
            holder.mPhoneNum.setTextColor(ContextCompat.getColor(mContext, R.color.text_new_gray));
        }
        // The row displays getAniHide() while the call button passes getAni(), so the shown number
        // and the dialed number come from different fields.
        holder.mPhoneNum.setText(data.getAniHide());

        // No fallback text here; the begin time is concatenated exactly as returned.
        holder.mLastTime.setText("上次通话："+data.getBeginTime());

        // Here the duration is a String. When it is empty the whole duration view is hidden
        // instead of showing a placeholder.
        if (CommonUtils.notEmpty(data.getTimeSumCalled())) {
            holder.mDuration.setVisibility(View.VISIBLE);
            holder.mDuration.setText("通话时长：" + CommonUtils.transferSecond(data.getTimeSumCalled()));
        } else {
            holder.mDuration.setVisibility(View.GONE);
        }
        // The group name and its icon are shown or hidden together, depending only on whether the
        // name is non-empty.
        if (CommonUtils.notEmpty(data.getGroupName())) {
            holder.mGroupName.setVisibility(View.VISIBLE);
            holder.mGroupImg.setVisibility(View.VISIBLE);
            holder.mGroupName.setText(data.getGroupName());
        } else {
            holder.mGroupName.setVisibility(View.GONE);
            holder.mGroupImg.setVisibility(View.GONE);
        }
        // The record button's style is reset each bind; bounds are set first because
        // setCompoundDrawables uses the drawable's existing bounds.
        holder.mRecord.setTextColor(ContextCompat.getColor(mContext, R.color.text_new_light_gray));
        Drawable recordDraw =
                mContext.getResources().getDrawable(R.drawable.sound_phone);
        recordDraw.setBounds(0, 0, recordDraw.getMinimumWidth(),
                recordDraw.getMinimumHeight());
        holder.mRecord.setCompoundDrawables(recordDraw, null, null, null);
        // record gets the whole PhoneUnit, not separate id and number strings.
        holder.mRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mCallbackListener) {
                    if (null != mCallbackListener)
                        mCallbackListener.record(data);
                }
            }
        });
        holder.mPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mCallbackListener)
                    mCallbackListener.phoneCall(data.getAni(),data.getClueId());
            }
        });
        // Only isImportant equal to 1 shows the marked icon.
        if (data.getIsImportant() == 1) {
            holder.mImportant.setImageResource(R.drawable.mark_important);
        } else {
            holder.mImportant.setImageResource(R.drawable.unmark_important);
        }
        // Both the star icon and its layout call markImportant with the unit and do not check for
        // null, so the listener must be set before a star is tapped.
        holder.mImportant.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mCallbackListener.markImportant(data);
            }
        });
        holder.mImportantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mCallbackListener.markImportant(data);
            }
        });
        return convertView;
    }

    /**
     * Holds the looked-up row views; it is stored as the view tag and read back when a view is
     * reused.
     */
    private static class ViewHolder {
        public TextView mPhoneNum;
        public TextView mLastTime;
        public TextView mDuration;
        public TextView mFeedback;
        public TextView mRecord;
        public TextView mPhoneCall;
        public TextView mCallType;
        public ImageView mImportant;
        private View mTopView;
        private LinearLayout mImportantLayout;
        public TextView mGroupName;
        public ImageView mGroupImg;
    }

    /**
     * Row actions for this list: recording, calling and starring.
     */
    public interface PhoneListCallBack {
        void record(PhoneUnit phoneUnit);

        void phoneCall(String tel,String clueId);

        void markImportant(PhoneUnit clue);

    }

    /**
     * Stays null until setPhoneListListener is called; only the record and call handlers test it
     * before use.
     */
    private PhoneListCallBack mCallbackListener;

    public void setPhoneListListener(PhoneListCallBack listener) {
        this.mCallbackListener = listener;
    }
}

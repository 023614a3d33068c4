/*
 * Lists clue package entries (CluesPackageModel.CluesPackageModelUnit). Each row shows a phone
 * number, the last contact time, the talk duration, the package condition and a star mark, along
 * with record and call actions. setData replaces the items and addData appends to them; each
 * notifies the list view. getView rebinds every field of a recycled row, shows a top spacer only
 * at position 0, and forwards taps to the CluesPackageCallback given to setListener. The record
 * and call callbacks receive the clue id and the phone number in opposite argument orders.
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

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.model.CluesPackageModel;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 线索包列表
 */

public class CluesPackageAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Created in the constructor, so getCount works before any data is set.
     */
    private List<CluesPackageModel.CluesPackageModelUnit> mDataList;
    private CluesPackageCallback mCallbackListener;

    public CluesPackageAdapter(Context mContext) {
        this.mContext = mContext;
        mDataList = new ArrayList<>();
    }

    /**
     * Empties the current items and copies in every element of list. A null list makes addAll
     * throw NullPointerException.
     */
    public void setData(List<CluesPackageModel.CluesPackageModelUnit> list) {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing items, so the new items take positions from the old count onward.
     */
    public void addData(List<CluesPackageModel.CluesPackageModelUnit> list) {
        if (mDataList == null) {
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
    public Object getItem(int i) {
        return mDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The position must lie between 0 and getCount() minus 1; otherwise the list throws
     * IndexOutOfBoundsException.
     */
    public String getClueId(int i) {
        return mDataList.get(i).getClueId();
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final CluesPackageModel.CluesPackageModelUnit data = mDataList.get(i);
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_clues_package, null);
            holder.mPhoneNum = (TextView) view.findViewById(R.id.phone_num);
            holder.mLastTime = (TextView) view.findViewById(R.id.phone_time);
            holder.mDuration = (TextView) view.findViewById(R.id.phone_dur);
            holder.mRecord = (TextView) view.findViewById(R.id.record_sound_phone);
            holder.mPhoneCall = (TextView) view.findViewById(R.id.phone_call_phone);
            holder.mPayType = (TextView) view.findViewById(R.id.pay_type);
            holder.mTopView = view.findViewById(R.id.first_top_view);
            holder.mImportant = (ImageView) view.findViewById(R.id.mark_important);
            holder.mImportantLayout = (LinearLayout) view.findViewById(R.id.mark_important_layout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The else branch is required because a view recycled from position 0 would otherwise keep
        // the spacer at a lower row.
        if (i == 0) {
            holder.mTopView.setVisibility(View.VISIBLE);
        } else {
            holder.mTopView.setVisibility(View.GONE);
        }
        holder.mPhoneNum.setText(data.getTel());
        String lastTime = CommonUtils.notEmpty(data.getLastContactTime()) ? data.getLastContactTime() : "暂无";
        holder.mLastTime.setText("上次通话：" + lastTime);
        String time;
        // getCallerTime is formatted only when it is positive. A value of 0 or below shows the
        // placeholder instead of a zero duration.
        if (data.getCallerTime() > 0) {
            time = CommonUtils.transferSecond(data.getCallerTime());
        } else {
            time = "暂无";
        }
        // An empty condition is shown as "无" inside the formatted label.
        String payType = CommonUtils.isEmpty(data.getCondition()) ? "无" : data.getCondition();
        holder.mPayType.setText(String.format("线索包条件：%s", payType));
        holder.mDuration.setText("通话时长：" + time);
        holder.mRecord.setTextColor(ContextCompat.getColor(mContext, R.color.text_new_light_gray));
        // The drawable is loaded again on every bind. setCompoundDrawables draws a drawable using
        // its bounds, so the bounds are set to the minimum size first; without this, the icon
        // would have no size and would not appear.
        final Drawable drawableRecord = mContext.getResources().getDrawable(R.drawable.sound_phone);
        drawableRecord.setBounds(0, 0, drawableRecord.getMinimumWidth(), drawableRecord.getMinimumHeight());
        holder.mRecord.setCompoundDrawables(drawableRecord, null, null, null);
        // record receives the clue id first and then the number.
        holder.mRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mCallbackListener) {
                    mCallbackListener.record(data.getClueId(), data.getTel());
                }
            }
        });
        // phoneCall receives the number first and then the clue id, which is the reverse of
        // record.
        holder.mPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != mCallbackListener) {
                    mCallbackListener.phoneCall(data.getTel(), data.getClueId());
                }
            }
        });

        // Only a star value of exactly 1 shows the marked icon; any other value shows the unmarked
        // icon.
        if (data.getStar() == 1) {
            holder.mImportant.setImageResource(R.drawable.mark_important);
        } else {
            holder.mImportant.setImageResource(R.drawable.unmark_important);
        }
        holder.mImportant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallbackListener.markImportant(data);
            }
        });

        // The surrounding layout also triggers markImportant, and before doing so it reports an
        // analytics event through MobclickAgent.onEvent. A tap on the icon itself is handled by
        // the icon's own listener, which logs nothing.
        holder.mImportantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(mContext, "wode_wodeqianbao_chongzhi");
                mCallbackListener.markImportant(data);
            }
        });

        return view;
    }

    /**
     * Caches the row's child views, including the top spacer and the layout around the mark icon.
     */
    private static class ViewHolder {
        public TextView mPhoneNum;
        public TextView mLastTime;
        public TextView mDuration;
        public TextView mRecord;
        public TextView mPhoneCall;
        public TextView mPayType;
        public ImageView mImportant;

        private View mTopView;
        private LinearLayout mImportantLayout;
    }

    /**
     * Implemented by the screen that owns the list. Each method receives values from the row that
     * was tapped.
     */
    public interface CluesPackageCallback {
        void record(String clueId, String tel);

        void phoneCall(String tel, String clueId);

        void markImportant(CluesPackageModel.CluesPackageModelUnit data);
    }

    public void setListener(CluesPackageCallback listener) {
        this.mCallbackListener = listener;
    }
}

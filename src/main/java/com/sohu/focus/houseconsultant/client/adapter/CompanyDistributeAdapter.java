/*
 * Adapts a list of CompanyDistributeUnit entries for a ListView. Each row shows a phone number,
 * the last contact time and the call duration, and has feedback, recording, call and star buttons.
 * setData replaces the backing list and addData appends to it, and both call notifyDataSetChanged
 * so the list asks getCount and getView again. Rows are recycled through a ViewHolder kept in the
 * view's tag, and getView rebinds every field and listener on each call. Button taps go to the one
 * CompanyDistributeCallBack given to setListener.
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
import com.sohu.focus.houseconsultant.client.model.CompanyDistributeModel;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class CompanyDistributeAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to resolve colors and drawables in getView.
     */
    private Context mContext;
    /**
     * The constructor makes this list non-null, and every read goes through it, so getCount,
     * getItem and getView all see the same entries.
     */
    private List<CompanyDistributeModel.CompanyDistributeUnit> mDataList;

    public CompanyDistributeAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * 刷新数据
     *
     * @param dataList
     */
    public void setData(List<CompanyDistributeModel.CompanyDistributeUnit> dataList) {
        if (mDataList == null)
            mDataList = new ArrayList<>();
        // Clearing first makes this a replace and not an append: three current rows followed by
        // setData with two entries leaves two rows.
        if (mDataList.size() > 0) {
            mDataList.clear();
        }
        // addAll copies the element references into this list, so later changes to the caller's
        // list do not change the rows; a null dataList throws NullPointerException here.
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * 添加更多数据
     *
     * @param dataList
     */
    public void addData(List<CompanyDistributeModel.CompanyDistributeUnit> dataList) {
        if (mDataList == null)
            mDataList = new ArrayList<>();
        // Appends without removing duplicates: ten rows plus a page of ten gives twenty, and an
        // entry sent twice shows twice.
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
        // The id is just the position, so it is not stable across setData or addData.
        return position;
    }

    /**
     * The index must be in 0..getCount()-1; otherwise the list get throws
     * IndexOutOfBoundsException.
     */
    public String getClueId(int index) {
        return mDataList.get(index).getClueId();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Final so the click listeners below capture this row's entry; they are set again on every
        // bind, so a recycled view never reports the entry it showed before.
        final CompanyDistributeModel.CompanyDistributeUnit data = mDataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with a null parent ignores the layout_ attributes on the row's root
            // element.
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_company_distribute, null);
            holder.mPhoneNum = (TextView) convertView.findViewById(R.id.phone_num);
            holder.mLastTime = (TextView) convertView.findViewById(R.id.phone_time);
            holder.mDuration = (TextView) convertView.findViewById(R.id.phone_dur);
            holder.mFeedback = (TextView) convertView.findViewById(R.id.feedback);
            holder.mRecord = (TextView) convertView.findViewById(R.id.record_sound_phone);
            holder.mPhoneCall = (TextView) convertView.findViewById(R.id.phone_call_phone);
            holder.mImportant = (ImageView) convertView.findViewById(R.id.mark_important);
            holder.mTopView = convertView.findViewById(R.id.first_top_view);
            holder.mImportantLayout = (LinearLayout) convertView.findViewById(R.id.mark_important_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches are needed because a recycled view keeps the visibility it had at its
        // earlier position; only row 0 shows the top spacer.
        if (position == 0) {
            holder.mTopView.setVisibility(View.VISIBLE);
        } else {
            holder.mTopView.setVisibility(View.GONE);
        }
        holder.mPhoneNum.setText(data.getTel());
        // An empty last contact time falls back to the "暂无" text so a recycled row never keeps an
        // older time.
        if (CommonUtils.notEmpty(data.getLastContactTime())) {
            holder.mLastTime.setText("上次通话："+data.getLastContactTime());
        } else {
            holder.mLastTime.setText("上次通话：暂无");
        }
        // Only a positive callerTime is formatted through CommonUtils.transferSecond; zero or a
        // negative value shows "暂无".
        if (data.getCallerTime() > 0) {
            holder.mDuration.setText("通话时长：" + CommonUtils.transferSecond(data.getCallerTime()));
        } else {
            holder.mDuration.setText("通话时长：暂无");
        }
        holder.mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mCallbackListener) {
                    // Feedback passes clueId first and tel second.
                    mCallbackListener.feedBack(data.getClueId(), data.getTel());
                }
            }
        });
        // The record button's color and icon are reset on every bind. setBounds must come before
        // setCompoundDrawables, because that method draws the drawable at the bounds it already
        // has.
        holder.mRecord.setTextColor(ContextCompat.getColor(mContext, R.color.text_new_light_gray));
        Drawable recordDraw =
                mContext.getResources().getDrawable(R.drawable.sound_phone);
        recordDraw.setBounds(0, 0, recordDraw.getMinimumWidth(),
                recordDraw.getMinimumHeight());
        holder.mRecord.setCompoundDrawables(recordDraw, null, null, null);

        holder.mRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mCallbackListener)
                    mCallbackListener.record(data.getClueId(), data.getTel());
            }
        });
        holder.mPhoneCall.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mCallbackListener)
                    mCallbackListener.phoneCall(data.getTel(),data.getClueId());
            }
        });
        // Only a star value of exactly 1 shows the marked icon; any other value shows the unmarked
        // one.
        if (data.getStar() == 1) {
            holder.mImportant.setImageResource(R.drawable.mark_important);
        } else {
            holder.mImportant.setImageResource(R.drawable.unmark_important);
        }
        // The star icon and its surrounding layout both send the whole unit to markImportant.
        // Neither checks for a null listener, so setListener must be called before a star is
        // tapped.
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
     * Caches the findViewById results so a recycled row is bound without looking its views up
     * again.
     */
    private static class ViewHolder {
        public TextView mPhoneNum;
        public TextView mLastTime;
        public TextView mDuration;
        public TextView mFeedback;
        public TextView mRecord;
        public TextView mPhoneCall;
        public ImageView mImportant;
        private View mTopView;
        private LinearLayout mImportantLayout;
    }

    /**
     * Receives the row actions; each method gets identifiers from the tapped row's entry.
     */
    public interface CompanyDistributeCallBack {
        void record(String clueId, String tel);

        void phoneCall(String tel,String clueId);

        void feedBack(String clueId, String tel);

        void markImportant(CompanyDistributeModel.CompanyDistributeUnit clue);

    }

    /**
     * Null until setListener is called. The feedback, record and call handlers skip the call while
     * it is null.
     */
    private CompanyDistributeCallBack mCallbackListener;

    public void setListener(CompanyDistributeCallBack listener) {
        this.mCallbackListener = listener;
    }
}

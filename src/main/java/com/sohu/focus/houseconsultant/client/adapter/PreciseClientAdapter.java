/*
 * Adapts a list of PreciseClientUnit entries for a ListView. Each row shows a phone number, the
 * last contact time, the call duration and a payment line built from the pay type and amount.
 * setData replaces the backing list and addData appends to it, each followed by
 * notifyDataSetChanged. getView binds every field and attaches the appeal, recording, call and
 * star listeners. Last it checks isAppeal: a value of 0 grays out the buttons and removes their
 * listeners, and any other value restores the normal style. The taps go to the
 * PreciseClientCallback given to setListener, and a tap on the star's layout also logs an
 * analytics event through MobclickAgent.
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
import com.sohu.focus.houseconsultant.client.model.PreciseClientModel;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PreciseClientAdapter extends BaseAdapter {

    /**
     * Used for inflating rows, resolving colors and drawables, and as the analytics event context.
     */
    private Context mContext;
    /**
     * Created in the constructor, so getCount and the index-based getters can read it at once.
     */
    private List<PreciseClientModel.PreciseClientUnit> mDataList;

    public PreciseClientAdapter(Context context) {
        this.mContext = context;
        mDataList = new ArrayList<>();
    }

    /**
     * 刷新数据
     *
     * @param dataList
     */
    public void setData(List<PreciseClientModel.PreciseClientUnit> dataList) {
        if (mDataList == null)
            mDataList = new ArrayList<>();
        // Clearing before addAll makes setData a full replacement; passing null throws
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
    public void addData(List<PreciseClientModel.PreciseClientUnit> dataList) {
        if (mDataList == null)
            mDataList = new ArrayList<>();
        // Appends after existing rows, keeping duplicates.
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
        // Position is used as the id, so ids are not stable across data changes.
        return position;
    }

    public String getClueId(int index) {
        // The index must be within the current list size.
        return mDataList.get(index).getClueId();
    }

    public int getAppeal(int index) {
        // Returns the raw isAppeal flag; getView treats 0 as the disabled state and any other
        // value as enabled.
        return mDataList.get(index).getIsAppeal();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Final so each listener created below captures this row's entry.
        final PreciseClientModel.PreciseClientUnit data = mDataList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_precise_client_layout, null);
            holder.mPhoneNum = (TextView) convertView.findViewById(R.id.phone_num);
            holder.mLastTime = (TextView) convertView.findViewById(R.id.phone_time);
            holder.mDuration = (TextView) convertView.findViewById(R.id.phone_dur);
            holder.mAppeal = (TextView) convertView.findViewById(R.id.appeal);
            holder.mRecord = (TextView) convertView.findViewById(R.id.record_sound_phone);
            holder.mPhoneCall = (TextView) convertView.findViewById(R.id.phone_call_phone);
            holder.mPayType = (TextView) convertView.findViewById(R.id.pay_type);
            holder.mStatus = (TextView) convertView.findViewById(R.id.phone_status);
            holder.mTopView = convertView.findViewById(R.id.first_top_view);
            holder.mImportant = (ImageView) convertView.findViewById(R.id.mark_important);
            holder.mImportantLayout = (LinearLayout) convertView.findViewById(R.id.mark_important_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The spacer shows only on row 0; it is set both ways because of view recycling.
        if (position == 0) {
            holder.mTopView.setVisibility(View.VISIBLE);
        } else {
            holder.mTopView.setVisibility(View.GONE);
        }
        holder.mPhoneNum.setText(data.getTel());
        // Placeholder used when the last contact time is empty.
        String showData = "暂无";
        if (CommonUtils.notEmpty(data.getLastContactTime())) {
            showData = data.getLastContactTime();
        }
        holder.mLastTime.setText("上次通话："+showData);
        // Computed here but applied later, when the duration text is set after the pay type.
        String showTime = "暂无";
        if (data.getCallerTime() > 0) {
            showTime= CommonUtils.transferSecond(data.getCallerTime());
        }
        // Pay type 1 shows the amount in 焦币 and 3 shows it in 积分; for example, type 3 with amount
        // 50 gives "支付方式：50积分". Type 2 always shows 0 焦币 whatever the amount, and any other type
        // clears the text so a recycled row shows no stale payment.
        if (data.getPayType() == 1) {
            holder.mPayType.setText("支付方式：" +data.getAmount()+ "焦币");
        } else if (data.getPayType() == 3) {
            holder.mPayType.setText("支付方式：" + data.getAmount() + "积分");
        } else if (data.getPayType() == 2) {
            holder.mPayType.setText("支付方式：" + 0+"焦币");
        } else {
            holder.mPayType.setText("");
        }
        holder.mDuration.setText("通话时长：" +showTime);
        holder.mAppeal.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mCallbackListener) {
                    // Appeal passes clueId then tel.
                    mCallbackListener.appeal(data.getClueId(), data.getTel());
                }
            }
        });
        // This record style is replaced below by grayBtn or blackBtn, since one of them always
        // runs.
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
        // A star value of exactly 1 shows the marked icon; this can be replaced below by the gray
        // star when isAppeal is 0.
        if (data.getStar() == 1) {
            holder.mImportant.setImageResource(R.drawable.mark_important);
        } else {
            holder.mImportant.setImageResource(R.drawable.unmark_important);
        }
        holder.mImportant.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mCallbackListener.markImportant(data);
            }
        });
        // Unlike the icon handler, a tap on the layout first logs a MobclickAgent event and then
        // calls markImportant. Neither handler checks the listener for null.
        holder.mImportantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                MobclickAgent.onEvent(mContext,"wode_wodeqianbao_chongzhi");
                mCallbackListener.markImportant(data);
            }
        });
        // This block must run after every listener above is attached: the null listeners set here
        // override them, and moving it earlier would leave a disabled row clickable.
        if (data.getIsAppeal() == 0) {// isAppeal 为 0 时显示状态文字，按钮置灰并取消点击
            holder.mStatus.setVisibility(View.VISIBLE);
            grayBtn(holder.mAppeal,R.drawable.appeal_gray);
            grayBtn(holder.mRecord,R.drawable.sound_phone_gray);
            grayBtn(holder.mPhoneCall, R.drawable.phone_gray_light);
            holder.mImportant.setImageResource(R.drawable.mark_important_gray);
            holder.mImportant.setOnClickListener(null);
            holder.mImportantLayout.setOnClickListener(null);
        } else {
            holder.mStatus.setVisibility(View.GONE);
            blackBtn(holder.mAppeal,R.drawable.appeal);
            blackBtn(holder.mRecord,R.drawable.sound_phone);
            blackBtn(holder.mPhoneCall, R.drawable.phone_client);
        }
        return convertView;
    }

    /**
     * Applies the disabled look to a button: the text_unclick color, the given icon with bounds
     * set, and its click listener removed.
     */
    private void grayBtn(TextView tv,int drawable) {
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.text_unclick));
        Drawable recordDraw =
                mContext.getResources().getDrawable(drawable);
        recordDraw.setBounds(0, 0, recordDraw.getMinimumWidth(),
                recordDraw.getMinimumHeight());
        tv.setCompoundDrawables(recordDraw, null, null, null);
        tv.setOnClickListener(null);
    }
    /**
     * Applies the enabled look but leaves the listener as it is, so it relies on getView having
     * attached the listener first.
     */
    private void blackBtn(TextView tv,int drawable) {
        tv.setTextColor(ContextCompat.getColor(mContext, R.color.text_new_gray));
        Drawable recordDraw =
                mContext.getResources().getDrawable(drawable);
        recordDraw.setBounds(0, 0, recordDraw.getMinimumWidth(),
                recordDraw.getMinimumHeight());
        tv.setCompoundDrawables(recordDraw, null, null, null);
    }


    /**
     * Holds the looked-up row views, kept as the view tag so they are found only once per inflated
     * row.
     */
    private static class ViewHolder {
        public TextView mPayType;
        public TextView mPhoneNum;
        public TextView mLastTime;
        public TextView mDuration;
        public TextView mAppeal;
        public TextView mRecord;
        public TextView mPhoneCall;
        public TextView mStatus;
        public ImageView mImportant;
        private View mTopView;
        private LinearLayout mImportantLayout;
    }

    /**
     * Row actions for this list; appeal takes the place of the other adapters' feedback.
     */
    public interface PreciseClientCallback {
        void record(String clueId, String tel);

        void phoneCall(String tel,String clueId);

        void appeal(String clueId, String tel);

        void markImportant(PreciseClientModel.PreciseClientUnit clue);

    }

    /**
     * Stays null until setListener is called; the appeal, record and call handlers check it, and
     * the two star handlers call it directly.
     */
    private PreciseClientCallback mCallbackListener;

    public void setListener(PreciseClientCallback listener) {
        this.mCallbackListener = listener;
    }
}

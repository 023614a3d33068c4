/*
 * Pops up a "more" menu for one call record (PhoneUnit) above an anchor view, offering a trace
 * entry and a recording entry, each of which a constructor flag can hide. The constructor runs
 * initFunctionTypeNum first, because initView reads the flags and the resulting count.
 * setPopConfig runs last, because it measures the inflated view to get popupWidth and popupHeight,
 * which showUpLeft and showUpCenter use for placement. Each entry starts an activity with data
 * from mData and then sends a notifyOnBind code tagged with PhoneListActivity's class string.
 */
package com.sohu.focus.houseconsultant.client.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.ClientTraceActivity;
import com.sohu.focus.houseconsultant.client.activity.PhoneListActivity;
import com.sohu.focus.houseconsultant.client.model.PhoneUnit;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.AudioPlayActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;

/**
 * 客户页面“更多”
 */
public class PhonePopUpWindow extends PopupWindow {
    private View parentView;
    private Context mContext;
    private PhoneUnit mData;

    private TextView mAddClient;
    private TextView mHoverRB;
    private TextView mVoiceRB;
    private TextView mDeleteRB;
    private View mAddClientLine;

    private boolean isShowVoice = true;
    private boolean isShowHover = true;
    /**
     * Count of visible feature entries: it starts at 2 and loses one for each hidden feature, so
     * it ends at 2, 1 or 0; it picks the delete background and the horizontal offset in
     * showUpLeft.
     */
    private int mFunctionTypeNum = 2;

    private int popupWidth;
    private int popupHeight;

    public PhonePopUpWindow(Context context, boolean isHaveHover, boolean isHaveVoice, PhoneUnit data) {
        super(context);
        this.mContext = context;
        this.mData = data;
        this.mContext = context;
        initFunctionTypeNum(isHaveHover, isHaveVoice);
        initView(context);
        setPopConfig();
    }

    /**
     * 根据是否显示轨迹和录音计算功能数
     * @param isHaveHover 是否显示轨迹
     * @param isHaveVoice 是否显示录音
     */
    private void initFunctionTypeNum(boolean isHaveHover, boolean isHaveVoice) {
        isShowHover = isHaveHover;
        isShowVoice = isHaveVoice;
        if(!isShowHover) {
            mFunctionTypeNum--;
        }
        if(!isShowVoice) {
            mFunctionTypeNum--;
        }
    }

    private void initView(Context context) {
        // Inflated with no parent; setContentView at the end of this method hands the view to the
        // popup. Delete, add-customer and the voice divider are hidden up front regardless of the
        // flags.
        parentView = View.inflate(context, R.layout.layout_client_more_popup_window, null);
        LinearLayout linearLayout = (LinearLayout) parentView.findViewById(R.id.client_more_area_rg);
        mAddClient = (TextView) parentView.findViewById(R.id.client_more_add_customer);
        mHoverRB = (TextView) parentView.findViewById(R.id.client_more_hover);
        mVoiceRB = (TextView)parentView.findViewById(R.id.client_more_voice);
        mDeleteRB = (TextView) parentView.findViewById(R.id.client_more_delete);
        mAddClientLine = parentView.findViewById(R.id.client_more_add_customer_line);

        mDeleteRB.setVisibility(View.GONE);
        mAddClient.setVisibility(View.GONE);
        mAddClientLine.setVisibility(View.GONE);
        parentView.findViewById(R.id.client_more_voice_line).setVisibility(View.GONE);

        // 判断是否具有轨迹功能,决定是否显示轨迹功能
        if(!isShowHover){
            mHoverRB.setVisibility(View.GONE);
            parentView.findViewById(R.id.client_more_hover_line).setVisibility(View.GONE);
        }

        // 判断是否具有录音功能,决定是否显示录音功能
        if(!isShowVoice){
            mVoiceRB.setVisibility(View.GONE);
            parentView.findViewById(R.id.client_more_voice_line).setVisibility(View.GONE);
        }

        // 只有一项功能时,删除按钮使用全边框背景
        if(mFunctionTypeNum == 1){
            mDeleteRB.setBackgroundResource(R.drawable.selector_client_more_delete_all);
        }

        mHoverRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the trace screen keyed by mData.getAni(), then sends code 1027 to
                // PhoneListActivity listeners.
                Intent intent = new Intent(mContext, ClientTraceActivity.class);
                intent.putExtra("phoneNum", mData.getAni());
                mContext.startActivity(intent);
                AppApplication.getInstance().notifyOnBind(new BindReslut(),
                        1027,
                        PhoneListActivity.class.toString());
            }
        });

        mVoiceRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the logged-in uid, the fixed type "audio_400" and the record's begin
                // time, number and download URL, so AudioPlayActivity receives everything about
                // this call's recording.
                Intent intent = new Intent(mContext, AudioPlayActivity.class);
                intent.putExtra("brokerId", AccountManger.getInstance().getUid());
                intent.putExtra("type", "audio_400");
                intent.putExtra("beginTime", mData.getBeginTime());
                intent.putExtra("phoneNum", mData.getAni());
                intent.putExtra("downloadUrl", mData.getDownloadUrl());
                mContext.startActivity(intent);
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 1027,PhoneListActivity.class.toString());
            }
        });

        mDeleteRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Delete does no work here beyond sending code 1026 to PhoneListActivity
                // listeners.
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 1026,PhoneListActivity.class.toString());
            }
        });

        mAddClient.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }

        });

        setContentView(parentView);
    }

    private void setPopConfig() {
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);

        this.setAnimationStyle(R.style.ClientMorePopAnim);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);

        // measure(0, 0) is an UNSPECIFIED spec on both axes, so the view reports its natural
        // wrap-content size before it is ever shown.
        parentView.measure(0, 0);
        popupHeight = parentView.getMeasuredHeight();
        popupWidth = parentView.getMeasuredWidth();
    }

    public void showUpLeft(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location); //获取view在整个屏幕的坐标
        int x;
        // Shifts the popup left of the anchor's left edge by a fraction of its width: with
        // popupWidth 320, two entries give 160, one entry gives 10 (320/32), and zero entries keep
        // 160.
        int locX = popupWidth*1/2;
        if(mFunctionTypeNum == 2) { //显示两个tab
            locX = popupWidth/2;
        } else if(mFunctionTypeNum == 1) { //显示一个tab
            locX = popupWidth/32;
        }
        x = location[0] - locX;
        // Places the popup's bottom edge on the anchor's top edge, so it opens above the view.
        int y = location[1] - popupHeight;
        if (!(PhonePopUpWindow.this instanceof PopupWindow)) {
            this.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, v, Gravity.NO_GRAVITY, x, y);
        }
    }

    public void showUpCenter(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location); //获取view在整个屏幕的坐标
        // Centres the popup horizontally on the anchor: an anchor at x 100 with width 200 and
        // popupWidth 120 gives 100 + 100 - 60 = 140.
        int x = location[0] + v.getWidth() / 2 - popupWidth / 2;
        int y = location[1] - popupHeight;

        if (!(PhonePopUpWindow.this instanceof PopupWindow)) {
            this.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, v, Gravity.NO_GRAVITY, x, y);
        }
    }
}

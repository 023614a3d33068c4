/*
 * Builds a popup of up to three actions (trace, voice, delete) for one client record. The
 * constructor first counts and stores which optional actions are shown, then inflates the layout,
 * hides the unused rows and wires the clicks, and last configures the window and measures its
 * content. The trace action opens ClientTraceActivity and the voice action opens
 * AudioPlayActivity, each with ids from the record. The delete action only sends an event through
 * AppApplication.notifyOnBind. The measured width and height are used by the two show methods to
 * place the popup above an anchor view.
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
import com.sohu.focus.houseconsultant.client.fragment.HomeClientFragment;
import com.sohu.focus.houseconsultant.client.model.ClientModel;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.AudioPlayActivity;

/**
 * Description:查看更多Popupwindow
 */

public class ClientMorePopupWindow extends PopupWindow {
    /**
     * //消息功能个数
     */
    private int mFunctionTypeNum = 3;
    /**
     * //是否显示语音
     */
    private boolean isShowVoice = true;
    /**
     * //是否显示热点
     */
    private boolean isShowHover = true;
    private View parentView;
    private Context mContext;
    private TextView mDeleteRB;
    private TextView mHoverRB;
    private TextView mVoiceRB;
    private int popupWidth;
    private int popupHeight;
    /**
     * Client record whose mobile, clue, broker and contact ids fill the intents and the delete
     * event.
     */
    private ClientModel.ClientData mData;

    public ClientMorePopupWindow(Context context, boolean isShowHover, boolean isShowVoice, ClientModel.ClientData data) {
        super(context);
        mData = data;
        mContext = context;
        // Order matters: initView reads the flags and count set here, and setPopConfig measures
        // the parentView that initView inflates.
        initFunctionTypeNum(isShowHover, isShowVoice);
        initView(context);
        setPopConfig();
    }

    /**
     * //初始化功能返回中
     *
     * @param isShowVoice
     * @param isShowHover
     */
    private void initFunctionTypeNum(boolean isShowHover, boolean isShowVoice) {
        this.isShowHover = isShowHover;
        this.isShowVoice = isShowVoice;
        // The count starts at 3 and drops by one per hidden action, so hiding both gives 1,
        // leaving only delete.
        if (!this.isShowHover) {
            mFunctionTypeNum--;
        }
        if (!this.isShowVoice) {
            mFunctionTypeNum--;
        }
    }

    /**
     * //初始化view
     */
    private void initView(Context context) {
        // Inflated with a null parent, so it is measured later with explicit specs rather than
        // parent layout params.
        parentView = View.inflate(context, R.layout.layout_client_more_popup_window, null);
        LinearLayout mRadioGroup = (LinearLayout) parentView.findViewById(R.id.client_more_area_rg);
        mHoverRB = (TextView) parentView.findViewById(R.id.client_more_hover);
        mVoiceRB = (TextView) parentView.findViewById(R.id.client_more_voice);
        mDeleteRB = (TextView) parentView.findViewById(R.id.client_more_delete);

        //隐藏不需要功能
        if (!isShowHover) {
            // Each hidden action also hides its divider line, so no stray separator is left
            // between rows.
            mHoverRB.setVisibility(View.GONE);
            (parentView.findViewById(R.id.client_more_hover_line)).setVisibility(View.GONE);
        }
        if (!isShowVoice) {
            mVoiceRB.setVisibility(View.GONE);
            (parentView.findViewById(R.id.client_more_voice_line)).setVisibility(View.GONE);
        }
        //单功能只有删除
        if (mFunctionTypeNum == 1) {
            // With delete as the sole entry, it gets a different background drawable.
            mDeleteRB.setBackgroundResource(R.drawable.selector_client_more_delete_all);
        }

        mHoverRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, ClientTraceActivity.class);
                intent.putExtra("phoneNum", mData.getMobile());
                intent.putExtra("clueId", mData.getClueId());
                mContext.startActivity(intent);
                // After starting the activity, an empty BindReslut is posted with code 1025,
                // tagged with HomeClientFragment's class name; the voice action posts the same
                // event.
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 1025, HomeClientFragment.class.toString());
            }
        });
        mVoiceRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, AudioPlayActivity.class);
                intent.putExtra("brokerId", mData.getBrokerId());
                intent.putExtra("clueId", mData.getClueId());
                // The contact id is sent under the key "contractId", which the receiving activity
                // must use as written.
                intent.putExtra("contractId", mData.getContactId());
                intent.putExtra("phoneNum", mData.getMobile());
                mContext.startActivity(intent);
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 1025, HomeClientFragment.class.toString());
            }
        });
        mDeleteRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BindReslut reslut = new BindReslut();
                // The clue id travels in the accessToken field and the contact id as a string in
                // value, so the receiver of code 1024 must read them from those fields.
                reslut.setAccessToken(mData.getClueId());
                reslut.setValue(String.valueOf(mData.getContactId()));
                AppApplication.getInstance().notifyOnBind(reslut,1024,HomeClientFragment.class.toString());
            }
        });


        this.setContentView(parentView);
    }

    /**
     * //设置PopupWindow的 一些配置属性
     */
    private void setPopConfig() {
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.ClientMorePopAnim);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);//trans bg to full touchable
        this.setOutsideTouchable(true);// let touch can outside widget and dismiss it
        // A spec of 0 is UNSPECIFIED mode, so the content reports its natural size before the
        // window is ever shown.
        parentView.measure(0, 0);
        popupHeight = parentView.getMeasuredHeight();
        popupWidth = parentView.getMeasuredWidth();
    }

    public void showUpLeft(View showView) {
        int[] location = new int[2];
        showView.getLocationOnScreen(location);
        // Shifts the popup left by a share of its width that depends on the action count; for a
        // width of 300 that is 200 with three actions, 150 with two and 9 with one (300/32 in
        // integer math). The popup's bottom sits 20 px above the anchor's top.
        int upLeftLocationX = 2 * popupWidth / 3;
        if (mFunctionTypeNum == 2) {
            upLeftLocationX = popupWidth / 2;
        } else if (mFunctionTypeNum == 1) {
            upLeftLocationX = popupWidth / 32;
        }
        VdsAgent.showAtLocation(this, showView, Gravity.NO_GRAVITY, location[0] - upLeftLocationX, location[1] - popupHeight - 20);
    }
    public void showUpCenter(View showView) {
        int[] location = new int[2];
        showView.getLocationOnScreen(location);
        // Centres the popup over the anchor: an anchor at x 100 and 80 wide with a popup 200 wide
        // gives x 100+40-100 = 40, and the bottom touches the anchor's top with no gap.
        int upLeftLocationX = showView.getWidth()/2;
        VdsAgent.showAtLocation(this, showView, Gravity.NO_GRAVITY, location[0] + upLeftLocationX - popupWidth/2, location[1] - popupHeight);
    }
}

/*
 * Builds a popup of extra actions for one Tianji client and places it above the tapped view. The
 * constructor counts the options to show, inflates the layout and hides the disabled options, then
 * sets the window properties and measures the content; each step reads state set by the step
 * before it. Clicking an option opens the trace or audio screen with the client's phone number and
 * clue ID, then notifies the application through notifyOnBind with a code and the home fragment's
 * class string. showUpLeft and showUpCenter turn the anchor's screen position and the measured
 * size into window coordinates.
 */
package com.sohu.focus.houseconsultant.tianji.widget;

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
import com.sohu.focus.houseconsultant.client.activity.ClientInfoEditActivity;
import com.sohu.focus.houseconsultant.client.activity.ClientTraceActivity;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.AudioPlayActivity;
import com.sohu.focus.houseconsultant.tianji.fragment.TianjiHomeFragment;
import com.sohu.focus.houseconsultant.tianji.model.TianjiModel;
import com.sohu.focus.houseconsultant.utils.AccountManger;

/**
 * 天机客户的更多操作弹出 Window
 */
public class TianjiPopupWindow extends PopupWindow {

    /**
     * Starts at 3 for hover, voice and delete, then loses one for each hidden flag, so it ranges
     * from 1 to 3; the add-client option is not counted.
     */
    private int mFunctionTypeNum = 3; //显示的功能按钮数量
    private boolean isShowVoice = true; //是否显示语音
    private boolean isShowHover = true; //是否显示追踪
    // 弹窗子类项选项
    private TextView mAddClient;
    private TextView mHoverRB;
    private TextView mVoiceRB;
    private TextView mDeleteRB;

    private View mAddClientLine; //添加客户的横线

    /**
     * popupWidth and popupHeight are measured once in setPopConfig and read by both show methods;
     * they stay 0 until then.
     */
    private int popupWidth;
    private int popupHeight;

    private View parentView; // 弹出窗体的父View
    private Context mContext;

    private TianjiModel.TianjiClientData mData; //客户的数据



    /**
     * Call order matters: initView reads the flags and the count set by initFunctionTypeNum, and
     * setPopConfig measures the view that initView inflates.
     */
    public TianjiPopupWindow(Context context, boolean isHaveHover, boolean isHaveVoice, TianjiModel.TianjiClientData data) {
        super(context);
        this.mContext = context;
        this.mData = data;
        mContext = context;
        initFunctionTypeNum(isHaveHover, isHaveVoice); //初始化判断当前有多少个功能按钮显示
        initView(context);
        setPopConfig();
    }

    /**
     * 初始化选项数量
     */
    private void initFunctionTypeNum(boolean isHaveHover, boolean isHaveVoice){
        isShowHover = isHaveHover;
        isShowVoice = isHaveVoice;
        // Example: hover false and voice true leave the count at 2; both false leave it at 1.
        if(!isShowHover){ //不显示追踪
            mFunctionTypeNum -- ;
        }

        if(!isShowVoice){//不显示语音
            mFunctionTypeNum -- ;
        }
    }

    /**
     * 填充布局文件
     *
     * @param context
     */
    private void initView(final Context context) {
        parentView = View.inflate(context, R.layout.layout_client_more_popup_window, null);
        final LinearLayout layout = (LinearLayout) parentView.findViewById(R.id.client_more_area_rg);
        mAddClient = (TextView) parentView.findViewById(R.id.client_more_add_customer);
        mHoverRB = (TextView) parentView.findViewById(R.id.client_more_hover);
        mVoiceRB = (TextView) parentView.findViewById(R.id.client_more_voice);
        mDeleteRB = (TextView) parentView.findViewById(R.id.client_more_delete);

        mAddClientLine = parentView.findViewById(R.id.client_more_add_customer_line);
        //屏蔽增加客户功能

        mAddClient.setVisibility(View.GONE);
        mAddClientLine.setVisibility(View.GONE);


        if(!isShowHover){
            mHoverRB.setVisibility(View.GONE);
            // Each option's divider is hidden along with the option, so no stray separator is
            // left.
            parentView.findViewById(R.id.client_more_hover_line).setVisibility(View.GONE);
        }

        if(!isShowVoice){
            mVoiceRB.setVisibility(View.GONE);
            parentView.findViewById(R.id.client_more_voice_line).setVisibility(View.GONE);
        }

        // When only one counted option remains, delete takes the background meant for a lone item.
        if(mFunctionTypeNum == 1){
            mDeleteRB.setBackgroundResource(R.drawable.selector_client_more_delete_all);
        }

        //屏蔽删除按钮
        mDeleteRB.setVisibility(View.GONE);

        // Opens the trace screen for this client, then broadcasts code 1025; mData must be
        // non-null when the option is tapped.
        mHoverRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before the real work is done.
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, ClientTraceActivity.class);
                intent.putExtra("phoneNum", mData.getTel());
                intent.putExtra("clueId", mData.getClueId());
                mContext.startActivity(intent);
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 1025, TianjiHomeFragment.class.toString());
            }
        });

        mVoiceRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, AudioPlayActivity.class);
                intent.putExtra("brokerId", AccountManger.getInstance().getUid());
                intent.putExtra("clueId", mData.getClueId());
                intent.putExtra("contractId", mData.getClueId());
                mContext.startActivity(intent);
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 1025, TianjiHomeFragment.class.toString());
            }
        });

        mDeleteRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Delete starts no screen and sends code 1024 instead of 1025, so receivers tell
                // it apart by the code.
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 1024, TianjiHomeFragment.class.toString());
            }
        });

        mAddClient.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Builds the intent with the initView parameter, which is the same Context the
                // constructor stored in mContext.
                Intent intent = new Intent(context, ClientInfoEditActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("phone_num", mData.getTel());
                intent.putExtra("name",  mData.getName());
                intent.putExtra("src", 3);
                intent.putExtra("clueId", mData.getClueId());
                mContext.startActivity(intent);
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 1025, TianjiHomeFragment.class.toString());
            }
        });
        // Set after all listeners are attached, so the window shows the fully configured view.
        setContentView(parentView); // 设置显示视图
    }

    /**
     * 设置属性
     */
    private void setPopConfig() {
        // 设置宽、高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true); // 设置可获取焦点
        setAnimationStyle(R.style.ClientMorePopAnim); // 设置显示动画
        // A fully transparent background; on some platform versions, PopupWindow needs a
        // background drawable before outside touches and the back key can dismiss it.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw); // 设置背景；
        setOutsideTouchable(true); // 设置外部可触摸；

        // Measured with unspecified limits before the window is shown, so the size reflects only
        // the options still visible, since views set to GONE take no space.
        parentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupHeight = parentView.getMeasuredHeight();
        popupWidth = parentView.getMeasuredWidth();
    }

    /**
     * 在父布局的左上方显示popupwindow
     *
     * @param v
     *            该popupwindow要关联的View
     */
    public void showUpLeft(View v) {
        int[] loc = new int[2];
        // 获取点击View在屏幕内的坐标值
        v.getLocationOnScreen(loc);
        int x = 0;
        // The offsets are in pixels, not dp. With loc[0]=500 and popupWidth=300, three options
        // give x=500-200+63=363 and two give 413. One option gives 500-9+63=554, because 300/32 is
        // 9 in integer division.
        if(mFunctionTypeNum  == 3){
            x = loc[0] - popupWidth * 2 / 3 + 63;
        } else if(mFunctionTypeNum == 2){
            x = loc[0] - popupWidth / 2 + 63;
        } else if(mFunctionTypeNum == 1){
            x = loc[0] - popupWidth / 32 + 63;
        }
        // Places the window 20 pixels above the anchor's top edge; loc[1]=1000 with
        // popupHeight=150 gives y=830.
        int y = loc[1] - popupHeight - 20;
        // 设置Popupwindow显示位置
        if (!(this instanceof PopupWindow)) {
            this.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        } else {
            // Since this class extends PopupWindow, this branch is the one taken, and it passes
            // the same anchor, gravity and coordinates to the agent.
            VdsAgent.showAtLocation((PopupWindow) this, v, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * 在父view的上居中显示
     */
    public void showUpCenter(View v) {
        int[] loc = new int[2];
        // 获取点击View在屏幕内的坐标值
        v.getLocationOnScreen(loc);
        // Centers the popup on the anchor: loc[0]=100, an anchor width of 200 and popupWidth 120
        // give x=100+100-60=140.
        int x = loc[0] + v.getWidth() / 2 - popupWidth / 2;
        // The window sits flush on the anchor's top edge, with no gap, unlike showUpLeft.
        int y = loc[1] - popupHeight;
        // 设置Popupwindow显示位置
        if (!(this instanceof PopupWindow)) {
            this.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, v, Gravity.NO_GRAVITY, x, y);
        }
    }
}

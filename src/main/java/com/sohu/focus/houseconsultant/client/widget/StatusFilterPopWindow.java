/*
 * Shows a status filter menu with four options; each tap reports a fixed code to the registered
 * Callback (1 to 4 for all_txt, called_txt, missed_txt and mark_txt) and dismisses the window.
 * initView inflates and measures the content so popupWidth and popupHeight are ready for the show
 * methods. setPopConfig makes the window focusable and dismissable by an outside touch. showDown
 * sends notifyOnBind code 11 to MainActivity listeners and the dismiss listener sends code 12. The
 * other show methods send no opening code, but dismissal still sends 12.
 */
package com.sohu.focus.houseconsultant.client.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.ui.activity.MainActivity;

/**
 * 客户过滤器
 */
public class StatusFilterPopWindow extends PopupWindow {
    private View parentView;
    private Context mContext;
    private Activity mActivity;

    private TextView mAllRB;
    private TextView mCallRB;
    private TextView mUnCallRB;
    private TextView mMarkRB;

    private View back;

    /**
     * Optional; when it is null, a tap still dismisses the window but reports nothing.
     */
    private Callback mListener;

    /**
     * Left at 0 in this class, so showUpLeft uses the popupWidth * 2/3 offset.
     */
    private int mFunctionTypeNum = 0;

    private int popupWidth;
    private int popupHeight;

    public StatusFilterPopWindow(Context context,Activity activity) {
        super(context);
        this.mContext = context;
        this.mActivity = activity;
        initView(context);
        setPopConfig();
    }

    private void initView(Context context) {
        parentView = View.inflate(context, R.layout.status_window_layout, null);

        mAllRB = (TextView) parentView.findViewById(R.id.all_txt);
        mCallRB = (TextView) parentView.findViewById(R.id.called_txt);
        mUnCallRB = (TextView)parentView.findViewById(R.id.missed_txt);
        mMarkRB = (TextView) parentView.findViewById(R.id.mark_txt);

        mAllRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(mListener != null){
                    mListener.choice(1);
                }
                dismiss();
            }
        });

        mCallRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(mListener != null){
                    mListener.choice(2);
                }
                dismiss();
            }
        });

        mUnCallRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(mListener != null){
                    mListener.choice(3);
                }
                dismiss();
            }
        });

        mMarkRB.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(mListener != null){
                    mListener.choice(4);
                }
                dismiss();
            }
        });

        setContentView(parentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Measuring with UNSPECIFIED specs gives the natural content size before the window is
        // shown.
        parentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWidth = parentView.getMeasuredWidth();
        popupHeight = parentView.getMeasuredHeight();
        // Fires on every dismissal, whether it comes from an option tap, an outside touch or a
        // dismiss() call.
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 12, MainActivity.class.toString());
            }
        });
    }

    private void setPopConfig() {
        //设置弹出窗体可点击
        this.setFocusable(true);
        this.setAnimationStyle(R.style.ClientFilterPopAnim);
        //设置弹出窗体的背景
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(true);
    }

    public void showDown(View v){
        if (!(StatusFilterPopWindow.this instanceof PopupWindow)) {
            this.showAsDropDown(v);
        } else {
            VdsAgent.showAsDropDown((PopupWindow) this, v);
        }

        // Sent only after the window has been shown.
        AppApplication.getInstance().notifyOnBind(new BindReslut(), 11, MainActivity.class.toString());
    }

    public void showUpLeft(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location); //获取view在整个屏幕的坐标
        int x;
        // Integer arithmetic multiplies first: popupWidth 300 gives 600 / 3 = 200, so the popup
        // starts 200 px left of the anchor's left edge.
        int locX = popupWidth * 2/3;
        if(mFunctionTypeNum == 2) { //显示两个tab
            locX = popupWidth/2;
        } else if(mFunctionTypeNum == 1) { //显示一个tab
            locX = popupWidth/32;
        }
        x = location[0] - locX;
        // The popup's bottom edge sits 20 px above the anchor's top edge.
        int y = location[1] - popupHeight - 20;
        if (!(StatusFilterPopWindow.this instanceof PopupWindow)) {
            this.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, v, Gravity.NO_GRAVITY, x, y);
        }
    }

    public void showUpCenter(View v) {
        int[] location = new int[2];
        v.getLocationOnScreen(location); //获取view在整个屏幕的坐标
        // Centres the popup on the anchor, e.g. an anchor at x 50 with width 100 and popupWidth
        // 200 gives 50 + 50 - 100 = 0.
        int x = location[0] + v.getWidth() / 2 - popupWidth / 2;
        int y = location[1] - popupHeight;

        if (!(StatusFilterPopWindow.this instanceof PopupWindow)) {
            this.showAtLocation(v, Gravity.NO_GRAVITY, x, y);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, v, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Changes the host activity window's alpha and turns on FLAG_DIM_BEHIND; it needs the activity
     * given to the constructor, and a null activity throws NullPointerException.
     */
    public void backgroundAlpaha(float bgAlpha){
        LogUtils.i("back alpaha");

        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }

    public void setCallbackListener(Callback listener){
        this.mListener = listener;
    }

    /**
     * choice receives the codes 1 to 4 sent by the four option listeners.
     */
    public interface Callback {
        void choice(int type);
    }
}

/*
 * A bottom-anchored dialog offering three publishing choices and a close control. Its layout is
 * inflated and its click listeners are wired in the constructor, so onCreate only has to place
 * that ready view in the window. Clicks funnel through one onClick switch, which forwards each
 * publishing choice to an optional OnDialogItemSelectListener. Two of the three choices also
 * record an analytics event.
 */
package com.sohu.focus.houseconsultant.live.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.umeng.analytics.MobclickAgent;

public class HomeSelectDialog extends Dialog implements View.OnClickListener {

    private TextView mCloseDialog;
    private View covertView;
    private OnDialogItemSelectListener mListener;
    private LinearLayout mPublishLive, mPublishDynamic, mPublishBuildResource;
    private Context mContext;

    public HomeSelectDialog(@NonNull Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        mContext = context;
        // The views must exist before onCreate runs, because onCreate passes covertView straight
        // to setContentView.
        initView();
    }

    public void initView() {
        // The view is inflated without a parent, so the window's setLayout call below sets the
        // dialog's width and height.
        covertView = LayoutInflater.from(mContext).inflate(R.layout.bottom_select_layout, null);
        mPublishLive = (LinearLayout) covertView.findViewById(R.id.publish_live);
        mPublishDynamic = (LinearLayout) covertView.findViewById(R.id.publish_dynamic);
        mPublishBuildResource = (LinearLayout) covertView.findViewById(R.id.publish_build_resource);
        mCloseDialog = (TextView) covertView.findViewById(R.id.dialog_close);
        mPublishBuildResource.setOnClickListener(this);
        mPublishDynamic.setOnClickListener(this);
        mPublishLive.setOnClickListener(this);
        mCloseDialog.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window is pinned to the bottom of the screen. After setContentView it is sized to
        // full width and to the height of its content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.FocusPopupAnim);
        setContentView(covertView);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // This analytics hook runs for every click, including the close button.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.publish_live:
                // The listener is optional; if setOnDialogItemSelectListener was never called,
                // only the analytics event fires. None of the publishing branches dismisses the
                // dialog; only dialog_close does.
                if (mListener != null) {
                    mListener.onPublishLive();
                }
                MobclickAgent.onEvent(getContext(), "wode_faqizhibo");
                break;
            case R.id.publish_dynamic:
                if (mListener != null) {
                    mListener.onPublishDynamic();
                }
                break;
            case R.id.publish_build_resource:
                if (mListener != null) {
                    mListener.onPublishBuildResource();
                }
                MobclickAgent.onEvent(getContext(), "shouye_fabufangyuan");
                break;
            case R.id.dialog_close:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * This can be called at any time before a click. A later call replaces the earlier listener.
     */
    public void setOnDialogItemSelectListener(OnDialogItemSelectListener listener) {
        mListener = listener;
    }

    public interface OnDialogItemSelectListener {
        void onPublishLive();

        void onPublishDynamic();

        void onPublishBuildResource();
    }
}

/*
 * Wraps a PopupWindow listing four options (trace, add client, record, delete), each with a
 * divider except delete. The window and its views are created lazily on the first show, and
 * dismiss drops the window so the next show inflates everything again. The visibility setters show
 * or hide an option together with its divider and act on whatever views the last inflation
 * created. The click listeners in the shown code only report the click to VdsAgent.
 */
package com.sohu.focus.houseconsultant.client.widget;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;

public class ClientOperatePopWidnow {
    /**
     * Values for show's argument; any value other than ORIENTATION_DOWN takes the other branch.
     */
    public static int ORIENTATION_UP = 0x01;
    public static int ORIENTATION_DOWN = 0x02;
    private Context mContext;
    private View mLocationView;
    private View mContentView;
    private PopupWindow mPopWindow;
    private TextView mTraceView;
    private TextView mAddClientView;
    private TextView mDeleteView;
    private TextView mRecordView;
    private View mTraceDivider;
    private View mAddClientDivider;
    private View mRecordDivider;

    public ClientOperatePopWidnow(Context context, View locationView) {
        mContext = context;
        mLocationView = locationView;
    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.client_operate_window, null);
        mPopWindow = new PopupWindow(mContentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setFocusable(true);
        mPopWindow.setOutsideTouchable(true);
        mTraceView = (TextView) mContentView.findViewById(R.id.trace);
        mAddClientView = (TextView) mContentView.findViewById(R.id.add_client);
        mDeleteView = (TextView) mContentView.findViewById(R.id.delete);
        mRecordView = (TextView) mContentView.findViewById(R.id.record);
        mTraceDivider = mContentView.findViewById(R.id.trace_divide);
        mAddClientDivider = mContentView.findViewById(R.id.add_client_divide);
        mRecordDivider = mContentView.findViewById(R.id.record_divide);
    }

    private void initData() {
        mTraceView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        mAddClientView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        mRecordView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
    }

    public void show(int orientation) {
        // Null both before the first show and after dismiss, so the layout is rebuilt then, and
        // visibility set on the earlier views does not carry over.
        if (mPopWindow == null) {
            initView();
            initData();
        }
        int[] loactionY = new int[2];
        mLocationView.getLocationOnScreen(loactionY);
        // Both specs are UNSPECIFIED, so the measured height is the content's natural height,
        // needed below before the window has been laid out.
        mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (orientation == ORIENTATION_DOWN) {
            // On API 24 and above, y is the anchor's screen top minus the content height, so an
            // anchor at 800 with content 240 tall puts the popup at 560, right above it. Below 24,
            // y is just the anchor's own height, with x fixed at 0.
            if (Build.VERSION.SDK_INT >= 24) {
                VdsAgent.showAtLocation(mPopWindow, mLocationView, Gravity.NO_GRAVITY, 0, loactionY[1] - mContentView.getMeasuredHeight());
            } else {
                VdsAgent.showAtLocation(mPopWindow, mLocationView, Gravity.NO_GRAVITY, 0, mLocationView.getHeight());
            }
        } else {
            if (Build.VERSION.SDK_INT >= 24) {
                VdsAgent.showAtLocation(mPopWindow, mLocationView, Gravity.NO_GRAVITY, 0, loactionY[1] - mContentView.getMeasuredHeight());
            } else {
                VdsAgent.showAtLocation(mPopWindow, mLocationView, Gravity.NO_GRAVITY, 0, mLocationView.getHeight());
            }
        }
        // Applies any pending property changes to the window now showing.
        mPopWindow.update();
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE; the views exist only after show
     * has run initView.
     */
    public void setTraceVisible(int visible) {
        mTraceView.setVisibility(visible);
        mTraceDivider.setVisibility(visible);
    }

    public void setAddClientVisible(int visible) {
        mAddClientView.setVisibility(visible);
        mAddClientDivider.setVisibility(visible);

    }

    public void setRecordVisible(int visible) {
        mRecordView.setVisibility(visible);
        mRecordDivider.setVisibility(visible);
    }

    public void dismiss() {
        if (mPopWindow != null&&mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        // Cleared even when the window was not showing, so the next show always builds a new one.
        mPopWindow = null;
    }
}

/*
 * Bottom-anchored dialog offering two choices and a cancel button; it reports the tapped button to
 * optional listeners and then closes. The constructor inflates the layout and wires click handling
 * at once, so the fluent text and listener setters work before show(). onCreate later applies the
 * window styling and attaches the prepared view. Every click, whichever button was tapped, ends in
 * dismiss().
 */
package com.sohu.focus.lib.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.lib.chat.R;

public class BottomSelectionDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives taps on the two options; when it is null, those taps only dismiss the dialog.
     */
    private OnBtnClickListener mOnBtnClickListener;
    private OnBtnCancelListener mOnCancelListener;
    private TextView mBtnTakePhoto;
    private TextView mTvNativePhoto;
    private Button mCancel;
    private View mContentView;
    private Context mContext;

    public BottomSelectionDialog(Context context) {
        super(context);
        mContext = context;
        // Runs here so the text views exist before setFirstText or setSecondText is called, since
        // those setters use the fields directly.
        initView();
    }

    public BottomSelectionDialog setOnBtnClickListener(OnBtnClickListener onClickListener) {
        this.mOnBtnClickListener = onClickListener;
        return this;
    }

    public BottomSelectionDialog setCancelListener(OnBtnCancelListener onCancelListener) {
        this.mOnCancelListener = onCancelListener;
        return this;
    }

    private void initView() {
        // Inflated with no parent, so the sizing comes from the window layout set in onCreate.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.chat_takephoto_dialog, null);
        mBtnTakePhoto = (TextView) mContentView.findViewById(R.id.tv_take_photo);
        mTvNativePhoto = (TextView) mContentView.findViewById(R.id.tv_native_photo);
        mCancel = (Button) mContentView.findViewById(R.id.cancel);

        mBtnTakePhoto.setOnClickListener(this);
        mTvNativePhoto.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    public BottomSelectionDialog setFirstText(String s) {
        mBtnTakePhoto.setText(s);
        return this;
    }

    public BottomSelectionDialog setSecondText(String s) {
        mTvNativePhoto.setText(s);
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.FocusPopupAnim);
        window.setBackgroundDrawableResource(R.color.bottom_metris);
        setContentView(mContentView);
        // Applied after setContentView so the dialog spans the full screen width and takes the
        // height of its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO analytics agent before handling it.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.tv_take_photo) {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onFirstSelection();
            }
        } else if (v.getId() == R.id.tv_native_photo) {
            if (mOnBtnClickListener != null) {
                mOnBtnClickListener.onSecondSelection();
            }

        } else if (v.getId() == R.id.cancel) {
            if (mOnCancelListener != null) {
                mOnCancelListener.onCancelListener();
            }
        }
        // Runs for every click, including ids that match no branch, after any listener callback.
        dismiss();
    }

    public interface OnBtnClickListener {
        void onFirstSelection();

        void onSecondSelection();
    }

    public interface OnBtnCancelListener {
        void onCancelListener();
    }

}

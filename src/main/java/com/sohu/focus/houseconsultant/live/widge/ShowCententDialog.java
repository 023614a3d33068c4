/*
 * Shows a dialog 70% of the screen wide with three buttons. The Builder collects three optional
 * click listeners and a cancelable flag into DialogParams. create() constructs the dialog and
 * copies those into it through apply(). A single internal handler receives every button click,
 * forwards it by view id to the matching caller listener if one was set, then always dismisses the
 * dialog.
 */
package com.sohu.focus.houseconsultant.live.widge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;

public class ShowCententDialog extends Dialog {

    private View.OnClickListener mLiveCancelListener;
    private View.OnClickListener mLivePauseClickListener;
    private View.OnClickListener mLiveCloseClickListener;
    private Context mContext;


    /**
     * The content view is set here so that apply() can find the three buttons right after
     * construction; the no-title feature is requested before content is added.
     */
    protected ShowCententDialog(Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        /**
         * 实例化View布局
         */
        getWindow().setContentView(R.layout.center_select_dialog);
    }

    /**
     * Only called from Builder.create(), after the constructor has inflated the layout; any
     * listener left unset stays null and is skipped on click.
     */
    private void apply(DialogParams dialogParams) {
        findViewById(R.id.live_finish).setOnClickListener(mButtonClickListener);
        findViewById(R.id.live_cancel).setOnClickListener(mButtonClickListener);
        findViewById(R.id.live_pause).setOnClickListener(mButtonClickListener);
        mLiveCancelListener = dialogParams.mLiveCancelClickListener;
        mLiveCloseClickListener = dialogParams.mLiveCloseClickListener;
        mLivePauseClickListener = dialogParams.mLivePauseClickListener;
    }

    @Override
    public void show() {
        super.show();
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.dynamic_filter_bg));
        getWindow().setBackgroundDrawable(dw);
        // Sizing is applied after super.show(). Example: a 1080px-wide display gives a dialog
        // width of 756px, while height wraps the content.
        DisplayMetrics d = mContext.getResources().getDisplayMetrics();
        int width = (int) (d.widthPixels * 0.7);
        getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Routes each button to its caller listener, passing the button view itself as the click
     * source.
     */
    View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.live_pause:
                    if (mLivePauseClickListener != null) {
                        mLivePauseClickListener.onClick(findViewById(R.id.live_pause));
                    }
                    break;
                case R.id.live_finish:
                    if (mLiveCloseClickListener != null) {
                        mLiveCloseClickListener.onClick(findViewById(R.id.live_finish));
                    }
                    break;
                case R.id.live_cancel:
                    if (mLiveCancelListener != null) {
                        mLiveCancelListener.onClick(findViewById(R.id.live_cancel));
                    }
                    break;
            }
            // Runs for every click, including when the matching listener is null, so each button
            // closes the dialog.
            dismiss();
        }
    };

    static class DialogParams {
        public final Context mContext;

        /**
         * Defaults to false, so a Builder that never calls setCancelable produces a dialog that
         * back press cannot close.
         */
        public boolean mCancelable;
        public View.OnClickListener mLiveCancelClickListener;
        public View.OnClickListener mLivePauseClickListener;
        public View.OnClickListener mLiveCloseClickListener;

        DialogParams(Context context) {
            mContext = context;
        }
    }

    public static class Builder {

        private DialogParams dialogParams;

        public Builder(Context context) {
            dialogParams = new DialogParams(context);
        }

        public Builder setLiveCloseClickListener(View.OnClickListener liveCloseClickListener) {
            dialogParams.mLiveCloseClickListener = liveCloseClickListener;
            return this;
        }

        public Builder setLivePauseClickListener(View.OnClickListener livePauseClickListener) {
            dialogParams.mLivePauseClickListener = livePauseClickListener;
            return this;
        }

        public Builder setLiveCancelClickListener(View.OnClickListener liveCancelListener) {
            dialogParams.mLiveCancelClickListener = liveCancelListener;
            return this;
        }

        /**
         * Touch-outside cancellation is turned on only when cancelable is true; otherwise both
         * stay off.
         */
        public ShowCententDialog create() {
            ShowCententDialog dialog = new ShowCententDialog(dialogParams.mContext);
            dialog.apply(dialogParams);
            dialog.setCancelable(dialogParams.mCancelable);
            if (dialogParams.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }

        public Builder setCancelable(boolean cancelable) {
            dialogParams.mCancelable = cancelable;
            return this;
        }
    }
}

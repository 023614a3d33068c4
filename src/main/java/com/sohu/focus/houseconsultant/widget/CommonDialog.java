/*
 * Builds a message dialog from a fixed layout. Builder gathers the title, message, button labels,
 * listeners, colors and flags into a DialogParams. create() then constructs the dialog, applies
 * those params to the layout views and sets how it can be cancelled. Every button tap goes through
 * one shared listener, which calls the matching caller listener if there is one and then dismisses
 * the dialog. show() replaces the window background and sizes the window to 70% of the screen
 * width.
 */
package com.sohu.focus.houseconsultant.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;

public class CommonDialog extends Dialog {
    private Context context;
    private View.OnClickListener mPositiveOnClickListener;
    private View.OnClickListener mNegativeOnClickListener;

    /**
     * Protected, so instances come from Builder.create(); the no-title feature is requested before
     * setContentView, as Android requires window features to be requested before content is set.
     */
    protected CommonDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_dialog_layout);
    }

    /**
     * Only fills or reveals views for values that are set; any view left untouched keeps the
     * visibility from the layout. It relies on the content view already being set, since every
     * lookup uses findViewById.
     */
    private void apply(DialogParams dialogParams) {
        if (TextUtils.isEmpty(dialogParams.mTitle)) {
            findViewById(R.id.title).setVisibility(View.GONE);
        }
        // The negative button is hidden only when both labels are empty, and a nonzero color below
        // can make it visible again.
        if (TextUtils.isEmpty(dialogParams.mNegativeButtonText) && TextUtils.isEmpty(dialogParams.mPositiveButtonText)) {
            findViewById(R.id.negative_btn).setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(dialogParams.mTitle)) {
            findViewById(R.id.title).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.title)).setText(dialogParams.mTitle);
        }
        if (!TextUtils.isEmpty(dialogParams.mMessage)) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.message)).setText(dialogParams.mMessage);
        }
        if (!TextUtils.isEmpty(dialogParams.mNegativeButtonText)) {
            findViewById(R.id.negative_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.negative_btn)).setText(dialogParams.mNegativeButtonText);
            findViewById(R.id.negative_btn).setOnClickListener(mButtonClickListener);
        }
        //背景色，文字颜色
        if(dialogParams.mNegativeBackgroundColor!=0){
            // A color of 0 counts as unset, so only nonzero colors get here; setting one also
            // makes the button visible and attaches the shared listener, even with no label.
            findViewById(R.id.negative_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.negative_btn)).setBackgroundColor(dialogParams.mNegativeBackgroundColor);
            findViewById(R.id.negative_btn).setOnClickListener(mButtonClickListener);
        }
        if(dialogParams.mNegativeTextColor!=0){
            findViewById(R.id.negative_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.negative_btn)).setTextColor(dialogParams.mNegativeTextColor);
            findViewById(R.id.negative_btn).setOnClickListener(mButtonClickListener);
        }
        if (!TextUtils.isEmpty(dialogParams.mPositiveButtonText)) {
            findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.positive_btn)).setText(dialogParams.mPositiveButtonText);
            findViewById(R.id.positive_btn).setOnClickListener(mButtonClickListener);
        }
        //背景色，文字颜色
        if(dialogParams.mPositiveBackgroundColor!=0){
            findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.positive_btn)).setBackgroundColor(dialogParams.mPositiveBackgroundColor);
            findViewById(R.id.positive_btn).setOnClickListener(mButtonClickListener);
        }
        if(dialogParams.mPositiveTextColor!=0){
            findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.positive_btn)).setTextColor(dialogParams.mPositiveTextColor);
            findViewById(R.id.positive_btn).setOnClickListener(mButtonClickListener);
        }
        // Only makes the edit field visible; when the flag is false, the layout's own visibility
        // stands.
        if(dialogParams.mCanEditable){
            findViewById(R.id.dialog_edit_text).setVisibility(View.VISIBLE);
        }
        // Stored even when null; the click handler checks for null before calling either one.
        this.mPositiveOnClickListener = dialogParams.mPositiveButtonListener;
        this.mNegativeOnClickListener = dialogParams.mNegativeButtonListener;
    }
    /**
     * A field initializer runs before the constructor body, so this already exists when create()
     * calls apply and attaches it. It routes by view id and hands the caller the button view
     * itself.
     */
    View.OnClickListener mButtonClickListener = new View.OnClickListener() {

        @Override
        @Instrumented
        public void onClick(View v) {
            // Notifies VdsAgent of the click before routing it.
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.negative_btn :

                    if(mNegativeOnClickListener != null)
                        mNegativeOnClickListener.onClick(findViewById(R.id.negative_btn));
                    break;
                case R.id.positive_btn:
                    if(mPositiveOnClickListener != null)
                        mPositiveOnClickListener.onClick(findViewById(R.id.positive_btn));
                    break;
            }
            // Runs after the caller's listener and for every click handled here, so the listener
            // still sees the dialog showing.
            dismiss();
        }
    };

    @Override
    public void show() {
        super.show();
        // Replaces the window background with a plain ColorDrawable made from this int.
        ColorDrawable dw = new ColorDrawable(80555566);
        getWindow().setBackgroundDrawable(dw);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //设置宽度
        int mWindowWidth = (int) (dm.widthPixels * 0.7);
        // The width is 70% of the screen width, truncated: a 1080 px wide screen gives a 756 px
        // window, and the height wraps the content.
        getWindow().setLayout(mWindowWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each setter writes into one DialogParams and returns the builder for chaining, so a later
     * call for the same button replaces its label and listener. Shorter overloads leave any colors
     * from an earlier call in place.
     */
    public static class Builder {
        private DialogParams dialogParams;
        public Builder(Context context) {
            dialogParams = new DialogParams(context);
        }

        public Builder setIcon(int iconId) {
            dialogParams.mIconId = iconId;
            return this;
        }

        public Builder setTitle(String title) {
            dialogParams.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            dialogParams.mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener listener) {
            dialogParams.mPositiveButtonListener = listener;
            // The resource is resolved to text right away through the context held in the params.
            dialogParams.mPositiveButtonText = dialogParams.mContext.getString(textId);
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            dialogParams.mPositiveButtonText = text;
            dialogParams.mPositiveButtonListener = listener;
            return this;
        }
        //背景色，文字颜色
        public Builder setPositiveButton(String text, View.OnClickListener listener, int backgroundColor,int textColor) {
            dialogParams.mPositiveButtonText = text;
            dialogParams.mPositiveButtonListener = listener;
            dialogParams.mPositiveBackgroundColor = backgroundColor;
            dialogParams.mPositiveTextColor = textColor;
            return this;
        }
        /**
         * Only the text color changes; the background color keeps its earlier value, 0 unless it
         * was set.
         */
        public Builder setPositiveButton(String text, View.OnClickListener listener, int textColor) {
            dialogParams.mPositiveButtonText = text;
            dialogParams.mPositiveButtonListener = listener;
            dialogParams.mPositiveTextColor = textColor;
            return this;
        }

        public Builder setNegativeButton(int textId, View.OnClickListener listener) {
            dialogParams.mNegativeButtonText = dialogParams.mContext.getString(textId);
            dialogParams.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            dialogParams.mNegativeButtonText = text;
            dialogParams.mNegativeButtonListener = listener;
            return this;
        }
        public Builder setCanEditable(boolean caneditable){
            dialogParams.mCanEditable = caneditable;
            return this;
        }
        //背景色，文字颜色

        public Builder setNegativeButton(String text, View.OnClickListener listener, int backgroundColor,int textColor) {
            dialogParams.mNegativeButtonText = text;
            dialogParams.mNegativeButtonListener = listener;
            dialogParams.mNegativeBackgroundColor = backgroundColor;
            dialogParams.mNegativeTextColor = textColor;
            return this;
        }
        public Builder setNegativeButton(String text, View.OnClickListener listener,int textColor) {
            dialogParams.mNegativeButtonText = text;
            dialogParams.mNegativeButtonListener = listener;
            dialogParams.mNegativeTextColor = textColor;
            return this;
        }

        /**
         * mCancelable starts false, so dialogs can't be cancelled unless this is called with true.
         */
        public Builder setCancelable(boolean cancelable) {
            dialogParams.mCancelable = cancelable;
            return this;
        }

        /**
         * Each call builds a new dialog from the same params, so the builder can be reused.
         * Outside-touch cancelling is switched on only when the dialog is cancelable.
         */
        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(dialogParams.mContext);
            dialog.apply(dialogParams);
            dialog.setCancelable(dialogParams.mCancelable);
            if (dialogParams.mCancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }
    }

    /**
     * Plain holder passed from Builder to apply. Unset ints are 0, which apply treats as no color,
     * and unset strings are null, which TextUtils.isEmpty treats as empty.
     */
    static class DialogParams {
        public final Context mContext;
        public boolean mCancelable;
        public boolean mCanEditable;
        public String mTitle;
        public String mMessage;
        public int mIconId;
        public String mNegativeButtonText;
        public View.OnClickListener mNegativeButtonListener;
        public String mPositiveButtonText;
        public View.OnClickListener mPositiveButtonListener;

        public int mNegativeBackgroundColor;
        public int mNegativeTextColor;
        public int mPositiveBackgroundColor;
        public int mPositiveTextColor;

        DialogParams(Context mContext) {
            this.mContext = mContext;
        }
    }
}

/*
 * Builds a dialog through the nested Builder, which only collects settings into a DialogParams.
 * create() constructs the dialog, then apply() shows or hides the title, message, buttons and
 * picture-code section from those settings and copies the listeners in. Finally create() sets
 * cancelability. Both buttons share mButtonClickListener, which validates and stores the typed
 * code before running the caller's listener and dismissing. With setPicCode(), the code picture is
 * loaded from UrlManager.BROKER_GET_PIC_CODE during apply and reloaded on each tap. Typing exactly
 * four characters saves the code and, if a PicCodeListener is set, calls onFinish and closes the
 * dialog.
 */
package com.sohu.focus.houseconsultant.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.ImageLoaderUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.widget.contactslist.ClearEditText;

public class PicCodeDialog extends Dialog {

    /**
     * Assigned at the end of apply from DialogParams.listener. It stays null unless
     * setPicCodeListener was called.
     */
    private PicCodeListener mListener;
    /**
     * Every setter writes into one shared DialogParams and returns this for chaining. No view is
     * touched until create().
     */
    public static class Builder {
        private DialogParams dialogParams;
        public Builder(Context context){
            dialogParams = new DialogParams(context);
        }

        public Builder setPicCode(){
            dialogParams.mGetPicCode = true;

            return this;
        }

        public Builder setIcon(int iconId){
            dialogParams.mIconId = iconId;
            return this;
        }

        public Builder setTitle(String title){
            dialogParams.mTitle = title;
            return this;
        }

        public Builder setMessage(String message){
            dialogParams.mMessage = message;
            return this;
        }

        public Builder setPositiveButton(int textId, View.OnClickListener listener){
            dialogParams.mPositiveButtonListener = listener;
            // The string resource is resolved at once through the Builder's context.
            dialogParams.mPositiveButtonText = dialogParams.mContext.getString(textId);
            return this;
        }

        public Builder setPositiveButton(String text,View.OnClickListener listener){
            dialogParams.mPositiveButtonText = text;
            dialogParams.mPositiveButtonListener = listener;
            return this;
        }

        /**
         * Colors are stored as plain ints. apply treats 0 as "not set", so passing 0 leaves that
         * color unchanged.
         */
        public Builder setPositiveButton(String text,View.OnClickListener listener,int backgroundColor,int textColor){
            dialogParams.mPositiveButtonText = text;
            dialogParams.mPositiveButtonListener = listener;
            dialogParams.mPositiveBackgroundColor = backgroundColor;
            dialogParams.mPositiveTextColor = textColor;
            return this;
        }

        public Builder setPicCodeListener(PicCodeListener listener){
            dialogParams.listener = listener;
            return this;
        }

        public Builder setPositiveButton(String text,View.OnClickListener listener,int textColor){
            dialogParams.mPositiveButtonText = text;
            dialogParams.mPositiveButtonListener = listener;
            dialogParams.mPositiveTextColor = textColor;
            return this;
        }
        public Builder setNegativeButton(int textId, View.OnClickListener listener){
            dialogParams.mNegativeButtonText = dialogParams.mContext.getString(textId);
            dialogParams.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,View.OnClickListener listener){
            dialogParams.mNegativeButtonText = text;
            dialogParams.mNegativeButtonListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text,View.OnClickListener listener,int backgroundColor,int textColor){
            dialogParams.mNegativeButtonText = text;
            dialogParams.mNegativeButtonListener = listener;
            dialogParams.mNegativeBackgroundColor = backgroundColor;
            dialogParams.mNegativeTextColor = textColor;
            return this;
        }

        public Builder setNegativeButton(String text,View.OnClickListener listener,int textColor){
            dialogParams.mNegativeButtonText = text;
            dialogParams.mNegativeButtonListener = listener;
            dialogParams.mNegativeTextColor = textColor;
            return this;
        }
        public Builder setCancelable(boolean cancelable){
            dialogParams.mCancelable = cancelable;
            return this;
        }

        /**
         * apply runs before setCancelable so the views and listener fields are ready first.
         * Outside-touch cancelling is switched on only when the dialog is cancelable.
         */
        public PicCodeDialog create(){
            PicCodeDialog dialog = new PicCodeDialog(dialogParams.mContext);
            dialog.apply(dialogParams);
            dialog.setCancelable(dialogParams.mCancelable);
            if(dialogParams.mCancelable){
                dialog.setCanceledOnTouchOutside(true);
            }

            return dialog;
        }
    }

    /**
     * Holds the builder's settings. Unset ints stay 0 and unset strings stay null, and apply reads
     * both as "leave as in the layout".
     */
    static class DialogParams
    {
        public final Context mContext;
        public int mIconId;
        public String mTitle;
        public String mMessage;
        public String mPositiveButtonText;
        public String mNegativeButtonText;
        public int mPositiveBackgroundColor;
        public int mNegativeBackgroundColor;
        public int mPositiveTextColor;
        public int mNegativeTextColor;
        public View.OnClickListener mPositiveButtonListener;
        public View.OnClickListener mNegativeButtonListener;
        public boolean mCancelable;
        public boolean mGetPicCode = false;
        public String mRegisterPhone;
        public PicCodeListener listener;


        public DialogParams(Context context)
        {
            mContext = context;

        }
    }
    private Context context;
    private View.OnClickListener mPositiveOnClickListener;

    private View.OnClickListener mNegativeOnClickListener;
    private ClearEditText enterPicCode;
    private String iMageCode;
    /**
     * Package-private, so dialogs are made through Builder.create. requestWindowFeature must come
     * before setContentView, and the content view must exist before apply calls findViewById.
     */
    PicCodeDialog(Context context)
    {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_pic_code_dialog);
        enterPicCode = (ClearEditText) findViewById(R.id.dialogr_pic_code_edittext);
    }

    /**
     * Only a click on the code picture reloads it. apply attaches this listener to that picture
     * alone.
     */
    View.OnClickListener mImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dialog_pic_code_iv:
                    getPicCode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shared by both buttons. Every path ends in dismiss() except an empty code on the positive
     * button while the picture-code section is shown, which returns early and keeps the dialog open.
     */
    View.OnClickListener mButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.negative_btn:
                    if(mNegativeOnClickListener != null) mNegativeOnClickListener.onClick(findViewById(R.id.negative_btn));
                    break;
                case R.id.positive_btn:
                    // The text is trimmed before the empty check and the save. For example, " ab12
                    // " is stored as "ab12", and "   " counts as empty.
                    iMageCode = enterPicCode.getText().toString().trim();
                    boolean picCodeShown = findViewById(R.id.dialog_pic_code_layout).getVisibility() == View.VISIBLE;
                    if(picCodeShown && TextUtils.isEmpty(iMageCode)){
                        Toast.makeText(AppApplication.getInstance(),"图形验证码不能为空",Toast.LENGTH_SHORT).show();
                        return ;
                    }
                    // When the section is shown, the code is stored under "local_image_code" before
                    // the positive listener runs, so that listener can read it back from preferences.
                    if(picCodeShown) PreferenceManager.getInstance(AppApplication.getInstance()).saveUserData("local_image_code",iMageCode);
                    if(mPositiveOnClickListener != null) mPositiveOnClickListener.onClick(findViewById(R.id.positive_btn));

                    break;
                default:
                    break;
            }
            // Runs after the caller's listener, so that listener still sees the dialog showing.
            dismiss();
        }
    };
    /**
     * Dialog参数设置
     * @param dialogParams
     */
    private void apply(DialogParams dialogParams){

        // The title area is hidden here and shown again below if a title exists. Together the two
        // checks set it exactly once either way.
        if(TextUtils.isEmpty(dialogParams.mTitle)){
            findViewById(R.id.title_area).setVisibility(View.GONE);
        }
        // The bottom area is hidden only when neither button has text. Setting a color without
        // text makes a button VISIBLE, but it stays inside this GONE area.
        if(TextUtils.isEmpty(dialogParams.mNegativeButtonText) && TextUtils.isEmpty(dialogParams.mPositiveButtonText)){
            findViewById(R.id.bottom_area).setVisibility(View.GONE);
        }
        if(dialogParams.mIconId != 0){
            ((ImageView)findViewById(R.id.icon)).setImageResource(dialogParams.mIconId);
        }
        if(!TextUtils.isEmpty(dialogParams.mTitle)){
            findViewById(R.id.title_area).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.title)).setText(dialogParams.mTitle);
        }
        if(!TextUtils.isEmpty(dialogParams.mMessage)){
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.message)).setText(dialogParams.mMessage);
        }
        // Any one of text, background color or text color makes the negative button visible and
        // attaches the shared listener. The positive button follows the same three checks below.
        if(!TextUtils.isEmpty(dialogParams.mNegativeButtonText)){
            findViewById(R.id.negative_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.negative_btn)).setText(dialogParams.mNegativeButtonText);
            findViewById(R.id.negative_btn).setOnClickListener(mButtonClickListener);
        }

        if(dialogParams.mNegativeBackgroundColor !=0){
            findViewById(R.id.negative_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.negative_btn)).setBackgroundColor(dialogParams.mNegativeBackgroundColor);
            findViewById(R.id.negative_btn).setOnClickListener(mButtonClickListener);
        }

        if(dialogParams.mNegativeTextColor != 0){
            findViewById(R.id.negative_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.negative_btn)).setTextColor(dialogParams.mNegativeTextColor);
            findViewById(R.id.negative_btn).setOnClickListener(mButtonClickListener);
        }

        if(!TextUtils.isEmpty(dialogParams.mPositiveButtonText)){
            findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.positive_btn)).setText(dialogParams.mPositiveButtonText);
            findViewById(R.id.positive_btn).setOnClickListener(mButtonClickListener);
        }

        if(dialogParams.mPositiveBackgroundColor !=0){
            findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.positive_btn)).setBackgroundColor(dialogParams.mPositiveBackgroundColor);
            findViewById(R.id.positive_btn).setOnClickListener(mButtonClickListener);
        }

        if(dialogParams.mPositiveTextColor != 0){
            findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.positive_btn)).setTextColor(dialogParams.mPositiveTextColor);
            findViewById(R.id.positive_btn).setOnClickListener(mButtonClickListener);
        }


        // The picture is requested during create(), before show() is ever called.
        if (dialogParams.mGetPicCode) {
            findViewById(R.id.dialog_pic_code_layout).setVisibility(View.VISIBLE);
            getPicCode();
            findViewById(R.id.dialog_pic_code_iv).setOnClickListener(mImageClickListener);
            enterPicCode = (ClearEditText) findViewById(R.id.dialogr_pic_code_edittext);
            enterPicCode.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on every edit, and only a trimmed length of exactly 4 triggers. Typing
                    // a fifth character does nothing, while deleting back to four triggers the
                    // save again.
                    String temp = enterPicCode.getText().toString().trim();
                    // 输入满4位时自动保存并回调
                    if (!CommonUtil.isEmpty(temp)&&temp.length()==4) {
                        iMageCode = temp;
                        PreferenceManager.getInstance(AppApplication.getInstance()).saveUserData("local_image_code",iMageCode);

                        if(mListener!=null){
                            mListener.onFinish();
                            // Dismissal depends on a listener being set. Without one, the code is
                            // saved and the dialog stays open for the buttons.
                            dismiss();
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }

        // Copied last because the click handlers read these fields only at click time.
        mPositiveOnClickListener = dialogParams.mPositiveButtonListener;
        mNegativeOnClickListener = dialogParams.mNegativeButtonListener;
        this.mListener = dialogParams.listener;
    }

    /**
     * Each call starts a fresh load of the same URL into the picture view, which is what the
     * picture tap relies on.
     */
    private void getPicCode() {
        ImageView imageView = (ImageView) findViewById(R.id.dialog_pic_code_iv);
        LogUtils.i("qpm-------------getPicCode()");
        ImageLoaderUtils.loadImage(getContext(), UrlManager.BROKER_GET_PIC_CODE, imageView);
    }


    @Override
    public void show() {
        // The window background and size are set after super.show().
        super.show();
        ColorDrawable dw = new ColorDrawable(80555566);
        getWindow().setBackgroundDrawable(dw);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();

        // The width is 80% of the screen, truncated. For example, a 1080 px wide screen gives 864
        // px, and the height wraps the content.
        int width = (int)(metrics.widthPixels * 0.8);

        this.getWindow().setLayout(width,ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called after four characters are typed and saved, just before the dialog dismisses.
     */
    public interface PicCodeListener{
        void onFinish();
    }
}

/*
 * A title-less Dialog built from layout_focus_alert_dialog, configured through a chained Builder
 * whose create() applies the collected DialogParams and cancel settings. apply shows or hides the
 * icon, title, message, optional edit field and buttons according to which params are set. Both
 * buttons share one click handler; the positive path first stores the edit field's text through
 * AccountManger, then calls its listener, and every button press dismisses. show() sets the window
 * to 70% of the display width.
 */
package com.sohu.focus.houseconsultant.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.utils.AccountManger;

public class FocusAlertDialog extends Dialog {
	
		private View.OnClickListener mPositiveOnClickListener;
		private View.OnClickListener mNegativeOnClickListener;
		private Context mContext;

		
		protected FocusAlertDialog(Context context) {
			super(context);
			// Kept because show() reads colours and display metrics from it.
			mContext = context;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setContentView(R.layout.layout_focus_alert_dialog);

		}
		
		private void apply(final DialogParams dialogParams) {
			// Hiding runs before the setters below, so a later non-empty value can show its part
			// again.
			if (TextUtils.isEmpty(dialogParams.mTitle)) {
				findViewById(R.id.title_area).setVisibility(View.GONE);
			}
			// The bottom area is hidden only when both button texts are empty.
			if (TextUtils.isEmpty(dialogParams.mNegativeButtonText) && TextUtils.isEmpty(dialogParams.mPositiveButtonText)) {
				findViewById(R.id.bottom_area).setVisibility(View.GONE);
			}
			
			if (dialogParams.mIconId != 0) {
				((ImageView)findViewById(R.id.icon)).setImageResource(dialogParams.mIconId);
			}
			if (!TextUtils.isEmpty(dialogParams.mTitle)) {
				findViewById(R.id.title_area).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.title)).setText(dialogParams.mTitle);
			}
			if (!TextUtils.isEmpty(dialogParams.mMessage)) {
				findViewById(R.id.message).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.message)).setText(dialogParams.mMessage);
			}
			// isShowCancle defaults to false, so the negative button is hidden unless negative
			// text is set; the next check makes it visible again in that case.
			if (!dialogParams.isShowCancle) {
				findViewById(R.id.negative_btn).setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(dialogParams.mNegativeButtonText)) {
				findViewById(R.id.negative_btn).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.negative_btn)).setText(dialogParams.mNegativeButtonText);
				findViewById(R.id.negative_btn).setOnClickListener(mButtonClickListener);
				
			}
			// Only makes the text field visible; its content is read when the positive button is
			// pressed.
			if (dialogParams.mCanEditable) {
				EditText edit_text = (EditText) findViewById(R.id.dialog_edit_text);
				TextView save_text = (TextView) findViewById(R.id.positive_btn);
					edit_text.setVisibility(View.VISIBLE);

			}
			if (!TextUtils.isEmpty(dialogParams.mPositiveButtonText)) {
				findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.positive_btn)).setText(dialogParams.mPositiveButtonText);
				findViewById(R.id.positive_btn).setOnClickListener(mButtonClickListener);
				
			}
			// Copied even when null, which the click handler checks before calling.
			mPositiveOnClickListener = dialogParams.mPositiveButtonListener;
			mNegativeOnClickListener = dialogParams.mNegativeButtonListener;
		}
		
		@Override
		public void show() {
			super.show();
			// Colours come from mContext, so the constructor must have stored it.
			ColorDrawable dw = new ColorDrawable(this.mContext.getResources().getColor(R.color.dynamic_filter_bg));
			getWindow().setBackgroundDrawable(dw);
			DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
			// Truncated toward zero: a 1080 px wide display gives 756 px.
			int width =  (int) (dm.widthPixels * 0.7);
			getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
			// Set after the colour drawable, so this BitmapDrawable is the background the window
			// ends up with.
			getWindow().setBackgroundDrawable(new BitmapDrawable());
		}
		
		View.OnClickListener mButtonClickListener = new View.OnClickListener() {
	        @Override
	        @Instrumented
	        public void onClick(View v) {
	        	VdsAgent.onClick(this,v);
	            switch (v.getId()) {
	                case R.id.positive_btn:
	                    if (mPositiveOnClickListener != null) {
	                    	// Runs only when a positive listener is set, and reads the field
	                    	// whether or not mCanEditable made it visible.
	                    	EditText edit_text = (EditText) findViewById(R.id.dialog_edit_text);
	                    	AccountManger.getInstance().setAudioName(edit_text.getText().toString());
	                        mPositiveOnClickListener.onClick(findViewById(R.id.positive_btn));
	                    }
	                    break;
	                case R.id.negative_btn:
	                    if (mNegativeOnClickListener != null) {
	                        mNegativeOnClickListener.onClick(findViewById(R.id.negative_btn));
	                    }
	                    break;
	                default:
	                    break;
	            }
	            // Every routed button press closes the dialog after its callback returns.
	            dismiss();
	        }
	    };
		
		
		/**
		 * Unset flags stay false, so by default the dialog is not cancelable, not editable and
		 * hides the negative button.
		 */
		static class DialogParams {
			
			public final Context mContext;
			public boolean mCancelable;
			public boolean isShowCancle;
			public int mIconId;
			public View.OnClickListener mPositiveButtonListener;
			public View.OnClickListener mNegativeButtonListener;
			public String mPositiveButtonText;
			public String mNegativeButtonText;
			public String mTitle;
			public String mMessage;
			public boolean mCanEditable;
			
			DialogParams(Context context) {
				this.mContext = context;
			}
		}
		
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

			public Builder setPositiveButton(int textId, final View.OnClickListener listener) {
				dialogParams.mPositiveButtonListener = listener;
				// Resolved from the builder's context right away; an unknown id fails here, not at
				// show time.
				dialogParams.mPositiveButtonText = (String) dialogParams.mContext
						.getString(textId);

				return this;
			}

			public Builder setPositiveButton(String text, final View.OnClickListener listener) {
				dialogParams.mPositiveButtonText = text;
				dialogParams.mPositiveButtonListener = listener;
				return this;
			}
			public Builder setNegativeButton(int textId, final View.OnClickListener listener) {
				// The same rule holds for the negative text id.
				dialogParams.mNegativeButtonText = (String) dialogParams.mContext.getString(textId);
				dialogParams.mNegativeButtonListener = listener;
				return this;
			}

			public Builder setNegativeButton(String text, final View.OnClickListener listener) {
				dialogParams.mNegativeButtonText = text;
				dialogParams.mNegativeButtonListener = listener;
				return this;
			}
			
			public Builder setCancelable(boolean cancelable) {
				// Also decides in create() whether a touch outside cancels the dialog.
				dialogParams.mCancelable = cancelable;
				return this;
			}

			public Builder setCanEditable(boolean caneditable) {
				dialogParams.mCanEditable = caneditable;
				return this;
			}
			public Builder setIsShowCancle(boolean isShowCancle) {
				dialogParams.isShowCancle = isShowCancle;
				return this;
			}

			public FocusAlertDialog create() {
				FocusAlertDialog commonDialog = new FocusAlertDialog(dialogParams.mContext);
				// Params are applied before returning, so builder changes made after create() do
				// not reach this dialog.
				commonDialog.apply(dialogParams);
				commonDialog.setCancelable(dialogParams.mCancelable);
				// Outside-touch cancel is turned on only for cancelable dialogs and otherwise left
				// at the Dialog default.
				if (dialogParams.mCancelable) {
					commonDialog.setCanceledOnTouchOutside(true);
				}
				return commonDialog;
			}
		}


	}

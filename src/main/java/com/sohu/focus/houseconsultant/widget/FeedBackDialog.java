/*
 * An AlertDialog with no title bar that shows the phone_advice_dialog layout and is resized each
 * time it is shown. Options are gathered into a DialogParams through chained Builder calls; apply
 * reads them to fill the title and style and wire the positive button. Both buttons route through
 * one click listener that calls the matching callback, if any, and then always dismisses the
 * dialog.
 */
package com.sohu.focus.houseconsultant.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;

public class FeedBackDialog extends AlertDialog {
	
		private View.OnClickListener mPositiveOnClickListener;
		private View.OnClickListener mNegativeOnClickListener;
		protected FeedBackDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The title feature must be requested before the content view is set.
			setContentView(R.layout.phone_advice_dialog);
		}
		
		private void apply(final DialogParams dialogParams) {
			// An empty title hides the feedback text and leaves the title view as the layout has
			// it; a non-empty title is written into the title view and shown.
			if (TextUtils.isEmpty(dialogParams.mTitle)) {
				findViewById(R.id.phone_feedback_text).setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(dialogParams.mTitle)) {
				findViewById(R.id.title).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.title)).setText(dialogParams.mTitle);
			}

			// Any one of button text, background colour or text colour makes the positive button
			// visible and wires it to the shared click handler.
			if (!TextUtils.isEmpty(dialogParams.mPositiveButtonText)) {
				findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.positive_btn)).setText(dialogParams.mPositiveButtonText);
				findViewById(R.id.positive_btn).setOnClickListener(mButtonClickListener);
			}
			// A colour of 0 counts as unset, so a fully transparent colour cannot be requested
			// here.
			if (dialogParams.mPositiveBackgroundColor != 0) {
				findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.positive_btn)).setBackgroundColor(dialogParams.mPositiveBackgroundColor);
				findViewById(R.id.positive_btn).setOnClickListener(mButtonClickListener);
			}
			if (dialogParams.mPositiveTextColor != 0) {
				findViewById(R.id.positive_btn).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.positive_btn)).setTextColor(dialogParams.mPositiveTextColor);
				findViewById(R.id.positive_btn).setOnClickListener(mButtonClickListener);
			}
			// Copied even when null; the click handler checks for null before calling it.
			mPositiveOnClickListener = dialogParams.mPositiveButtonListener;
		}
		
		@Override
		public void show() {
			// The window is resized after super.show(), once the dialog's window is in use.
			super.show();
			// An ARGB value with zero alpha, giving a transparent window background behind the
			// layout.
			ColorDrawable dw = new ColorDrawable(0x0000FF00);
			getWindow().setBackgroundDrawable(dw);
			// Multiplies before dividing to keep precision: a 1080 px screen gives 1080 * 13 / 15
			// = 936 px.
			int width =  AppApplication.getInstance().getScreenWidth() * 13 / 15;
			getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		
		/**
		 * A field initializer, so it is set during construction before apply can run.
		 */
		View.OnClickListener mButtonClickListener = new View.OnClickListener() {
	        @Override
	        @Instrumented
	        public void onClick(View v) {
	        	VdsAgent.onClick(this,v);
	            switch (v.getId()) {
	                case R.id.positive_btn:
	                    if (mPositiveOnClickListener != null) {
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
	            // Reached for every view routed here, with or without a callback, so each button
	            // press closes the dialog.
	            dismiss();
	        }
	    };
		
		
		/**
		 * Plain holder written by the Builder; unset fields keep Java defaults of null, false and
		 * 0.
		 */
		static class DialogParams {
			
			public final Context mContext;
			public boolean mCancelable;
			public ListView mListView;
			public View.OnClickListener mPositiveButtonListener;
			public int mPositiveBackgroundColor;
			public int mPositiveTextColor;
			public String mPositiveButtonText;
			public String mTitle;
			public AdapterView.OnItemClickListener mItemListener;
			
			DialogParams(Context context) {
				this.mContext = context;
			}
		}
		
		public static class Builder {
			private DialogParams dialogParams;
			
			public Builder(Context context) {
				dialogParams = new DialogParams(context);
			}
			
			public Builder setTitle(String title) {
				dialogParams.mTitle = title;
				return this;
			}
			
			public Builder setPositiveButton(int textId, final View.OnClickListener listener) {
				dialogParams.mPositiveButtonListener = listener;
				// The string is resolved from the builder's context at once, so the resource id
				// must exist when this is called.
				dialogParams.mPositiveButtonText = (String) dialogParams.mContext
						.getString(textId);
				return this;
			}

			/**
			 * Later setPositiveButton calls overwrite the text and listener of earlier ones.
			 */
			public Builder setPositiveButton(String text, final View.OnClickListener listener) {
				dialogParams.mPositiveButtonText = text;
				dialogParams.mPositiveButtonListener = listener;
				return this;
			}
			
			public Builder setPositiveButton(String text, final View.OnClickListener listener,
					int positiveBackgroundColor, int positiveTextColor) {
				dialogParams.mPositiveButtonText = text;
				dialogParams.mPositiveButtonListener = listener;
				dialogParams.mPositiveBackgroundColor = positiveBackgroundColor;
				dialogParams.mPositiveTextColor = positiveTextColor;
				return this;
			}
			
			public Builder setPositiveButton(String text, final View.OnClickListener listener,
					 int positiveTextColor) {
				dialogParams.mPositiveButtonText = text;
				dialogParams.mPositiveButtonListener = listener;
				dialogParams.mPositiveTextColor = positiveTextColor;
				return this;
			}
			
			
			public Builder setOnItemClick(AdapterView.OnItemClickListener itemListener) {
				dialogParams.mItemListener = itemListener;
				return this;
			}
			
			public Builder setCancelable(boolean cancelable) {
				// Only recorded in the params.
				dialogParams.mCancelable = cancelable;
				return this;
			}

			// Returns a plain CommonDialog; the collected params are not applied to it.
			public CommonDialog create() {
				CommonDialog commonDialog = new CommonDialog(dialogParams.mContext);
				return commonDialog;
			}
		}
	}

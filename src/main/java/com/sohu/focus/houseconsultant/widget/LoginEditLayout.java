/*
 * Builds a one-line labelled input from widget_login_edit_layout: a left label, an edit text and
 * an optional right text view. The constructor configures them from LoginEditLayout attributes
 * read by index. Callers read the input with getText or getEditText and steer focus and the
 * keyboard through the focus methods.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.lib.chat.utils.CommonUtils;

public class LoginEditLayout extends RelativeLayout {
	
	private boolean rightVisable=false;
	private TextView leftTv;
	private EditText centerEt;
	private TextView rightTv;
	private Context mContext;
	private String leftText,rightText,centerHint;
	/**
	 * 1 equals InputType.TYPE_CLASS_TEXT, so an absent type attribute gives plain text.
	 */
	private int inputType=1;
	private int right_bg;

	
	
	public LoginEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoginEditLayout);
		this.rightVisable=ta.getBoolean(0, false);
		this.leftText=ta.getString(1);
		this.rightText=ta.getString(2);
		this.centerHint=ta.getString(3);
		String type=ta.getString(4);
		right_bg=ta.getResourceId(5, 0);
		if (type!=null) {
			// "textPassword" and "phone" are matched exactly; any other value gives plain text.
			if (type.equals("textPassword")) {
				inputType=InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD;
			}else if(type.equals("phone")){
				inputType=InputType.TYPE_CLASS_PHONE;
			}else {
				inputType=InputType.TYPE_CLASS_TEXT;
			}
		}
		// All values are copied out before the array is recycled.
		ta.recycle();
		this.mContext=context;
		View.inflate(context, R.layout.widget_login_edit_layout, this);
		initView();
	}
	
	private void initView() {
		setFocusable(true);
        setFocusableInTouchMode(true);
		leftTv=(TextView) findViewById(R.id.leftView);
		leftTv.setText(leftText);
		leftTv.setTextColor(getResources().getColor(R.color.text_dark_gray));
		centerEt=(EditText) findViewById(R.id.edittext);
		centerEt.setInputType(inputType);
		centerEt.setHint(centerHint);
		// rightTv is looked up only here, so setRightText and setRightViewOnClickListener need the
		// right-visible attribute set to true.
		if (rightVisable) {
			rightTv=(TextView) findViewById(R.id.rightView);
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText(rightText);
			if (right_bg!=0) {
				rightTv.setBackgroundResource(right_bg);
			}
		}
	}
	public void setLeftText(String str){
		if (str!=null) {
			leftTv.setText(str);
		}
	} 
		
	public void setRightText(String str){
		if (str!=null) {
			rightTv.setText(str);
		}
	}
	
	public void setRightViewOnClickListener(OnClickListener listener){
		rightTv.setOnClickListener(listener);
	}
	
	public String getText(){
		return centerEt.getText().toString();
	}
	
	public EditText getEditText(){
		return centerEt;
	}

	@Override
	public void clearFocus(){
		// Only the edit text loses focus; the superclass method is not called.
		centerEt.clearFocus();
	}
	
	public void requestEditFocus(){
		centerEt.requestFocus();
	}
	
	public void requestLayoutFocus(){
		centerEt.clearFocus();
		// Clears the edit text's focus first, then passes false and the edit text to the keyboard
		// helper.
		CommonUtils.softKeyWordShow(false, mContext,centerEt);
	}
	
}

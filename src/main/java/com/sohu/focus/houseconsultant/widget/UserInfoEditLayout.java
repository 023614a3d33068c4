/*
 * Builds a labelled input row from XML attributes: a left label, a right-aligned edit field with a
 * hint and an input type, and an optional right-hand text view. The constructor reads the
 * attributes once, and initView applies them to the inflated child views. The public methods then
 * read or change those views.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.lib.chat.utils.CommonUtils;

public class UserInfoEditLayout extends RelativeLayout {
	private Context mContext;
	private TextView leftTv;
	private EditText centerEt;
	private TextView rightTv;
	private boolean rightVisable = false;
	private String leftText;
	private String rightText;
	private String centerHint;
	private int inputType = InputType.TYPE_CLASS_TEXT;
	private int right_bg;
	public UserInfoEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes are read by index in the LoginEditLayout styleable: 0 is right-view
		// visibility, 1 the left text, 2 the right text, 3 the hint, 4 the input type name and 5
		// the right background.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoginEditLayout);
		rightVisable = ta.getBoolean(0, false);
		leftText = ta.getString(1);
		rightText = ta.getString(2);
		centerHint = ta.getString(3);
		String type = ta.getString(4);
		right_bg = ta.getResourceId(5, 0);
		// Only textPassword and phone are mapped; any other name, or no name at all, gives plain
		// text.
		if(type != null){
			if(type.equals("textPassword")){
				inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
			}else if(type.equals("phone")){
				inputType = InputType.TYPE_CLASS_PHONE;
			}else{
				inputType = InputType.TYPE_CLASS_TEXT;
			}
		}
		ta.recycle();
		mContext = context;
		View.inflate(context, R.layout.widget_userinfo_edit_layout, this);
		initView();
	}


	private  void initView(){
		// The layout itself can take focus, so focus can move to it when the edit field gives
		// focus up.
		setFocusable(true);
		setFocusableInTouchMode(true);
		leftTv = (TextView) findViewById(R.id.leftView);
		leftTv.setText(leftText);
		leftTv.setTextColor(getResources().getColor(R.color.text_dark_gray));
		centerEt = (EditText) findViewById(R.id.edittext);
		centerEt.setInputType(inputType);
		centerEt.setHint(centerHint);
		if(rightVisable){
			// rightTv is looked up only when the attribute enables it, so setRightText and
			// setRightViewOnClickListener need that attribute set.
			rightTv = (TextView) findViewById(R.id.rightView);
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText(rightText);
			if(right_bg != 0){
				rightTv.setBackgroundResource(right_bg);
			}
		}
		centerEt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	public void setLeftText(String str){
		if(str != null){
			leftTv.setText(str);
		}
	}
	public void setRightText(String str){
		if(str != null){
			rightTv.setText(str);
		}
	}
	public void setRightViewOnClickListener(View.OnClickListener l){
		rightTv.setOnClickListener(l);
	}
	public String getText(){
		return centerEt.getText().toString();
	}

	public EditText getEditText() {
		return centerEt;
	}
	/**
	 * Clears focus from the edit field only, not from the layout as a whole.
	 */
	public void clearFocus(){
		centerEt.clearFocus();
	}
	public void requestEditFocus(){
		centerEt.requestFocus();
	}
	public void requestLayoutFocus(){
		centerEt.clearFocus();
		// Clears the field's focus, then calls CommonUtils.softKeyWordShow for the field with
		// false.
		CommonUtils.softKeyWordShow(false, mContext, centerEt);
	}
}

/*
 * Paints its own switch in place of the CompoundButton drawable: a pill-shaped track coloured by
 * the checked state and a white round thumb at the left or right end. Clicks toggle the state
 * through CompoundButton, and setChecked redraws so each change shows.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换开/关，开时底色变绿、圆钮移到右边。状态变化经 CompoundButton 的
 * OnCheckedChangeListener 回调。
 */
public class SwitchButton extends CompoundButton {

	private static final int COLOR_ON = 0xFF4CD964;
	private static final int COLOR_OFF = 0xFFDDDDDD;
	private static final int COLOR_THUMB = 0xFFFFFFFF;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	private int mDefaultWidth;
	private int mDefaultHeight;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mDefaultWidth = dp(50);
		mDefaultHeight = dp(30);
		setClickable(true);
		// The standard button drawable and the background are removed because onDraw paints the
		// whole control.
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// resolveSize keeps 50dp by 30dp when the parent leaves room. It uses the exact size when
		// the parent fixes one, and caps at the parent's limit when there is one.
		setMeasuredDimension(resolveSize(mDefaultWidth, widthMeasureSpec),
				resolveSize(mDefaultHeight, heightMeasureSpec));
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float radius = h / 2f;
		mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		mRect.set(0, 0, w, h);
		canvas.drawRoundRect(mRect, radius, radius, mPaint);

		float inset = dp(2);
		float thumbRadius = radius - inset;
		// The thumb's centre sits one track radius from the chosen end, and the thumb is 2dp
		// smaller than the track. In a 100x60 view the radius is 30, so the thumb is centred at x
		// 70 when on and x 30 when off.
		float cx = isChecked() ? w - radius : radius;
		mPaint.setColor(COLOR_THUMB);
		canvas.drawCircle(cx, radius, thumbRadius, mPaint);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}
}

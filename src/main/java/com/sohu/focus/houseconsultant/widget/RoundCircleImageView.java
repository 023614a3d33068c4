/*
 * Draws its image clipped to a rounded rectangle covering the whole view, with a fixed corner
 * radius of 5dp converted to pixels once at construction.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * 圆角矩形的 ImageView：图片按控件大小裁出圆角。
 */
public class RoundCircleImageView extends ImageView {

	/** 圆角半径 5dp */
	private float mRadius;
	private final Path mClipPath = new Path();
	private final RectF mRect = new RectF();

	public RoundCircleImageView(Context context) {
		this(context, null);
	}

	public RoundCircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				context.getResources().getDisplayMetrics());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The rectangle and path are rebuilt on every draw from the current width and height. The
		// canvas is saved before clipping and restored after, so the clip does not reach anything
		// drawn later on the same canvas.
		mRect.set(0, 0, getWidth(), getHeight());
		mClipPath.reset();
		mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}

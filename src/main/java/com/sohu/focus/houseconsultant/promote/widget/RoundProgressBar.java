/*
 * Score ring view: a light gray full circle, a red arc starting at the top and sweeping clockwise
 * in proportion to progress over max, the grade in large text at the center, and an instruction
 * line below it. Every setter stores its value and calls postInvalidate, so the next onDraw picks
 * it up. Sizes scale with screen density.
 */
package com.sohu.focus.houseconsultant.promote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 积分圆环：灰色底环上画出 progress/max 的红色弧，中间是积分，下面一行升级提示。
 * setProgress 可在非 UI 线程调用。
 */
public class RoundProgressBar extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGradePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private float mRingWidth;
    private int mMax = 100;
    /**
     * volatile so a value written from another thread is seen by the drawing thread.
     */
    private volatile float mProgress;
    private int mGrade;
    /**
     * Kept non-null, since drawText cannot draw a null string.
     */
    private String mInstraction = "";

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 6dp ring; e.g. 12 px at density 2.
        mRingWidth = 6 * density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);
        mRingPaint.setColor(0xffeeeeee);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mRingWidth);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xffe64545);
        mGradePaint.setTextAlign(Paint.Align.CENTER);
        mGradePaint.setTextSize(24 * density);
        mGradePaint.setColor(0xff333333);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(11 * density);
        mTextPaint.setColor(0xff999999);
    }

    public void setMax(int max) {
        mMax = max;
        postInvalidate();
    }

    public void setmGrade(int grade) {
        mGrade = grade;
        postInvalidate();
    }

    public void setmInstraction(String instraction) {
        mInstraction = instraction == null ? "" : instraction;
        postInvalidate();
    }

    public void setProgress(float progress) {
        // The cap uses the max set at this moment; lowering max later does not re-cap, so the arc
        // can then sweep past a full circle, and no lower bound is applied.
        mProgress = progress > mMax ? mMax : progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by half the stroke so the ring stays inside the view; e.g. 200x200 with a 12 px
        // stroke gives radius 94.
        float radius = Math.min(cx, cy) - mRingWidth / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(mOval, 0, 360, false, mRingPaint);
        // A max of zero or less draws no arc and avoids dividing by zero.
        if (mMax > 0) {
            // -90 degrees is the top; e.g. progress 25 of 100 sweeps 90 degrees.
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mProgressPaint);
        }
        // cy is the text baseline, so the grade sits just above center and the instruction two
        // text sizes lower.
        canvas.drawText(String.valueOf(mGrade), cx, cy, mGradePaint);
        canvas.drawText(mInstraction, cx, cy + mTextPaint.getTextSize() * 2, mTextPaint);
    }
}

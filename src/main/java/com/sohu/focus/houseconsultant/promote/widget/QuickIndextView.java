/*
 * Draws the letters A to Z in equal-height cells spanning the whole view, the touched one in black
 * and the rest in gray. Down and move events map the touch Y to a cell, and the listener hears
 * only when the cell changes, so sliding within one letter reports it once. Lifting or cancelling
 * clears the highlight without telling the listener.
 */
package com.sohu.focus.houseconsultant.promote.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * The A–Z strip beside a city list: touching or sliding over a letter tells the listener which
 * letter it is, so the list can jump to it.
 */
public class QuickIndextView extends View {

    public interface OnIndexChangeListener {
        void onIndexChange(String words);
    }

    private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private OnIndexChangeListener mListener;

    /** The letter under the finger, -1 when none. */
    private int mTouchIndex = -1;

    public QuickIndextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnIndexChangeListener(OnIndexChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // E.g. a height of 520 px gives 20 px per letter.
        float cellHeight = (float) getHeight() / WORDS.length;
        for (int i = 0; i < WORDS.length; i++) {
            mPaint.setColor(i == mTouchIndex ? Color.BLACK : Color.GRAY);
            // Baseline set half a cell plus half the text size below the cell top; e.g. cell 20
            // and text 12 put A's baseline at 16.
            float y = cellHeight * i + (cellHeight + mPaint.getTextSize()) / 2;
            canvas.drawText(WORDS[i], getWidth() / 2f, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // E.g. height 520 and Y 250 give 12.5, truncated to 12, "M"; sliding below the
                // bottom gives 26 or more and is ignored.
                int index = (int) (event.getY() / getHeight() * WORDS.length);
                if (index >= 0 && index < WORDS.length && index != mTouchIndex) {
                    mTouchIndex = index;
                    if (mListener != null) {
                        mListener.onIndexChange(WORDS[index]);
                    }
                    invalidate();
                }
                // Claiming the down event is what keeps the move events coming to this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchIndex = -1;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}

/*
 * Draws its image clipped to a rounded rectangle that fills the view. The corner radius starts at
 * 5dp converted to pixels, and setRoundPx replaces it with a raw pixel value and redraws.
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
 * 圆角矩形的 ImageView，圆角半径默认 5dp，可用 setRoundPx 改。
 */
public class CircleRectangleImage extends ImageView {

    private float mRoundPx;
    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();

    public CircleRectangleImage(Context context) {
        this(context, null);
    }

    public CircleRectangleImage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleRectangleImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 5dp is scaled by the screen density, so at density 2.0 the default radius is 10 pixels.
        mRoundPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Sets the corner radius in pixels and redraws.
     */
    public void setRoundPx(int roundPx) {
        // The value is used as raw pixels with no density conversion, unlike the constructor's
        // default.
        mRoundPx = roundPx;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is rebuilt on every draw from the current size, so a resize or a new radius
        // takes effect on the next onDraw.
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRoundPx, mRoundPx, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}

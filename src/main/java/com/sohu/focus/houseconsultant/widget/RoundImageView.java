/*
 * Adds an optional stroke around the edge of CircleImageView's circular clip. The paint is set up
 * once in the constructor with a 2dp width and the avatar_border colour. setColorBorder turns the
 * stroke on or off and redraws.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.sohu.focus.houseconsultant.R;

/**
 * 圆形头像：图片裁成控件内切圆，默认外圈画一道彩色描边，setColorBorder(false) 去掉描边。
 */
public class RoundImageView extends CircleImageView {

    /** 描边宽 2dp */
    private float mBorderWidth;
    private boolean mColorBorder = true;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(context.getResources().getColor(R.color.avatar_border));
    }

    /**
     * 是否在圆外圈画描边
     */
    public void setColorBorder(boolean colorBorder) {
        this.mColorBorder = colorBorder;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent clips, draws the image and restores the canvas, so the stroke drawn here is
        // not clipped.
        super.onDraw(canvas);
        if (mColorBorder) {
            // 描边整个落在圆内，不被裁掉
            float radius = Math.min(getWidth(), getHeight()) / 2f - mBorderWidth / 2;
            // A stroke is centred on its path. With a 100x100 view and a 4-pixel stroke, the
            // radius is 50 - 2 = 48 and the stroke spans radii 46 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mBorderPaint);
        }
    }
}

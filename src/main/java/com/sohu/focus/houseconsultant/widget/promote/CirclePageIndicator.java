/*
 * Draws one circle per adapter page as a row centred in the view, then a fill circle over the
 * current page. It listens to the ViewPager it is given. Without snap, onPageScrolled updates both
 * the page and the scroll fraction, so the fill slides between dots. With snap, only
 * onPageSelected moves the fill, one whole dot at a time. Nothing is drawn until a pager whose
 * adapter has at least one page is set.
 */
package com.sohu.focus.houseconsultant.widget.promote;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 的圆点指示器：每页一个圆点，当前页实心填充色；不吸附（snap=false）时填充点随滑动移动。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPageOffset;
    private boolean mSnap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot radius is 3dp in pixels, e.g. 6px at density 2.
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPage.setStyle(Paint.Style.FILL);
        mPaintPage.setColor(0xffffffff);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(0xffdddddd);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(0xffff0000);
    }

    public void setFillColor(int color) {
        mPaintFill.setColor(color);
        invalidate();
    }

    public void setPageColor(int color) {
        mPaintPage.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        mPaintStroke.setColor(color);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        mPaintStroke.setStrokeWidth(width);
        invalidate();
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Detaches from the previous pager so its page events stop moving the dots.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mViewPager.setCurrentItem(initialPosition);
        mCurrentPage = initialPosition;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits one dot plus its stroke and the vertical padding, with one extra pixel.
        int height = (int) (2 * mRadius + mPaintStroke.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return;
        }
        int count = mViewPager.getAdapter().getCount();
        if (count == 0) {
            return;
        }
        float spacing = mRadius * 3;
        float cy = getHeight() / 2f;
        // Centres the row. For example, 4 dots with radius 6 in a width of 200 give spacing 18 and
        // centres at 73, 91, 109 and 127.
        float left = (getWidth() - spacing * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            canvas.drawCircle(cx, cy, mRadius, mPaintPage);
            // The ring is drawn only for a positive stroke width. A new Paint has width 0, so the
            // ring stays off until setStrokeWidth sets a positive value.
            if (mPaintStroke.getStrokeWidth() > 0) {
                canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
            }
        }
        float fillX = left + mCurrentPage * spacing;
        if (!mSnap) {
            // On page 1 with offset 0.5, the fill sits at 91 + 9 = 100, halfway between the second
            // and third dots.
            fillX += mPageOffset * spacing;
        }
        canvas.drawCircle(fillX, cy, mRadius, mPaintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!mSnap) {
            mCurrentPage = position;
        }
        // The offset is stored in snap mode too, but onDraw then ignores it.
        mPageOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        if (mSnap) {
            mCurrentPage = position;
            invalidate();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

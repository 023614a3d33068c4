/*
 * Stand-in for the MagicIndicator library (not served by any Maven registry): a line under the
 * selected title, moving with the strip. MODE_MATCH_EDGE spans the title, MODE_EXACTLY is
 * lineWidth wide, centred under it.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.Arrays;
import java.util.List;

/**
 * The line follows scroll events once onPositionDataProvide has given title bounds: it blends from
 * title position to position+1 by the offset, both indexes clamped to the list. With titles at
 * 0–100 and 120–200 and offset 0.5, MODE_MATCH_EDGE draws from 60 to 150. The colour is picked by
 * position modulo the colour count.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> mColors;
    private List<PositionData> mPositionDataList;
    private RectF mLineRect = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the room its parent gives, never asks for more.
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(mLineRect, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            mPaint.setColor(mColors.get(Math.abs(position) % mColors.size()));
        }
        PositionData current = mPositionDataList.get(Math.min(Math.max(position, 0), mPositionDataList.size() - 1));
        PositionData next = mPositionDataList.get(Math.min(Math.max(position + 1, 0), mPositionDataList.size() - 1));
        float leftFrom;
        float rightFrom;
        float leftTo;
        float rightTo;
        if (mMode == MODE_EXACTLY) {
            leftFrom = current.horizontalCenter() - mLineWidth / 2;
            rightFrom = current.horizontalCenter() + mLineWidth / 2;
            leftTo = next.horizontalCenter() - mLineWidth / 2;
            rightTo = next.horizontalCenter() + mLineWidth / 2;
        } else {
            leftFrom = current.mLeft;
            rightFrom = current.mRight;
            leftTo = next.mLeft;
            rightTo = next.mRight;
        }
        mLineRect.left = leftFrom + (leftTo - leftFrom) * positionOffset;
        mLineRect.right = rightFrom + (rightTo - rightFrom) * positionOffset;
        mLineRect.bottom = getHeight();
        mLineRect.top = getHeight() - mLineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    /**
     * Mode 1, which the library's LinePagerIndicator accepts as MODE_WRAP_CONTENT, throws here.
     */
    public void setMode(int mode) {
        if (mode != MODE_EXACTLY && mode != MODE_MATCH_EDGE) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        mMode = mode;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setColors(Integer... colors) {
        mColors = Arrays.asList(colors);
    }
}

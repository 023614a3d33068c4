/*
 * Inflates R.layout.help_pop_item into itself and adds one ImageView on top, then moves that image
 * sideways by rewriting its left margin. One step equals the image's width plus the
 * help_point_margin dimension. scrollToNext places the image at a whole step, or at a whole step
 * plus a fraction during a scroll.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.focus.houseconsultant.R;

public class PointLayout extends RelativeLayout {

    private ImageView iv;
    private int mMoveWidth;
    private LayoutParams params;

    public PointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mMoveWidth = context.getResources().getDimensionPixelOffset(R.dimen.help_point_margin);
        View.inflate(context, R.layout.help_pop_item, this);
        iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setImageResource(R.drawable.splash_point_1);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        addView(iv, params);
    }

    public void scrollToNext(int position, float offset) {
        // For example, with a margin of 20, an image 10 wide, position 1 and offset 0.5, the
        // result is 30 + 15 = 45 px.
        int width = (int)((mMoveWidth + iv.getWidth()) * position + (mMoveWidth + iv.getWidth())*offset);
        params.leftMargin = width;
        iv.setLayoutParams(params);
    }

    public void scrollToNext(int position) {
        params.leftMargin = (mMoveWidth + iv.getWidth()) * position;
        iv.setLayoutParams(params);
    }
}

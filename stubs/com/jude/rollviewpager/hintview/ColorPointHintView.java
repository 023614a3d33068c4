/*
 * Stand-in for Jude's RollViewPager library (com.jude:rollviewpager), which no Maven registry
 * serves (it was published only on JCenter, now gone). Only what the app calls: a row of round
 * dots, the current page's dot in the focus colour, the others in the normal colour.
 */
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

public class ColorPointHintView extends LinearLayout implements HintView {

    private static final int DOT_DP = 6;
    private static final int GAP_DP = 4;

    private final int mFocusColor;
    private final int mNormalColor;
    private View[] mDots = new View[0];

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        mFocusColor = focusColor;
        mNormalColor = normalColor;
        setOrientation(HORIZONTAL);
    }

    @Override
    public void initView(int length, int gravity) {
        removeAllViews();
        setGravity(gravity | Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (DOT_DP * density + 0.5f);
        int gap = (int) (GAP_DP * density + 0.5f);
        mDots = new View[length];
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(gap / 2, 0, gap / 2, 0);
            addView(dot, params);
            mDots[i] = dot;
        }
        setCurrent(0);
    }

    @Override
    public void setCurrent(int current) {
        for (int i = 0; i < mDots.length; i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? mFocusColor : mNormalColor);
            mDots[i].setBackgroundDrawable(shape);
        }
    }
}

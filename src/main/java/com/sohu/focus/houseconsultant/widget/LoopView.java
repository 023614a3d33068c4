/*
 * Rolls a list of one-line tips upward. setTipList builds one TextView child per tip, and
 * ViewFlipper shows one child at a time, sliding the next one in from below every three seconds.
 * Flipping starts only when there are at least two tips.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下滚动的提示条：一次显示一条，每 3 秒向上翻到下一条，循环。
 */
public class LoopView extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final int ANIM_DURATION = 500;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        // Distances are relative to the view's own height: the incoming tip moves from one height
        // below into place, and the outgoing one moves from its place to one height above, both
        // over 500 ms.
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the tips. One tip stays still; two or more roll. A null list clears the view.
     */
    public void setTipList(List<String> tips) {
        // Flipping stops and the old tips are removed first, so each call starts from an empty
        // view with no timer running.
        stopFlipping();
        removeAllViews();
        if (tips == null) {
            return;
        }
        for (String tip : tips) {
            TextView text = new TextView(getContext());
            text.setText(tip);
            text.setSingleLine(true);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            text.setTextColor(0xff666666);
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // A single tip has nothing to flip to, and an empty list leaves the view blank.
        if (tips.size() > 1) {
            startFlipping();
        }
    }
}

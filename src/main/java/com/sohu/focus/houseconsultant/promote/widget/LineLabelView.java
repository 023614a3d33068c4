/*
 * ViewGroup that turns the labels given to setLables into rounded-outline TextViews and flows them
 * left to right, wrapping to a new line when the next one would not fit. mSpace separates labels
 * on a line and lines from each other. The chosen index lives in mSelectPos, and select recolors
 * every label: red for the chosen one, gray for the rest. onMeasure and onLayout apply the same
 * wrapping test, so the measured height fits the rows actually placed.
 */
package com.sohu.focus.houseconsultant.promote.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.Dialog.OnLiveLabelSelectListener;
import com.sohu.focus.houseconsultant.live.model.LiveTypeResponseModel;

import java.util.List;

/**
 * 标签按行排列，一行放不下就换行。单选：点中的标签高亮并回调给监听。
 */
public class LineLabelView extends ViewGroup {

    /**
     * Gap in pixels, 10dp, used both between labels and between lines.
     */
    private int mSpace;
    /**
     * -1 means no label is selected.
     */
    private int mSelectPos = -1;

    public LineLabelView(Context context) {
        this(context, null);
    }

    public LineLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpace = dp(10);
    }

    /**
     * @param data      标签
     * @param canCancel 再点已选中的标签是否取消选中
     * @param listener  选中回调
     * @param pos       初始选中的位置，越界则不选
     */
    public void setLables(final List<LiveTypeResponseModel.LiveTypeDetailModel> data, final boolean canCancel,
                          final OnLiveLabelSelectListener listener, int pos) {
        // Each call rebuilds all labels and forgets the previous selection.
        removeAllViews();
        mSelectPos = -1;
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Final copy of the loop index so the click listener knows its own label.
            final int index = i;
            TextView label = new TextView(getContext());
            label.setText(data.get(i).getName());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setGravity(Gravity.CENTER);
            label.setPadding(dp(15), dp(6), dp(15), dp(6));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With canCancel a second tap clears the selection without calling the
                    // listener; otherwise it selects again and calls the listener again.
                    if (canCancel && index == mSelectPos) {
                        select(-1);
                        return;
                    }
                    select(index);
                    if (listener != null) {
                        listener.OnLabelSelect(data.get(index));
                    }
                }
            });
            addView(label);
        }
        // E.g. pos 5 with three labels leaves none selected.
        select(pos);
    }

    private void select(int pos) {
        // Any out-of-range value, including -1, means no selection.
        mSelectPos = (pos >= 0 && pos < getChildCount()) ? pos : -1;
        for (int i = 0; i < getChildCount(); i++) {
            TextView label = (TextView) getChildAt(i);
            int color = ContextCompat.getColor(getContext(),
                    i == mSelectPos ? R.color.text_new_red : R.color.text_new_gray);
            // A new drawable per label and per call, since each label needs its own stroke color.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(dp(15));
            bg.setStroke(dp(1), color);
            label.setBackgroundDrawable(bg);
            label.setTextColor(color);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit nothing wraps and all labels sit on one line.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Labels are measured at their natural size and never squeezed, so one wider than the
            // line sits alone on it.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // E.g. maxWidth 300, gap 30, widths 120, 120, 50: the second fits (270), the third
            // would need 350 and starts a new line.
            if (lineWidth > 0 && lineWidth + mSpace + w > maxWidth) {
                height += lineHeight + mSpace;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpace : 0) + w;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            // The widest line sets the width requested from the parent.
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last line's height is added here; with no labels only the padding remains.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the trailing gap, so this matches the test in onMeasure when the
            // layout width equals the measured one.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpace;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        // The cast truncates, so fractional pixels are dropped.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}

/*
 * Draws one TextView tag per CityUser. Callers pass the list to setArrayList, may set the
 * orientation and a click listener, and then call initView, which discards and recreates every
 * child. In horizontal mode tags get rotating colored backgrounds, ids equal to their index and
 * click forwarding, and are packed two to a row. In vertical mode they get a gray background and
 * an appended "m²", one per row. onMeasure derives the height from the row count and resizes the
 * one LayoutParams object that all children share, and onLayout places them row by row.
 */
package com.sohu.focus.houseconsultant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.CityUser;

import java.util.ArrayList;

public class CityLayout extends ViewGroup {

    /**
     * Horizontal tags cycle through these six backgrounds by index modulo 6, so the tag at index 7
     * takes the second entry.
     */
    private static final int[] IMAGE_SOURSE = {R.drawable.tag_blue, R.drawable.tag_brown, R.drawable.tag_green, R.drawable.tag_navy, R.drawable.tag_orange, R.drawable.tag_pink};
    private int mTextSize, mMargin, mChildHeight;
    private int mTextColor;
    private TextView mTextView;
    private int mOrientation = HORIZONTAL;
    private Context mContext;
    private ArrayList<CityUser> mCityList;
    private int mListSize;
    private OnClickListener mOnclickListener;

    public CityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Values are read by styleable index: 0 text size, 1 margin, 2 text color, 4 child height,
        // falling back to 26 px, 6 px, 0x000000 and 60 px.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ViewArray, R.attr.bottom_marginAttr, 0);
        mTextSize = array.getDimensionPixelOffset(0, 26);
        mTextColor = array.getColor(2, 0x000000);
        mChildHeight = array.getDimensionPixelOffset(4, 60);
        mMargin = array.getDimensionPixelOffset(1, 6);
        array.recycle();
    }

    public void setOnclickListener(OnClickListener onclickListener) {
        mOnclickListener = onclickListener;
    }

    /**
     * Needs setArrayList first, because it reads mCityList and mListSize; it clears all children
     * before rebuilding them, so call it again after the list or the orientation changes.
     */
    public void initView() {
        this.removeAllViews();
        if (mOrientation == HORIZONTAL) {
            for (int i = 0; i < mListSize; i++) {
                mTextView = new TextView(mContext);
                mTextView.setText(mCityList.get(i).getCityName());
                mTextView.setBackgroundResource(IMAGE_SOURSE[i % IMAGE_SOURSE.length]);
                mTextView.setGravity(Gravity.CENTER);
                // The id equals the list index, so the outer listener can map v.getId() back to
                // the tapped CityUser.
                mTextView.setId(i);
                mTextView.setTextColor(mTextColor);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                mTextView.setOnClickListener(
                        new OnClickListener() {
                            @Instrumented
                            @Override
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Forwards to the listener from setOnclickListener, which has to
                                // be set before any tag is tapped.
                                mOnclickListener.onClick(v);
                            }
                        });
                addView(mTextView, params);
            }
        } else {
            for (int i = 0; i < mListSize; i++) {
                mTextView = new TextView(mContext);
                mTextView.setText(mCityList.get(i).getCityName() + "m²");
                mTextView.setGravity(Gravity.CENTER);
                mTextView.setBackgroundResource(R.drawable.tag_gray);
                mTextView.setTextColor(mTextColor);
                mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
                addView(mTextView, params);
            }
        }
    }

    /**
     * Shared by every child; it starts as wrap_content, but onMeasure overwrites both sizes on
     * each pass.
     */
    private ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Two items per row when horizontal (one when vertical), so 5 horizontal items give 3 rows.
        // With default sizes the height is 3 × (60 + 2 × 6) = 216 px.
        int line = mOrientation != HORIZONTAL ? mListSize : (mListSize % 2 != 0 ? (mListSize / 2) + 1 : (mListSize / 2));
        setMeasuredDimension(selfWidth, (mChildHeight + mMargin * 2) * line);
        // The shared params are resized before measureChildren, because those exact sizes are what
        // each child is then measured at.
        params.height = mChildHeight;
        // Half the width minus one margin, so two tags and the gap between them fit in one row: at
        // 720 px with margin 6, each tag is 354 px wide and a row takes 714 px.
        params.width = getMeasuredWidth() / 2 - mMargin;
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        if (mOrientation == HORIZONTAL) {
            // The group's own width, r - l, is the limit at which a row wraps.
            horizontalLayout(r - l, childCount);
        } else {
            verticalLayout(childCount);
        }
    }

    private void verticalLayout(int childCount) {
        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);
            int childWidth = view.getMeasuredWidth();
            int childHeight = view.getMeasuredHeight();
            // The bottom of item i is margin + height + i × (height + margin); with height 60 and
            // margin 6, item 1 spans 72 to 132.
            int b = mMargin + childHeight + childHeight * i + mMargin * i;
            view.layout(0, b - childHeight, childWidth, b);
        }
    }

    private void horizontalLayout(int selfWidth, int childCount) {
        int rRight = 0;//水平布局时View的右边界
        int l = 0;//当前所在的行号
        for (int i = 0; i < childCount; i++) {
            View view = this.getChildAt(i);
            // Children that are not VISIBLE are skipped and take no space in the row.
            if (view.getVisibility() == VISIBLE) {
                int w = view.getMeasuredWidth();
                int h = view.getMeasuredHeight();
                // The first tag has no leading gap; each later tag adds mMargin before its width.
                if (i == 0) {
                    rRight = rRight + w;
                } else {
                    rRight = rRight + mMargin + w;
                }
                int rBottom = mMargin + h + h * l + mMargin * l;
                // Wraps when the right edge reaches or passes the width: at 720 px with 354 px
                // tags, tag 0 ends at 354 and tag 1 at 714, while tag 2 would end at 1074, so it
                // moves to row 1 and ends at 354.
                if (rRight >= selfWidth) { //越界，转到下一行
                    l++;
                    rRight = w;
                    rBottom = mMargin + h + h * l + mMargin * l;
                }
                // The left edge is rRight - w, so the first tag of each row starts at x = 0.
                view.layout(rRight - w, rBottom - h, rRight, rBottom);
            }
        }
    }

    /**
     * The size is cached here, so items added to the list later are ignored until this is called
     * again.
     */
    public void setArrayList(ArrayList<CityUser> arrayList) {
        this.mCityList = arrayList;
        this.mListSize = mCityList.size();
    }

    /**
     * Any value other than HORIZONTAL takes the vertical branches in initView, onMeasure and
     * onLayout.
     */
    public static final int VERTICAL = 0, HORIZONTAL = 1;

    /**
     * Takes effect only at the next initView and layout pass; it does not rebuild the children.
     */
    public void setOrientation(int orientation) {
        this.mOrientation = orientation;
    }
}

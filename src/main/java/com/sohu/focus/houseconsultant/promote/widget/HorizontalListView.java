/*
 * Horizontal list that places a child for every adapter item side by side, shifted left by
 * mScrollX instead of using the View's own scroll. Touches go through a GestureDetector: drags
 * move mScrollX, flings run a Scroller that a posted Runnable polls each frame, and single taps
 * are hit-tested against children to fire performItemClick. A data change sets mDataChanged, so
 * the next onMeasure discards and rebuilds every child. positionChildren recomputes mMaxScrollX
 * from the children's total width, clamps the scroll and lays the row out again. Views are never
 * recycled; each rebuild asks the adapter for new ones.
 */
package com.sohu.focus.houseconsultant.promote.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动的列表：adapter 的每一项从左到右排成一行，可拖动和快速滑动，点击一项回调
 * OnItemClickListener。项数不多，所以一次建好全部子 View。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Starts true so the first measure builds the children.
     */
    private boolean mDataChanged = true;
    /**
     * Pixels the row is shifted left, kept between 0 and mMaxScrollX.
     */
    private int mScrollX;
    /**
     * E.g. no padding, three children 200 wide, view 480 wide: 600 - 480 = 120; a row narrower
     * than the view gives 0.
     */
    private int mMaxScrollX;
    private final Scroller mScroller;
    private final GestureDetector mGesture;
    private final Rect mHitRect = new Rect();

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A content change keeps the scroll position; invalidation below also resets it to the
            // start.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            mDataChanged = true;
            mScrollX = 0;
            requestLayout();
            invalidate();
        }
    };

    private final Runnable mFlingTask = new Runnable() {
        @Override
        public void run() {
            // Moves one frame and reposts itself until the fling ends; the forceFinished call in
            // onDown makes computeScrollOffset return false, which ends the loop.
            if (mScroller.computeScrollOffset()) {
                scrollToX(mScroller.getCurrX());
                post(this);
            }
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true is what makes the detector go on to report scrolls and flings for
                // this gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous X minus the current one, so dragging left gives a
                // positive value and raises the scroll.
                scrollToX(mScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward swipe is negative yet should scroll
                // forward; the fling is bounded to 0..mMaxScrollX.
                mScroller.fling(mScrollX, 0, (int) -velocityX, 0, 0, mMaxScrollX, 0, 0);
                post(mFlingTask);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Hit rects are in this view's coordinates, the same space as the event's X and Y.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(mHitRect);
                    if (mHitRect.contains((int) e.getX(), (int) e.getY())) {
                        // Child index equals adapter position because fillChildren adds exactly
                        // one child per item, in order.
                        performItemClick(child, i, mAdapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering first stops the old adapter's changes from rebuilding this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mDataChanged = true;
        mScrollX = 0;
        // The layout pass this requests runs onMeasure, where the children for the new adapter are
        // built.
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /**
     * Selection isn't supported: this does nothing and getSelectedView returns null.
     */
    @Override
    public void setSelection(int position) {
    }

    private void scrollToX(int x) {
        // E.g. with mMaxScrollX 120, x = 150 becomes 120 and x = -10 becomes 0; children are moved
        // directly without a new layout pass.
        mScrollX = Math.max(0, Math.min(x, mMaxScrollX));
        positionChildren();
        invalidate();
    }

    /**
     * Builds one child per adapter item when the data has changed.
     */
    private void fillChildren() {
        if (!mDataChanged) {
            return;
        }
        mDataChanged = false;
        // The InLayout variants are used because this runs during measure and must not request
        // another layout.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Default params are stored only; onMeasure below ignores them and measures with
                // its own specs.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children get the height left after padding as an upper bound, or no bound when the
        // parent gives none; widths are always unbounded so each child keeps its natural width.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.AT_MOST);
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // E.g. AT_MOST 200, padding 10 top and bottom, tallest child 60: height 80, capped at 200.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : maxChildHeight + getPaddingTop() + getPaddingBottom();
        if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        // The row's content never widens the view; width comes from the parent's spec or the
        // minimum width.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        positionChildren();
    }

    private void positionChildren() {
        int totalWidth = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            totalWidth += getChildAt(i).getMeasuredWidth();
        }
        totalWidth += getPaddingRight();
        mMaxScrollX = Math.max(0, totalWidth - getWidth());
        if (mScrollX > mMaxScrollX) {
            mScrollX = mMaxScrollX;
        }
        // E.g. left padding 16 and scroll 120 put the first child's left edge at -104.
        int x = getPaddingLeft() - mScrollX;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children still receive every event and the detector sees each one too; the event counts
        // as handled if either used it.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }
}

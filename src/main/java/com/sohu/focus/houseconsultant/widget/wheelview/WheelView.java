/*
 * Shows a window of five rows centred on mCurrentItem, filling out-of-range spots with blank rows.
 * The rows are shifted by mOffset through scrollTo. Dragging adds finger movement to mOffset, and
 * doScroll moves the selection one row per item height crossed. On release, the leftover offset
 * rounds to the nearest row. A tap on a non-centre row selects it directly. Adapter changes clamp
 * the selection and rebuild the rows.
 */
package com.sohu.focus.houseconsultant.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：同时显示 5 项，选中项在正中。上下拖动一项的高度换一项，松手后停在最近的一项；
 * 点中上下的项则直接选中它。上下两端盖有渐变阴影（setShadowColor）。
 */
public class WheelView extends LinearLayout {

	/** 同时显示的项数 */
	private static final int VISIBLE_ITEMS = 5;

	private AbstractWheelTextAdapter mAdapter;
	private int mCurrentItem = 0;

	/**
	 * Default gradient goes from opaque dark at the edge to transparent toward the middle.
	 */
	private int[] mShadowColors = new int[]{0xFF111111, 0x00AAAAAA, 0x00AAAAAA};
	private GradientDrawable mTopShadow;
	private GradientDrawable mBottomShadow;

	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();

	private int mTouchSlop;
	private float mDownY;
	private float mLastY;
	/** 拖动中尚未换项的偏移，向下为正 */
	private int mOffset;
	/**
	 * True once a drag passes the touch slop; a tap never sets it.
	 */
	private boolean mScrolling;

	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			invalidateWheel();
		}

		@Override
		public void onInvalidated() {
			invalidateWheel();
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		if (mAdapter != adapter) {
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(mDataObserver);
			}
			mAdapter = adapter;
			if (mAdapter != null) {
				mAdapter.registerDataSetObserver(mDataObserver);
			}
		}
		invalidateWheel();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * 选中第 index 项；越界（或没有数据）时不变
	 */
	public void setCurrentItem(int index) {
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount()) {
			return;
		}
		if (index != mCurrentItem) {
			mCurrentItem = index;
			// Any partial drag offset is dropped. setCurrentItem itself notifies no listeners.
			mOffset = 0;
			rebuildItems();
		}
	}

	/**
	 * 阴影的渐变色：从边缘 start 经 middle 到 end
	 */
	public void setShadowColor(int start, int middle, int end) {
		mShadowColors = new int[]{start, middle, end};
		// Cleared so dispatchDraw recreates both gradients with the new colors.
		mTopShadow = null;
		mBottomShadow = null;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	/**
	 * 数据变化后：选中项超出新数据时退到最后一项，再重建各项
	 */
	private void invalidateWheel() {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (mCurrentItem >= count) {
			// Falls back to the last row, or to 0 when there are no items.
			mCurrentItem = Math.max(0, count - 1);
		}
		mOffset = 0;
		rebuildItems();
	}

	private void rebuildItems() {
		removeAllViews();
		if (mAdapter != null) {
			int half = VISIBLE_ITEMS / 2;
			// With mCurrentItem 0 this asks for indexes -2 to 2. The first two come back null and
			// become blank rows.
			for (int i = mCurrentItem - half; i <= mCurrentItem + half; i++) {
				View item = mAdapter.getItem(i, null, this);
				if (item == null) {
					item = mAdapter.getEmptyItem(this);
				}
				addView(item);
			}
		}
		// A positive offset (finger moved down) scrolls to a negative y, which shifts the rows
		// down.
		scrollTo(0, -mOffset);
		invalidate();
	}

	private int getItemHeight() {
		if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
			return getChildAt(0).getHeight();
		}
		// Before the rows are laid out, uses one fifth of the wheel's height, at least 1 so later
		// divisions never divide by zero.
		return Math.max(1, getHeight() / VISIBLE_ITEMS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || mAdapter == null || mAdapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = event.getY();
				mLastY = mDownY;
				if (getParent() != null) {
					// Stops parents such as a scroll view from taking over the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mScrolling && Math.abs(event.getY() - mDownY) > mTouchSlop) {
					mScrolling = true;
					notifyScrollingStarted();
				}
				if (mScrolling) {
					// Passes only the movement since the last event; the running total lives in
					// mOffset.
					doScroll((int) (event.getY() - mLastY));
				}
				mLastY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mScrolling) {
					int itemHeight = getItemHeight();
					// Snaps to the nearest row: with item height 40, an offset of 25 selects the
					// previous row, while 15 stays put.
					if (mOffset > itemHeight / 2 && mCurrentItem > 0) {
						mCurrentItem--;
					} else if (mOffset < -itemHeight / 2 && mCurrentItem < mAdapter.getItemsCount() - 1) {
						mCurrentItem++;
					}
					mOffset = 0;
					rebuildItems();
					mScrolling = false;
					notifyScrollingFinished();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 点中某一项：选中它
					int row = (int) (event.getY() / getItemHeight()) - VISIBLE_ITEMS / 2;
					// Row is counted from the centre: item height 40 and a tap at y 130 give 3 - 2
					// = 1, the row below the centre.
					int index = mCurrentItem + row;
					if (row != 0 && index >= 0 && index < mAdapter.getItemsCount()) {
						notifyScrollingStarted();
						setCurrentItem(index);
						notifyScrollingFinished();
					}
				}
				break;
		}
		return true;
	}

	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = mAdapter.getItemsCount();
		mOffset += delta;
		boolean changed = false;
		// With item height 40, a delta of 95 from offset 0 steps back two rows and leaves an
		// offset of 15.
		while (mOffset >= itemHeight && mCurrentItem > 0) {
			mCurrentItem--;
			mOffset -= itemHeight;
			changed = true;
		}
		while (mOffset <= -itemHeight && mCurrentItem < count - 1) {
			mCurrentItem++;
			mOffset += itemHeight;
			changed = true;
		}
		// 到两端后不再往外拖
		if ((mCurrentItem == 0 && mOffset > 0) || (mCurrentItem == count - 1 && mOffset < 0)) {
			// Drops the outward offset at either end so the wheel cannot be dragged past its first
			// or last row.
			mOffset = 0;
		}
		if (changed) {
			rebuildItems();
		} else {
			scrollTo(0, -mOffset);
		}
	}

	private void notifyScrollingStarted() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mTopShadow == null) {
			mTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mShadowColors);
			mBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, mShadowColors);
		}
		// 内容随拖动滚动，阴影固定在控件上下两端
		int top = getScrollY();
		// Each shadow covers one and a half rows: the outer row and half of the next.
		int height = (int) (1.5 * getItemHeight());
		mTopShadow.setBounds(0, top, getWidth(), top + height);
		mTopShadow.draw(canvas);
		mBottomShadow.setBounds(0, top + getHeight() - height, getWidth(), top + getHeight());
		mBottomShadow.draw(canvas);
	}
}

/*
 * Turns pages on a main-thread Handler. One Runnable advances to the next page and reposts itself
 * every mInterval milliseconds until stopAutoScroll removes it. startAutoScroll and the touch
 * handling both remove any pending post before posting, so at most one turn is queued. While
 * auto-scroll is on, a finger down cancels the pending turn, and lifting or cancelling restarts
 * the full delay. setDuration replaces ViewPager's scroller by reflection so each page animation
 * takes a fixed time.
 */
package com.sohu.focus.houseconsultant.widget.promote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：每 interval 毫秒翻到下一页，最后一页之后回到第一页；按住时暂停。
 */
public class AutoScrollViewPager extends ViewPager {

    private long mInterval = 3000;
    private boolean isAutoScroll;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps around: with 4 pages and current page 3, next is (3+1)%4 = 0.
                int next = (getCurrentItem() + 1) % adapter.getCount();
                // The jump back to page 0 happens without animation; every other turn animates.
                setCurrentItem(next, next != 0);
            }
            // Reposts even with no adapter or a single page, so turning resumes once pages appear.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        isAutoScroll = true;
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    /**
     * Milliseconds between page turns; a running scroll uses it from the next turn.
     */
    public void setInterval(long interval) {
        mInterval = interval;
    }

    /**
     * Milliseconds that one page turn takes.
     */
    public void setDuration(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            // startScroll ignores the requested time and always uses duration. If the reflection
            // fails before this set, the default scroller stays in place.
            field.set(this, new Scroller(getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoScroll) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mScrollTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mScrollTask);
                mHandler.postDelayed(mScrollTask, mInterval);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}

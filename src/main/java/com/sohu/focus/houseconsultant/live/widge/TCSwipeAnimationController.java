/*
 * Detects horizontal flings on touch events that the caller passes in through processEvent. A long
 * enough fling slides the given view by translationX over 300 ms: to its own width to hide it, or
 * back to 0 to show it. While an animation runs, mIsMoving blocks further flings. mIsHidden
 * changes only when an animation ends, so the next fling is judged against the final state.
 */
package com.sohu.focus.houseconsultant.live.widge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 直播页清屏：向右滑动把控件层移出屏幕，向左滑动再移回来；移动过程中 isMoving 为 true。
 */
public class TCSwipeAnimationController {

    private static final int ANIMATION_DURATION = 300;

    private View mAnimationView;
    private GestureDetector mGestureDetector;
    private boolean mIsMoving = false;
    private boolean mIsHidden = false;
    private int mMinDistance;

    public TCSwipeAnimationController(Context context) {
        // 50 dp converted to pixels. For example, density 3 gives a minimum of 150 px.
        mMinDistance = (int) (context.getResources().getDisplayMetrics().density * 50);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Nothing happens before setAnimationView has been called, or while an animation
                // is still running.
                if (e1 == null || e2 == null || mAnimationView == null || mIsMoving) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The fling must cover the minimum distance and be more horizontal than vertical.
                // For example, dx = 200 with dy = -80 passes when the minimum is 150.
                if (Math.abs(dx) < mMinDistance || Math.abs(dx) < Math.abs(dy)) {
                    return false;
                }
                // A right fling only hides a shown view, and a left fling only shows a hidden one.
                // Any other combination returns false.
                if (dx > 0 && !mIsHidden) {
                    moveTo(mAnimationView.getWidth(), true);
                    return true;
                } else if (dx < 0 && mIsHidden) {
                    moveTo(0, false);
                    return true;
                }
                return false;
            }
        });
    }

    public void setAnimationView(View view) {
        mAnimationView = view;
    }

    public boolean processEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    public boolean isMoving() {
        return mIsMoving;
    }

    private void moveTo(float translationX, final boolean hidden) {
        // Animates from the current translationX, so each move starts from wherever the view is.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mAnimationView, "translationX", translationX);
        animator.setDuration(ANIMATION_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsMoving = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsMoving = false;
                // The hidden state is set only once the move finishes.
                mIsHidden = hidden;
            }
        });
        animator.start();
    }
}

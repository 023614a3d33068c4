package com.sohu.focus.lib.chat.pullrefreshlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.focus.lib.chat.R;

/**
 * Pull-down header of MyListView: a circle that turns with the pull and a hint. State 0 pull to
 * refresh, 1 release to refresh, 2 refreshing. The circle keeps turning from circleMove until
 * setRunFlags.
 */
public class HeadView extends LinearLayout {

    private static final int TURN_DEGREES = 15;

    private static final long TURN_DELAY = 16;

    private View mContent;

    private ImageView mCircle;

    private TextView mTip;

    private int mActualHeight;

    private int mState;

    private boolean mRunning;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                mCircle.setRotation(mCircle.getRotation() + TURN_DEGREES);
                postDelayed(this, TURN_DELAY);
            }
        }
    };

    public HeadView(Context context) {
        super(context);
        mContent = LayoutInflater.from(context).inflate(R.layout.headview, null);
        mCircle = (ImageView) mContent.findViewById(R.id.circle);
        mTip = (TextView) mContent.findViewById(R.id.default_refresh_tip1);
        mContent.measure(0, 0);
        mActualHeight = mContent.getMeasuredHeight();
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setState(0);
    }

    /**
     * Natural height of the header, the pull needed to refresh.
     */
    public int getActualHeight() {
        return mActualHeight;
    }

    public void setHeaderViewHeight(int height) {
        LayoutParams params = (LayoutParams) mContent.getLayoutParams();
        params.height = Math.max(height, 0);
        mContent.setLayoutParams(params);
    }

    public void setState(int state) {
        mState = state;
        if (state == 1) {
            mTip.setText("松开刷新");
        } else if (state == 2) {
            mTip.setText("正在刷新...");
        } else {
            mTip.setText("下拉刷新");
        }
    }

    public int getCurrentState() {
        return mState;
    }

    /**
     * Turns the circle with the pull: a full turn at the natural height.
     */
    public void setCirclePercent(float percent) {
        mCircle.setRotation(360 * percent);
    }

    public void circleMove() {
        if (!mRunning) {
            mRunning = true;
            post(mTurn);
        }
    }

    public void setRunFlags() {
        mRunning = false;
        removeCallbacks(mTurn);
    }
}

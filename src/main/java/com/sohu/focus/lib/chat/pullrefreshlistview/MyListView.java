/*
 * A list view with a pull-down header and an automatic load-more footer. A downward drag at the
 * top of the list sets the header height to half the finger travel. On release, startScroll
 * animates that height with a Scroller, and computeScroll feeds each animated value back through
 * setHeadViewHeight. Releasing past the header's natural height enters refreshing state 2 and
 * calls refreshTop, and reaching the end of the list while idle calls refreshBottom. The caller
 * ends a refresh with onRefreshComplete or setHeadPullToRefresh, which animate the header back to
 * zero.
 */
package com.sohu.focus.lib.chat.pullrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import com.sohu.focus.lib.chat.R;

public class MyListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * header
     */
    private HeadView headerView;

    /**
     * Touch coordinates in view pixels. During vertical moves startY is reset to the latest point,
     * except while a pull is growing the header.
     */
    private int startY;
    private int endY;
    private int startX;
    private int endX;
    private int deltY;
    private int deltX;
    /**
     * 移动动画
     */
    private Scroller mScroller;
    /**
     * 头部移动距离
     */
    private int headViewHeight;

    /**
     * 头部自身的高度
     */
    private int headViewActualHeight;
    /**
     * 刷新监听
     */
    private OnRefresh mOnRefreshListener;

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * footView
     */
    private FooterView footView;

    /**
     * 设置是否可拖动，判断是否在执行滚动动画
     */
    private boolean mIntercepterScroller = true;

    /**
     * True only when the current touch began with the header fully hidden, so a pull grows the
     * header only from zero.
     */
    private boolean mHeightChange = false;

    private boolean mTopPullToRefrush = true;

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initView() {
        mScroller = new Scroller(mContext);
        // Only the header is added here. The footer is created in setOnRefreshListener, so
        // setFooterState, onRefreshComplete and the footer show/hide methods need that call first.
        addHeadView();
        // 设置滚动时的监听器
        setOnScrollListener(this);
    }

    private void addFootView(){
        footView = new FooterView(mContext,mOnRefreshListener);
        addFooterView(footView, null, false);
    }

    /**
     * 添加头部
     */
    private void addHeadView() {
        headerView = new HeadView(mContext);
        headViewActualHeight = headerView.getActualHeight();
        addHeaderView(headerView, null, false);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: // 手指不在碰触listview，静止状态
                // Load-more needs all of these: the footer exists and is not already loading, the
                // header is fully collapsed, and the last adapter position (the footer included)
                // is visible.
                if (footView != null && footView.getState() != FooterView.FOOTER_STATA_LOADING && headViewHeight == 0 // 当listview的头部布局完全隐藏的时候
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // The footer's top must sit more than two thirds of the
                    // activity_horizontal_margin dimension above the screen bottom; with a 48 px
                    // margin it must be more than 32 px into view.
                    if (footView.getFooterViewBottom() > getResources().getDimension(R.dimen.activity_horizontal_margin) / 3 * 2) {
                        footView.setState(FooterView.FOOTER_STATA_LOADING);
                        if (mOnRefreshListener != null) {
                            mOnRefreshListener.refreshBottom();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 设置头部的高度
     * @param headHeight 头部的高度
     */
    public void setHeadViewHeight(int headHeight) {
        this.headViewHeight = headHeight;
        headerView.setHeaderViewHeight(headViewHeight);
    }

    /**
     * State 1 means the pull has passed the header's natural height, so a release will refresh;
     * state 0 means a release will collapse it.
     */
    public void setHeadViewShowText() {
        if (this.headViewHeight > headViewActualHeight) {
            headerView.setState(1);
        } else {
            headerView.setState(0);
        }
    }

    /**
     * Records the same start point as onTouchEvent, so it is known even when a child handles
     * ACTION_DOWN. Clearing mIntercepterScroller on a move stops a running animation from changing
     * the header while the finger is down. Whether to intercept is left to ListView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //记录触摸点坐标
                startY = (int) ev.getY();
                startX = (int) ev.getX();
                if (headViewHeight == 0) {// 满足第一次从零开始拉
                    mHeightChange = true;
                } else {// 不是第一次从零开始拉
                    mHeightChange = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //记录移动坐标
                mIntercepterScroller = false;
                endY = (int) ev.getY();
                endX = (int) ev.getX();
                //Y轴方向移动距离
                deltY = (endY - startY);
                //X轴方向移动距离
                deltX = (endX - startX);
                //如果Y方向大于X方向,判断为竖直滑动；反之则为水平滑动.
                if (Math.abs(deltY) > Math.abs(deltX)) {
                    startY = (int) ev.getY();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTopPullToRefrush) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = (int) ev.getY();
                startX = (int) ev.getX();
                if (headViewHeight == 0) {// 满足第一次从零开始拉
                    mHeightChange = true;
                } else {// 不是第一次从零开始拉
                    mHeightChange = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                mHeightChange = false;
                // 手指离开listview时，开始执行回弹动画
                startScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                mIntercepterScroller = false;
                endY = (int) ev.getY();
                endX = (int) ev.getX();
                //Y轴方向移动距离
                deltY = (endY - startY);
                //X轴方向移动距离
                deltX = (endX - startX);
                //如果Y方向大于X方向,判断为竖直滑动；反之则为水平滑动.
                if (Math.abs(deltY) > Math.abs(deltX)) {
                    // The header grows only when the first row is visible, the drag is downward,
                    // the header is not in refreshing state 2 and the touch began from a collapsed
                    // header.
                    if (getFirstVisiblePosition() == 0) {// 如果第一个子条目可见
                        //不是上拉，不是刷新状态
                        if (deltY >= 0 && headerView.getCurrentState() != 2 && mHeightChange) {
                            // 设置头部的高度
                            setHeadViewHeight(deltY / 2);
                            // 设置头部显示的文本
                            setHeadViewShowText();
                            //拖动时的动画百分比
                            headerView.setCirclePercent(headViewHeight * 1f / headViewActualHeight);
                            // Pins the list to its top row while the header grows. The break skips
                            // the startY reset, so deltY stays measured from the touch-down point:
                            // a 300 px drag gives a 150 px header.
                            setSelection(0);// 设置显示的定位位置
                            break;
                        }
                    }
                    startY = (int) ev.getY();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setTopPullToRefrush(boolean pullToRefrush) {
        mTopPullToRefrush = pullToRefrush;
    }

    /**
     * 开始滚动动画
     */
    private void startScroll() {
        // While a refresh is running the header only springs back to its natural height.
        if (headerView.getCurrentState() == 2) {
            // startScroll takes a start value and a delta, so starting at the current height with
            // a delta of natural height minus current height ends at the natural height; for
            // example, 250 with a natural height of 150 animates by -100 over 300 ms.
            mScroller.startScroll(0, headViewHeight, 0, -headViewHeight + headViewActualHeight, 300);
            mIntercepterScroller = true;
            invalidate();
            return;
        }
        // 设置头部图片执行相关的动画
        headerView.circleMove();
        // 松开的时候需要刷新
        if (headViewHeight >= headViewActualHeight) {
            mScroller.startScroll(0, headViewHeight, 0, -headViewHeight + headViewActualHeight, 300);
            // 设置头部为刷新状态
            headerView.setState(2);
            // The 300 ms delay matches the spring-back duration, so refreshTop runs after the
            // header has settled.
            headerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.refreshTop();
                    }
                }
            }, 300);
        } else {// 没有到刷新的位置，需要隐藏
            // Below the threshold, the header animates from its current height by minus that
            // height and ends at 0.
            headerView.setRunFlags();
            // 将头部需要隐藏的高度开始隐藏
            mScroller.startScroll(0, headViewHeight, 0, -headViewHeight, 300);
        }
        mIntercepterScroller = true;
        invalidate();
    }


    public void hideHeaderView() {
        removeHeaderView(headerView);
    }

    public void hideFooderView() {
        removeFooterView(footView);
    }

    public void showFooderView() {
        addFooterView(footView, null, false);
    }

    /**
     * 设置刷新完成，头部自动隐藏
     */
    public void setHeadPullToRefresh() {
        headerView.setRunFlags();
        mIntercepterScroller = true;
        headerView.setState(0);
        mScroller.startScroll(0, headViewHeight, 0, -headViewHeight, 300);
    }

    public void setFooterState(int state) {
        footView.setState(state);
    }

    /**
     * The same collapse as setHeadPullToRefresh, and it also returns the footer to its init state
     * so the next scroll to the end can trigger loading again.
     */
    public void onRefreshComplete() {
        headerView.setRunFlags();
        mIntercepterScroller = true;
        headerView.setState(0);
        mScroller.startScroll(0, headViewHeight, 0, -headViewHeight, 300);
        footView.setState(FooterView.FOOTER_STATA_INIT);
    }

    /**
     * The Scroller advances only when polled here. Its current Y becomes the header height only
     * while mIntercepterScroller is true, so a new drag freezes the animation.
     */
    @Override
    public void computeScroll() {
        // 判断动画是否仍在进行
        if (mScroller.computeScrollOffset() && mIntercepterScroller) {
            // 设置每次滚动一部分
            setHeadViewHeight(mScroller.getCurrY());
        }
        super.computeScroll();
    }

    /**
     * 上拉，下拉刷新监听事件
     *
     * @return onRefreshListener
     */
    public OnRefresh getOnRefreshListener() {
        return mOnRefreshListener;
    }

    /**
     * 设置上拉、下拉刷新接口
     * @param onRefreshListener
     */
    public void setOnRefreshListener(OnRefresh onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
        addFootView();
    }

}

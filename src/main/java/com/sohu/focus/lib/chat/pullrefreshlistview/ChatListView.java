package com.sohu.focus.lib.chat.pullrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.focus.lib.chat.R;

/**
 * Chat history list: scrolling up to the first row shows the loading header and asks for older
 * messages once (refreshTop) until hideHeaderView; setShowNotDataText says there are no more and
 * stops asking. The transcript mode keeps the list at its newest row when rows are added.
 */
public class ChatListView extends ListView implements AbsListView.OnScrollListener {

    private View mHeader;

    private View mLoading;

    private TextView mText;

    private OnRefresh mOnRefreshListener;

    private int mScrollState = SCROLL_STATE_IDLE;

    private boolean mRefreshing;

    private boolean mNoMoreData;

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = LayoutInflater.from(context).inflate(R.layout.chatheadview, null);
        mLoading = mHeader.findViewById(R.id.ll_loading);
        mText = (TextView) mHeader.findViewById(R.id.textview);
        mLoading.setVisibility(View.GONE);
        addHeaderView(mHeader, null, false);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefresh onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setModeOkTranscript() {
        setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    public void setModeNoTranscript() {
        setTranscriptMode(TRANSCRIPT_MODE_DISABLED);
    }

    /**
     * Ends a load: the header hides until the user scrolls up to the first row again.
     */
    public void hideHeaderView() {
        mRefreshing = false;
        mLoading.setVisibility(View.GONE);
    }

    public void setShowNotDataText() {
        mRefreshing = false;
        mNoMoreData = true;
        mLoading.setVisibility(View.VISIBLE);
        mLoading.findViewById(R.id.lib_pb).setVisibility(View.GONE);
        mText.setText("没有更多消息了");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem == 0 && mScrollState != SCROLL_STATE_IDLE && !mRefreshing && !mNoMoreData
                && mOnRefreshListener != null) {
            mRefreshing = true;
            mText.setText("加载中...");
            mLoading.setVisibility(View.VISIBLE);
            mOnRefreshListener.refreshTop();
        }
    }
}

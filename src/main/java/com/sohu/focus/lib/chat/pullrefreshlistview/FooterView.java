/*
 * Load-more footer for a list, inflated from a layout with a text label, a spinner and a clickable
 * row, and driven by three integer states. setState sets the text, the spinner's visibility and
 * whether the row accepts clicks. A click is forwarded to the OnRefresh listener's refreshClick,
 * and this can only happen in the click-to-retry state because the row is disabled in the others.
 * The owning list reads getState and getFooterViewBottom to decide when to start loading.
 */
package com.sohu.focus.lib.chat.pullrefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.focus.lib.chat.R;

public class FooterView extends LinearLayout {
    //初始化0
    public static final int FOOTER_STATA_INIT = 0;
    //正在加载
    public static final int FOOTER_STATA_LOADING = 1;
    //点击加载
    public static final int FOOTER_STATA_CLICK = 2;
    //状态
    private int mState = FOOTER_STATA_INIT;
    //初始化容器
    private View viewClick;
    private Context mContext;
    private TextView mTextView;
    private ProgressBar mProgress;
    private OnRefresh mOnRefreshListener;

    public FooterView(Context context) {
        super(context);
        initView(context);
    }

    public FooterView(Context context, OnRefresh onRefresh) {
        super(context);
        initView(context);
        this.mOnRefreshListener = onRefresh;
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Called from every constructor. The two-argument constructor assigns its listener afterwards,
     * which still works because the click handler reads the field when the click happens.
     */
    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        viewClick = inflater.inflate(R.layout.footer,null);
        mTextView = (TextView)viewClick.findViewById(R.id.textview);
        mProgress =(ProgressBar)viewClick.findViewById(R.id.progressBar1);
        viewClick.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.refreshClick();
                }
            }
        });
        viewClick.setEnabled(false);
        addView(viewClick, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    int getState(){
        return mState;
    }

    public void setState(int state) {
        mState=state;
        switch(state) {
            case FOOTER_STATA_CLICK:
                mTextView.setText("请求失败，点击加载");
                mProgress.setVisibility(View.GONE);
                viewClick.setEnabled(true);
                break;
            case FOOTER_STATA_LOADING:
                mTextView.setText("正在加载..");
                mProgress.setVisibility(View.VISIBLE);
                viewClick.setEnabled(false);
                break;
            // The init state keeps whatever label text was set before and only hides the spinner
            // and disables clicks.
            case FOOTER_STATA_INIT:
                mProgress.setVisibility(View.GONE);
                viewClick.setEnabled(false);
                break;
        }
    }

    /**
     * 返回底部view距离屏幕下方的高度
     *
     * @return 距离底部的高度
     */
    public int getFooterViewBottom() {
        // Distance from the view's top edge on screen to the bottom of the display: with a 1920 px
        // display and the footer at y 1800 the result is 120. A footer below the screen gives a
        // negative value.
        DisplayMetrics dis = this.getResources().getDisplayMetrics();
        int[] location = new int[2] ;
        this.getLocationOnScreen(location);
        return dis.heightPixels -  location[1];
    }
}

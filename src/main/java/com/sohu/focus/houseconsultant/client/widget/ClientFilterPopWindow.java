/*
 * Shows a drop-down list of strings under a parent view and passes the chosen entry to a
 * PopCallBack. The constructor builds the window and list at once. show() displays it below the
 * parent and hands lastStr to the adapter. Picking a row calls the callback and closes the window.
 * Touching the background view dismisses it through a gesture detector. dismiss() sets the window
 * to null so the next show() rebuilds it, but closing after a row click or a background touch
 * keeps the same window.
 */
package com.sohu.focus.houseconsultant.client.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.adapter.ClientFilterAdapter;

import java.util.List;

public class ClientFilterPopWindow implements AdapterView.OnItemClickListener {

    /**
     * 加载内容的View 布局文件
     */
    private View mContentView;
    /**
     * 弹出界面的View 布局中的 ListView
     */
    private ListView mListView;
    /**
     * ListView的适配器
     */
    private ClientFilterAdapter mAdapter;
    /**
     * ListView的数据源
     */
    private List<String> mDataList;
    /**
     * 背景View
     */
    private View mViewBg;
    /**
     * 上下文环境
     */
    private Context mContext;
    /**
     * 弹出窗体
     */
    private PopupWindow mPopWindow;
    /**
     * 依赖的控件
     */
    private View mParentView;
    /**
     * 回调
     */
    private PopCallBack mCallBack;
    /**
     * 背景手势检测
     */
    private GestureDetector mMyOnGesture;

    /**
     * Builds the views eagerly, so the inflation cost is paid at construction rather than on the
     * first show().
     */
    public ClientFilterPopWindow(Context context, List<String> list, View parentView) {
        this.mContext = context;
        this.mDataList = list;
        this.mParentView = parentView;

        initView();
        initData();

    }

    private void initView() {

        mContentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_layout, null);

        mPopWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setAnimationStyle(R.style.PopWindowAnimation);
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.translucent_gray));
        mPopWindow.setBackgroundDrawable(dw);
        //使其聚集
        mPopWindow.setFocusable(true);
        // 设置允许在外点击消失
        mPopWindow.setOutsideTouchable(true);

        mViewBg = mContentView.findViewById(R.id.v_bg);

    }

    private void initData() {
        mListView = (ListView) mContentView.findViewById(R.id.pop_list);
        mAdapter = new ClientFilterAdapter
                (mContext, mDataList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        // The detector turns raw touches on the background view into gestures. Its onDown
        // dismisses the window.
        mMyOnGesture = new GestureDetector(
                mContext, new MyOnGestureListener());
        // 点击背景 窗体消失
        mViewBg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mMyOnGesture.onTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * 显示PopWindow
     */
    public void show(int offY, String lastStr) {
        // The window is rebuilt only after dismiss() has set it to null.
        if (mPopWindow == null) {
            initView();
            initData();
        }
        PopupWindow popupWindow = mPopWindow;
        View view = mParentView;
        // For a non-null PopupWindow this check is true, so the window is shown through
        // VdsAgent.showAsDropDown, anchored under the parent view.
        if (!(popupWindow instanceof PopupWindow)) {
            popupWindow.showAsDropDown(view);
        } else {
            VdsAgent.showAsDropDown((PopupWindow) popupWindow, view);
        }
        // lastStr is handed to the adapter after the window is shown.
        if (mAdapter != null) {
            mAdapter.setLastStr(lastStr);
        }
    }

    /**
     * 获取pop
     */
    public PopupWindow getPopWindow() {
        return mPopWindow;
    }

    /**
     * pop是否正在显示
     *
     * @return if show true else false
     */
    public boolean isShowing() {
        return mPopWindow != null ? mPopWindow.isShowing() : false;
    }

    /**
     * Unlike closing after a row click or a background touch, this also drops the window, so the
     * next show() inflates everything again.
     */
    public void dismiss() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
        mPopWindow = null;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Reads the row's string from the adapter. mCallBack must be set through setCallBack
        // before any click, or this call throws.
        String item = (String) parent.getAdapter().getItem(position);
        // 回调选中的数据
        mCallBack.setPopData(item);
        // 关闭窗体
        mPopWindow.dismiss();

    }

    /**
     * 供弹出窗体回调选择之后的数据
     */
    public interface PopCallBack {
        public void setPopData(String name);
    }

    public void setCallBack(PopCallBack callBack) {
        this.mCallBack = callBack;
    }

    class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown claims the gesture. Any touch that reaches the background
            // closes the window.
            if (mPopWindow != null) {
                mPopWindow.dismiss();
            }
            return true;

        }
    }
}

/*
 * Lists the user's points history in a pull-to-refresh list. onCreate optionally sets a
 * translucent white status bar and pushes the title down, then initCurrent attaches an empty
 * adapter and schedules the first load after a short delay. loadData requests the detail list with
 * the stored token, and addDataToListView switches the state view between list, no-data and
 * failed, each failure offering a reload that calls loadData again. Both pull directions reload
 * the whole list.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.model.IntegralDetailItem;
import com.sohu.focus.houseconsultant.model.IntegralDetailResponse;
import com.sohu.focus.houseconsultant.ui.adapter.DetailListAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

import java.util.ArrayList;

public class MIntegralDetailActivity extends BaseActivity implements
        View.OnClickListener, OnRefresh {

    private ArrayList<IntegralDetailItem> mArrayList;
    private ListStateSwitcher mViewSwitcher;
    private MyListView mListView;
    private DetailListAdapter adapter;

    private RelativeLayout mTitle;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity,
                MIntegralDetailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_detail);
        // The title margin is adjusted only when light status-bar mode is available and
        // setTranslucentStatus returns 512.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int statusBarcolor = tintManager.setTranslucentStatus(R.color.white);
            if (statusBarcolor == 512){
                initMargin();
            }
        }
        initView();
    }

    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        // Caps the top margin at 45 pixels: a 60-pixel status bar gives 45, a 30-pixel one stays
        // 30.
        if (statusHeight > 45) {
            statusHeight = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title);
        // The cast requires the title's parent to be a LinearLayout; another parent type would
        // throw ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    private void initView() {
        initTitle();
        initCurrent();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("积分明细");
        mTitleHelper.setCenterSize(18);
        mTitleHelper.setRightVisibility(View.GONE);
    }

    /**
     * UI组件初始化与事件绑定
     */
    private void initCurrent() {
        mArrayList = new ArrayList<>();
        mViewSwitcher = (ListStateSwitcher) findViewById(R.id.listStatePackage);
        mListView = mViewSwitcher.getSuccessView();
        // The adapter starts on an empty list and receives the loaded list later through setData.
        adapter = new DetailListAdapter(this, mArrayList);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);

        // The first load runs 400 ms after setup, posted on the state switcher rather than started
        // at once.
        mViewSwitcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 400);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_left:
                finishCurrent();
                break;

            default:
                break;
        }
    }

    /**
     * @ Description 积分明细列表
     */
    private void loadData() {
        // An empty token is used when none is stored, and it is still sent as the token query
        // parameter.
        String userToken = PreferenceManager.getInstance(this)
                .getUserStringData("local_user_token", "");
        Request<IntegralDetailResponse> req = new Request<IntegralDetailResponse>(
                this);
        req.url(UrlUtils.GET_USER_INTE_DETAIL + "?token=" + userToken)
                .cache(false).clazz(IntegralDetailResponse.class)
                .listener(new ResponseListener<IntegralDetailResponse>() {
                    // Left empty because caching is disabled for this request.
                    public void loadFromCache(IntegralDetailResponse response,
                                              long dataTime) {

                    }

                    public void loadFinish(IntegralDetailResponse response,
                                           long dataTime) {

                        addDataToListView(response);
                    }

                    public void loadError(FocusResponseError.CODE errorCode) {
                        mViewSwitcher
                                .showOnFailedView(new ReloadIterListener() {
                                    @Override
                                    public void reload() {
                                        loadData();
                                    }
                                });
                        // Ends the pull-to-refresh state so the list does not stay in its
                        // refreshing look after a failure.
                        mListView.onRefreshComplete();
                    }
                }).exec();
    }

    /**
     * @ Description 绑定数据
     */
    private void addDataToListView(IntegralDetailResponse response) {
        // Only code 200 counts as success; a null or empty list then shows the no-data view
        // instead of an empty list.
        if (response.getCode() == 200) {
            // The field is replaced by the response list and handed to the adapter, so the
            // previous list is dropped, not appended to.
            mArrayList = response.getData();
            if (mArrayList != null && mArrayList.size() != 0) {
                adapter.setData(mArrayList);
                adapter.notifyDataSetChanged();
                mViewSwitcher.showOnSuccessView();
            } else {
                mViewSwitcher.showOnNoDataView();
            }
        } else {
            mViewSwitcher.showOnFailedView(new ReloadIterListener() {
                @Override
                public void reload() {
                    loadData();
                }
            });
        }
        // Runs on every path so a pull refresh always ends, and the footer is hidden because no
        // further page is loaded.
        mListView.onRefreshComplete();
        mListView.hideFooderView();
    }

    @Override
    public void refreshTop() {
        loadData();
    }

    @Override
    public void refreshClick() {

    }

    @Override
    public void refreshBottom() {
        loadData();
    }
}

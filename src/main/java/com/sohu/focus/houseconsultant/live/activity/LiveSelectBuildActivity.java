/*
 * Lets the user pick a building from a list fetched from the server and hands the choice back
 * through the application object. loadData requests the list, then dealData copies the models into
 * mBuildDta and their house names into data, which backs the adapter, so both lists share indices.
 * A tap packs the house name, city id and pid into a BindReslut, sends it with code 2089 to a
 * receiver chosen by the "type" extra, and closes the screen. Pull-down refresh repeats the
 * request, and the title's search icon opens LiveSearchBuildActivity with the same "type".
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.model.BuildListResponseModel;
import com.sohu.focus.houseconsultant.promote.adapter.SelectListAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择楼盘
 */
public class LiveSelectBuildActivity extends BaseActivity implements OnRefresh {


    /**
     * Set to the current screen in onCreate and never cleared in this class.
     */
    public static LiveSelectBuildActivity instance;
    private MyListView mListview;
    /**
     * Names shown by the adapter; entry i is always the house name of mBuildDta entry i.
     */
    private List<String> data;
    private SelectListAdapter mAdapter;
    private ListStateSwitcher mListSwitch;
    private List<BuildListResponseModel.BuildListDataModel> mBuildDta;
    private RelativeLayout mTitle;
    /**
     * Holds the "type" intent extra: "type_edit" routes the selection to LiveEditActivity, and any
     * other value, or none, routes it to PublishLivePre.
     */
    private String type;
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.select_list);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int type = tintManager.setTranslucentStatus(R.color.white);

            // The title is pushed below the status bar only when setTranslucentStatus returns 512;
            // otherwise it keeps its layout margin.
            if (type == 512) {
                initMargin();
            }
        }
        instance = this;
        initView();
    }

    private void initMargin() {
        int height = CommonUtils.getStatusBarHeight(this);
        // The margin is the status bar height capped at 45, so a height of 60 gives 45 while 30
        // stays 30.
        if (height > 45) {
            height = 45;
        }

        mTitle = (RelativeLayout) findViewById(R.id.select_list_title);
        // This cast requires the title's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams lp =  (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        lp.topMargin = height;
        mTitle.setLayoutParams(lp);
    }


    public void initView() {
        type = getIntent().getStringExtra("type");
        initTitle();

        data = new ArrayList<>();
        mBuildDta = new ArrayList<>();
        mListSwitch = (ListStateSwitcher) this.findViewById(R.id.select_list);
        // The list lives in the switcher's success view, which is shown at once so the empty list
        // is visible while the first load runs.
        mListview = mListSwitch.getSuccessView();
        mListSwitch.showOnSuccessView();
        mAdapter = new SelectListAdapter(this, data);

        mListview.setAdapter(mAdapter);
        mListview.setOnRefreshListener(this);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                BindReslut reslut = new BindReslut();
                // The list view's positions run one ahead of mBuildDta, so position 1 reads the
                // first building.
                reslut.setValue(mBuildDta.get(position - 1).getHouseName());
                reslut.setCid(mBuildDta.get(position - 1).getCityId());
                reslut.setId(mBuildDta.get(position - 1).getPid());
                // isEmpty is checked first so that a missing extra falls through to the else
                // branch rather than calling equals on null.
                if(!CommonUtils.isEmpty(type) && type.equals("type_edit")){
                    AppApplication.getInstance().notifyOnBind(reslut, 2089,LiveEditActivity.class.toString());
                }else {
                    AppApplication.getInstance().notifyOnBind(reslut, 2089, PublishLivePre.class.toString());
                }
                finishCurrent();
            }
        });


        loadData();
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        // On the right, only the single search icon stays visible; the other right-side views are
        // hidden.
        mTitleHelper.setCenterText("选择楼盘");
        mTitleHelper.setRightImageVisible(View.GONE);
        mTitleHelper.setmRightViewSingleImg(R.drawable.build_search);
        mTitleHelper.setmRightViewSingleVisible(View.VISIBLE);
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setmRightViewSingleListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Intent intent = new Intent(LiveSelectBuildActivity.this,LiveSearchBuildActivity.class);
                intent.putExtra("type",type);
                startActivity(intent);
            }
        });
        mTitleHelper.setRightVisibility(View.GONE);
    }

    public void loadData() {
        // The request skips the cache, so every load, refreshes included, goes to the server.
        new Request<BuildListResponseModel>(LiveSelectBuildActivity.this).url(ParamManage.getBuildList()).cache(false).clazz(BuildListResponseModel.class)
                .listener(new ResponseListener<BuildListResponseModel>() {


                    @Override
                    public void loadFinish(BuildListResponseModel response, long dataTime) {

                        // The success view is restored before the outcome is checked, then
                        // replaced by the no-data view on an empty, null or non-200 response.
                        mListSwitch.showOnSuccessView();
                        if (response != null && response.getData() != null && response.getCode() == 200) {

                            if (response.getData().size() > 0) {
                                dealData(response.getData());
                            } else {
                                // A valid but empty list shows a hint to add a building through
                                // the search icon instead of the plain empty view.
                                mListSwitch.showOnNoDataView("点击右上角搜索并添加楼盘");
                            }
                            mListSwitch.JudgePageState(false);
                        } else {

                            mListSwitch.showOnNoDataView();
                        }
                        mListSwitch.JudgePageState(false);
                    }

                    @Override
                    public void loadFromCache(BuildListResponseModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // A network error is shown the same way as a failed response: the plain
                        // no-data view.
                        mListSwitch.showOnNoDataView();
                        mListSwitch.JudgePageState(false);
                    }
                }).exec();
    }

    public void dealData(List<BuildListResponseModel.BuildListDataModel> response) {

        // Both lists are emptied before refilling so a refresh replaces the rows instead of
        // appending to them.
        if (mBuildDta.size() > 0) {
            mBuildDta.clear();
        }


        if (data.size() > 0) {
            data.clear();
        }

        mBuildDta.addAll(response);

        for (int i = 0; i < mBuildDta.size(); i++) {

            // Names are added in the same order as the models, which keeps click positions aligned
            // with mBuildDta.
            data.add(mBuildDta.get(i).getHouseName());
        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void refreshTop() {
        // Pull-down reloads the whole list; bottom refresh and click refresh do nothing, since
        // loadData always fetches everything in one request.
        loadData();
    }

    @Override
    public void refreshBottom() {

    }

    @Override
    public void refreshClick() {

    }
}

/*
 * Shows a pull-to-refresh list of building names fetched from the server and returns the one the
 * user taps to PublishDynamicActivity. onCreate builds the view, and initView wires the adapter
 * and click handler, then starts loadData. A successful reply goes through dealData, which refills
 * two parallel lists: the displayed names in data and the full models in mBuildDta. A tap reads
 * both lists at the same index, packs the name and pid into a BindReslut and sends it through
 * AppApplication before closing the screen. A pull from the top reloads the whole list.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
 * List screen for choosing a building. It implements OnRefresh so the pull-refresh list can
 * trigger reloads.
 */
public class DynamicBuildListActivity extends BaseActivity implements OnRefresh {
    /**
     * 列表
     */
    private MyListView mListview;
    /**
     * listview适配器
     */
    private SelectListAdapter mAdapter;
    /**
     * 数据
     */
    private List<String> data;
    /**
     * 楼盘数据
     */
    private List<BuildListResponseModel.BuildListDataModel> mBuildDta;
    /**
     * 状态切换
     */
    private ListStateSwitcher mListSwitch;
    /**
     * 标题
     */
    private RelativeLayout mTitle;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.select_list);
        // The title margin is adjusted only when light status-bar mode is available and
        // setTranslucentStatus returns 512; otherwise the layout's own margin stays.
        if (StatusBarHelper.statusBarLightMode(DynamicBuildListActivity.this) != -1) {
            if (new SystemStatusManager(this).setTranslucentStatus(R.color.white) == 512) {
                initMargin();
            }
        }
        initView();
    }

    /**
     * Pushes the title bar below the translucent status bar, capping the offset at 45 so a tall
     * bar does not push the title too far (a height of 60 becomes 45).
     */
    private void initMargin() {
        int height = CommonUtils.getStatusBarHeight(this);
        if (height > 45) {
            height = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.select_list_title);
        // The cast assumes the title's parent in select_list is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = height;
        mTitle.setLayoutParams(params);
    }

    public void initView() {
        initTitle();
        // Both lists are created before the adapter, which keeps a reference to data, so dealData
        // can refill them in place.
        data = new ArrayList<String>();
        mBuildDta = new ArrayList<BuildListResponseModel.BuildListDataModel>();
        mListSwitch = (ListStateSwitcher) findViewById(R.id.select_list);
        // The list view is the switcher's success view, so showing no-data in the switcher hides
        // it.
        mListview = mListSwitch.getSuccessView();
        mListSwitch.showOnSuccessView();
        mAdapter = new SelectListAdapter(this, data);
        mListview.setAdapter(mAdapter);
        mListview.setOnRefreshListener(this);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BindReslut result = new BindReslut();
                // The click handler treats list position 1 as data index 0. Both lists are read at
                // the same index, so they must stay aligned.
                result.setValue(data.get(position - 1));
                result.setId(mBuildDta.get(position - 1).getPid());
                // Sends the chosen name and id with type 2049, keyed by the PublishDynamicActivity
                // class string, then closes this screen.
                AppApplication.getInstance().notifyOnBind(result, 2049, PublishDynamicActivity.class.toString());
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
            public void onClick(View v) {
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("选择楼盘");
        mTitleHelper.setRightImageVisible(View.GONE);
        mTitleHelper.setRightVisibility(View.GONE);
    }

    /**
     * Requests the building list without cache; the same request serves the first load and every
     * top refresh.
     */
    public void loadData() {
        new Request<BuildListResponseModel>(DynamicBuildListActivity.this)
                .url(ParamManage.getBuildList())
                .cache(false)
                .clazz(BuildListResponseModel.class)
                .listener(new ResponseListener<BuildListResponseModel>() {
                    @Override
                    public void loadFinish(BuildListResponseModel result, long time) {
                        mListSwitch.showOnSuccessView();
                        // Only a non-null reply with data and code 200 fills the list. An empty
                        // data list, a bad reply and a network error (loadError) all end on the
                        // no-data view.
                        if(result != null && result.getData() != null && result.getCode() == 200){
                            if(result.getData().size() > 0){
                                dealData(result.getData());
                            }else {
                                mListSwitch.showOnNoDataView();
                            }
                            mListSwitch.JudgePageState(false);
                        }else {
                            mListSwitch.showOnNoDataView();
                        }
                        mListSwitch.JudgePageState(false);
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE code) {
                        mListSwitch.showOnNoDataView();
                        mListSwitch.JudgePageState(false);

                    }

                    @Override
                    public void loadFromCache(BuildListResponseModel result, long time) {

                    }
                }).exec();
    }

    /**
     * 处理数据
     * @param result
     */
    public void dealData(List<BuildListResponseModel.BuildListDataModel> result){
        // Clears and refills both lists together, so data.get(i) is always the house name of
        // mBuildDta.get(i), which the click handler depends on.
        if(mBuildDta.size() > 0){
            mBuildDta.clear();
        }
        if(data.size() > 0){
            data.clear();
        }
        mBuildDta.addAll(result);
        for(int i = 0; i < mBuildDta.size(); i++){
            data.add(mBuildDta.get(i).getHouseName());
        }
        // The adapter is notified once after both lists are complete.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshTop() {
        loadData();
    }

    @Override
    public void refreshBottom() {

    }

    @Override
    public void refreshClick() {

    }
}

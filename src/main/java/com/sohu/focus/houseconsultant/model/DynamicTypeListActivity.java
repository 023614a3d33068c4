/*
 * Android screen that fetches type entries from the server, lists their value strings in a
 * pull-to-refresh list, and hands the tapped entry back through the application. onCreate sets the
 * layout, may push the title below a translucent status bar, then initView wires the adapter and
 * click handler and calls loadData. A successful, non-empty reply reaches dealData, which refills
 * two index-aligned lists: mTypedata with the models and data with their strings. A tap packs the
 * value and key into a BindReslut, passes it to notifyOnBind and closes the screen.
 */
package com.sohu.focus.houseconsultant.model;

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
import com.sohu.focus.houseconsultant.promote.activity.PublishDynamicActivity;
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

/*************************
 * @className:DynamicTypeListActivity
 * @desc:选择类别列表页面
 ************************/
public class DynamicTypeListActivity extends BaseActivity implements OnRefresh {

    private ListStateSwitcher mListSwitch;

    private MyListView mListview;

    private SelectListAdapter mAdapter;

    /**
     * Strings shown by the adapter; entry i always comes from mTypedata entry i, since dealData
     * fills both from one response in the same order.
     */
    private List<String> data;

    /**
     * Models behind the rows, read on tap to get the key.
     */
    private List<TypeListResponseModel.TypeListDataModel> mTypedata;

    private RelativeLayout mTitle;
    
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.select_list);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            // The title margin changes only when the light-mode call did not return -1 and
            // setTranslucentStatus returns 0x200; otherwise the layout keeps its default spacing.
            if (new SystemStatusManager(this).setTranslucentStatus(R.color.white) == 0x200) {
                initMargin();
            }
        }
        initView();
    }

    private void initMargin() {
        int statuHeight = CommonUtils.getStatusBarHeight(DynamicTypeListActivity.this);
        // Capped at 45: a reported height of 63 gives a top margin of 45.
        if (statuHeight > 45) {
            statuHeight = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.select_list_title);
        // The cast requires the title's parent to be a LinearLayout; any other parent throws
        // ClassCastException.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        linearParams.topMargin = statuHeight;
        mTitle.setLayoutParams(linearParams);
    }

    public void initView() {
        initTitle();
        data = new ArrayList<String>();
        //类别的ListModel
        mTypedata = new ArrayList<TypeListResponseModel.TypeListDataModel>();
        mListSwitch = (ListStateSwitcher) findViewById(R.id.select_list);
        mListview = mListSwitch.getSuccessView();
        //设定可以下拉刷新
        mListview.setOnRefreshListener(this);
        // dealData refills this same list object and then calls notifyDataSetChanged; data is
        // never reassigned after this point.
        mAdapter = new SelectListAdapter(this, data);
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
            	//给PublishActivity的设定值
                BindReslut reslut = new BindReslut();
                // List positions run one ahead of data indices, so position 1 selects index 0; a
                // tap reported at position 0 would index -1 and throw.
                reslut.setValue(data.get(position-1));
                reslut.setId(mTypedata.get(position-1).getKey());
                // The result is delivered before finishCurrent closes the screen.
                AppApplication.getInstance().notifyOnBind(reslut,2050,PublishDynamicActivity.class.toString());
                finishCurrent();
            }
        });
        loadData();
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        // The back button closes the screen without sending any result through notifyOnBind.
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("选择类别");
        mTitleHelper.setRightImageVisible(View.GONE);
        mTitleHelper.setRightVisibility(View.GONE);
    }


    /*************************
     * @functionName:loadData
     * @functionDescription:加载类别列表
     ************************/
    public void loadData() {
        // Caching is off for this request and loadFromCache is left empty, so only loadFinish and
        // loadError change the screen.
        new Request<TypeListResponseModel>(DynamicTypeListActivity.this)
                .url(ParamManage.getBuildTypeList())
                .cache(false)
                .clazz(TypeListResponseModel.class)
                .listener(new ResponseListener<TypeListResponseModel>() {
                    @Override
                    public void loadFinish(TypeListResponseModel response, long actualCacheTime) {
                        mListSwitch.showOnSuccessView();
                        // The success view is shown first, then replaced by the no-data view when
                        // the response or its data is null, the code is not 200, or the list is
                        // empty.
                        if (response != null && response.getData() != null && response.getCode() == 200) {
                            if (response.getData().size() > 0) {
                                dealData(response.getData());
                            } else {
                                mListSwitch.showOnNoDataView();
                            }
                        } else {
                            mListSwitch.showOnNoDataView();
                        }
                        // Called after every finish, whatever the outcome.
                        mListSwitch.JudgePageState(false);
                    }

                    @Override
                    public void loadFromCache(TypeListResponseModel cacheResponse, long actualCacheTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Any error code ends in the no-data view; nothing retries.
                        mListSwitch.showOnNoDataView();
                        mListSwitch.JudgePageState(false);
                    }
                }).exec();
    }


    /**
     * Replaces rather than appends: both lists are cleared before the response is copied in, so
     * repeated pull-to-refresh never duplicates rows. For example, a response of three models
     * leaves three strings in data in the same order.
     */
    public void dealData(List<TypeListResponseModel.TypeListDataModel> response) {
        if (mTypedata.size() > 0) {
            mTypedata.clear();
        }
        if (data.size() > 0) {
            data.clear();
        }
        mTypedata.addAll(response);
        for (int i = 0; i < mTypedata.size(); i++) {
            data.add(mTypedata.get(i).getValue());
        }

        mAdapter.notifyDataSetChanged();
    }


    @Override
    public void refreshTop() {
        // Pull-down reloads the whole list; bottom and click refresh do nothing.
        loadData();
    }

    @Override
    public void refreshBottom() {
    }

    @Override
    public void refreshClick() {
    }
}

/*
 * Shows the city list grouped under sorted keys, with a quick-index bar that jumps to a group.
 * Tapping a row sends that city's id and name through AppApplication.notifyOnBind with mode 111,
 * addressed to RegisterSelectBuildActivity, and then closes the screen. The list comes from one
 * request in loadData; dealData both builds the adapter and, through generate, builds mList and
 * map. mList must line up with the adapter's rows, because taps are resolved by position, and map
 * stores the row where each key's group starts, which is where the index bar scrolls to.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.sohu.focus.houseconsultant.promote.adapter.RegisterCityAdapter;
import com.sohu.focus.houseconsultant.promote.model.CityDetailModel;
import com.sohu.focus.houseconsultant.promote.model.CityListModel;
import com.sohu.focus.houseconsultant.promote.widget.QuickIndextView;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * 注册-选择城市
 */
public class RegisterSelectCityActivity extends BaseActivity {

    private RecyclerView listView;
    private QuickIndextView mquickindexView;
    private RegisterCityAdapter adapter;
    /**
     * Maps each group key to the position of that group's blank header in mList.
     */
    private HashMap<String, Integer> map;
    public static RegisterSelectCityActivity instance = null;
    private TreeMap<String, List<CityDetailModel>> data;
    /**
     * Flattened cities with a blank entry in front of each group, indexed by adapter position when
     * a row is tapped.
     */
    private ArrayList<CityDetailModel> mList;
    private int index = 0;
    private String mLocationCity;
    private RelativeLayout mTitle;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.select_city);
        // Set on every onCreate and cleared in onDestroy, so getInstance returns the most
        // recently created screen that is still alive.
        instance = this;
        //状态栏改为白色
        int ret = StatusBarHelper.statusBarLightMode(this);
        if (ret != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(
                    this);
            int tintResource = tintManager
                    .setTranslucentStatus(R.color.white);

            if (tintResource == 512) {
                initMargin();
            }
        }
        initView();
        loadData();
    }

    private void initMargin() {
        final int statusBarHeight = CommonUtils.getStatusBarHeight(this);
        int margin = statusBarHeight;
        if (margin > 45) {
            margin = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title_select_city);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = margin;
        mTitle.setLayoutParams(params);
    }

    /**
     * Returns null when no screen is alive.
     */
    public static RegisterSelectCityActivity getInstance() {
        if (instance == null) {
            return null;
        }
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the field only if it still points at this screen, so a newer screen's reference
        // is left in place.
        if (instance == this) {
            instance = null;
        }
    }

    public void initView() {
        initTitle();
        mquickindexView = (QuickIndextView) findViewById(R.id.select_city_quickIndex);
        listView = (RecyclerView) findViewById(R.id.recyclerView);
        map = new HashMap<>();
        data = new TreeMap<>();
        // The collections exist before loadData runs, so generate and isExists never see null.
        mList = new ArrayList<>();
    }

    @Override
    public void initTitleView() {
        super.initTitleView();

        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finishCurrent();
            }
        });

        mTitleHelper.setCenterText("选择城市");
        mTitleHelper.setRightVisibility(View.GONE);

    }




    public void loadData() {
        new Request<CityListModel>(this).url(ParamManage.getCityListUrl()).cache(false)
            .clazz(CityListModel.class)
            .listener(new ResponseListener<CityListModel>() {

                @Override
                public void loadFinish(CityListModel response, long dataTime) {

                    String temp = ParamManage.getCityListUrl();
                    // If the request fails or the response is rejected, dealData never runs and
                    // the screen stays empty.
                    if (response != null && response.getCode() == 200 && response.getData() != null) {
                        data = response.getData();
                        dealData(data);
                    }

                }

                @Override
                public void loadFromCache(CityListModel cacheResponse, long dataTime) {

                }

                @Override
                public void loadError(FocusResponseError.CODE errorCode) {
                    String temp = ParamManage.getCityListUrl();
                }
            }).exec();
    }

    public void dealData(TreeMap<String, List<CityDetailModel>> data) {

        this.data = data;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // The adapter receives the same TreeMap that generate walks, so both see the keys in the
        // same sorted order.
        adapter = new RegisterCityAdapter(this, data);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        generate(data, mList);
        adapter.setOnItemClickListener(new RegisterCityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BindReslut bindReslut = new BindReslut(); //新建一个结果和模式来进行回传
                // A tap on a header row yields the blank model's id and name.
                bindReslut.setCityId(mList.get(position).getId());
                bindReslut.setValue(mList.get(position).getName());
                AppApplication.getInstance().notifyOnBind(bindReslut, 111, RegisterSelectBuildActivity.class.toString());//活动的类型
                finishCurrent();
            }
        });

        mquickindexView.setOnIndexChangeListener(new QuickIndextView.OnIndexChangeListener() {
            @Override
            public void onIndexChange(String words) {
                LinearLayoutManager llm = (LinearLayoutManager) listView.getLayoutManager();

                // Scrolls only for keys that have a group; for any other key map.get would return
                // null, which cannot be unboxed to an int.
                if (isExists(words)) {
                    llm.scrollToPositionWithOffset(map.get(words), 0);
                }

            }
        });
    }


    public void generate(TreeMap<String, List<CityDetailModel>> listTreeMap, ArrayList<CityDetailModel> models) {
        Iterator iter = listTreeMap.keySet().iterator();
        while (iter.hasNext()) {
            String word = (String) iter.next();
            // The group's start is recorded before its header is added. For keys "A" with two
            // cities and "B" with one, this gives A→0 and B→3.
            map.put(word, models.size());
            CityDetailModel model = new CityDetailModel();
            models.add(model);
            models.addAll(listTreeMap.get(word));
        }
    }



    /**
     * Exact string match against the TreeMap keys.
     */
    public boolean isExists(String word) {
        for (String temp : data.keySet()) {
            if (temp.equals(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the id of the first entry whose non-null name appears inside the given text, or -1
     * when there is no match.
     */
    public int getCityIdByName(String name) {
        for (CityDetailModel model : mList) {
            if(model.getName() != null && name.contains(model.getName())) {
                return model.getId();
            }
        }
        return -1;
    }

}

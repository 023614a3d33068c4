/*
 * Shows a city picker that reads the located city name from the launching intent and then fetches
 * a list of cities grouped by key over the network. Once a response arrives, it builds a
 * RecyclerView adapter over the sorted groups, along with a flat list and an index map that mirror
 * the row layout. Tapping a row works out a city id, sends it through the application's bind
 * listener and closes the screen. The side index bar scrolls to a key's header row using positions
 * recorded while flattening. A static instance field lets other screens reach the live activity,
 * and the activity also receives bind results, closing itself for type 31.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.adapter.CitiesAdapter;
import com.sohu.focus.houseconsultant.promote.model.CityDetailModel;
import com.sohu.focus.houseconsultant.promote.model.CityListModel;
import com.sohu.focus.houseconsultant.promote.widget.QuickIndextView;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class SelectCityActivity extends BaseActivity implements OnBindAndAppoinmentListener {

    private CitiesAdapter adapter;
    private TreeMap<String, List<CityDetailModel>> data;
    /**
     * Holds the rows after the located-city row, so entry i is adapter position i+1; it stays
     * empty until generate runs, and the click handler and getCityIdByName read it.
     */
    private ArrayList<CityDetailModel> mList;
    private RecyclerView listView;
    private QuickIndextView mquickindexView;
    private String mLocationCity;//定位信息
    private int index = 0;
    private HashMap<String, Integer> map;//快速索引的map
    private RelativeLayout mTitle;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to the activity being
     * destroyed, so destroying an older activity does not clear a newer one's reference.
     */
    public static SelectCityActivity instance;
    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.select_city);
        instance = this;
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        // The status bar is made translucent only when statusBarLightMode does not return -1, and
        // the title is pushed down only when setTranslucentStatus then returns 512.
        boolean isTrue = StatusBarHelper.statusBarLightMode(this) != -1;
        if (isTrue) {
            int softwareBtnHeight = new SystemStatusManager(this).setTranslucentStatus(R.color.white);
            if (softwareBtnHeight == 512) {
                initMargin();
            }
        }
        // initView must run before loadData, because the response callback uses listView, map and
        // mList, which are created there.
        initView();
        loadData();
    }

    private void initMargin() {
        int statusBarHeight = CommonUtils.getStatusBarHeight(this);
        // Caps the top margin at 45 pixels, so a 60 px status bar gives a 45 px margin, while a 30
        // px one stays 30.
        if (statusBarHeight > 45) {
            statusBarHeight = 45;
        }
        mTitle = (RelativeLayout) this.findViewById(R.id.title_select_city);
        // The cast requires the title's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle
                .getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    public static SelectCityActivity getInstance() {
        return instance;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * 初始化各种控件
     */
    public void initView() {
        initTitle();
        mquickindexView = (QuickIndextView) findViewById(R.id.select_city_quickIndex);
        listView = (RecyclerView) findViewById(R.id.recyclerView);
        map = new HashMap<>();
        data = new TreeMap<>();//用于保存结果数据
        mList = new ArrayList<>();//用于保存适配器数据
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

    /**
     * 加载数据
     */
    public void loadData() {
        Intent intent = getIntent();
        mLocationCity = intent.getStringExtra("locationCity");

        // Caching is off, and loadFromCache does nothing, so the list is built only from
        // loadFinish.
        new Request<CityListModel>(this).url(ParamManage.getCityListUrl())
                .cache(false).clazz(CityListModel.class)
                .listener(new ResponseListener<CityListModel>() {
                    @Override
                    public void loadFinish(CityListModel response, long dataTime) {
                        ParamManage.getCityListUrl();
                        // The list and adapter are built only for code 200 with non-null data; on
                        // any other response or on loadError, the screen keeps an empty
                        // RecyclerView with no adapter.
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            /**
                             * treemap.keyset()取出来的数据本身就是按首字母顺序由小到大排序
                             */
                            data = response.getData();
                            dealData(data);
                        }
                    }

                    @Override
                    public void loadFromCache(CityListModel cacheResponse,
                                              long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        ParamManage.getCityListUrl();
                    }
                }).exec();
    }

    /**
     * 得到了城市数据后，将适配器和数据绑定
     */
    public void dealData(final TreeMap<String, List<CityDetailModel>> data) {
        this.data = data;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(layoutManager);
        // The click handler assumes the adapter shows the located city at position 0, followed by
        // the rows in the same order as mList.
        adapter = new CitiesAdapter(this, data, mLocationCity);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // generate appends to mList and map without clearing them, so their positions match the
        // adapter only while dealData has run once.
        generate(data, mList);

        adapter.setOnItemClickListener(new CitiesAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The search screen is finished, if it is open, before the result is broadcast.
                if(SearchBuildingActivity.instance!=null){
                    SearchBuildingActivity.instance.finish();
                }
                BindReslut bindReslut = new BindReslut();

                // Row 0 is the located city: its id is found by name and can be -1, and no value
                // is set. This needs mLocationCity to be non-null, because getCityIdByName calls
                // contains on it.
                if(position == 0){
                    int mlocation  = getCityIdByName(mLocationCity);
                    bindReslut.setCityId(mlocation);
                }else {
                    // With group A holding 2 cities, position 2 reads mList[1], the first A city,
                    // because mList[0] is A's header.
                    bindReslut.setCityId(mList.get(position-1).getId()); //id
                    bindReslut.setValue(mList.get(position-1).getName());
                }
                AppApplication.getInstance().notifyOnBind(bindReslut,7,SearchBuildingActivity.class.toString());
                finishCurrent();
            }
        });


        //跳转到指定字母标签
        mquickindexView.setOnIndexChangeListener(new QuickIndextView.OnIndexChangeListener() {

            @Override
            public void onIndexChange(String words) {
                LinearLayoutManager llm = (LinearLayoutManager) listView.getLayoutManager();
                // Checking the key first keeps map.get from returning null, which would fail when
                // unboxed; map and data share keys because generate builds map from data's keys.
                if (isExists(words)) {
                    llm.scrollToPositionWithOffset(map.get(words), 0);
                }
            }
        });
    }

    /**
     * Flattens the sorted groups into models: each key adds one empty CityDetailModel as a header
     * row, then its cities, and map stores the list position of that header row (its index plus one
     * for the located row). With A holding 2 cities and B holding 3, A maps to 1 and B maps to 4.
     */
    public void generate(TreeMap<String, List<CityDetailModel>> listTreeMap, ArrayList<CityDetailModel> models) {
        for (String s : listTreeMap.keySet()) {
            map.put(s, models.size() + 1);
            models.add(new CityDetailModel());
            models.addAll(listTreeMap.get(s));
        }
    }

    //判断作为map中的key值，有没有当前字母 有的话就指定到map中value的位置，没有则不做组件位置变换
    public boolean isExists(String word) {

        // Scans the keys in order and gives the same answer as data.containsKey(word).
        for (String key : data.keySet()) {
            if (key.equals(word)) return true;
        }
        return false;
    }

    @Override
    public void onBindResult(BindReslut result, int type) {
        // Only type 31 closes this screen; every other type is ignored.
        switch (type){
            case 31:
                LogUtils.i("wxf~~~~~~~~~~~~~~~~~SelectActiivty");
                finishCurrent();
                break;
            default:;
        }
    }

    /**
     * 根据城市名称 获取城市id
     */
    public int getCityIdByName(String loc){
        //上海  上海市 loc上海市
        for (CityDetailModel model : mList) {
            // Matches when the located name contains a city name, so "Beijing City" matches
            // "Beijing"; the first match in mList order wins, and entries with a null name are
            // skipped.
            if(model.getName() != null && loc.contains(model.getName())) {
                return model.getId();
            }
        }
        // Also reached when mList is still empty because the data has not loaded.
        return -1;
    }

}

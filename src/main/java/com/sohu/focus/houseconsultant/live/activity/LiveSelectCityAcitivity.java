/*
 * Lets the user pick a city from an indexed list and returns it through the application object.
 * loadData fetches a TreeMap from index key to cities. dealData then attaches RegisterCityAdapter
 * to the RecyclerView and calls generate, which flattens the map into mList with one blank entry
 * before each key's cities and records each key's start position in map. A click reads mList at
 * the adapter position and sends a BindReslut with code 111 addressed to LiveSearchBuildActivity.
 * The QuickIndextView side bar scrolls to the position stored for the touched key, and initView
 * must run before loadData so the views and collections exist when the response arrives.
 */
package com.sohu.focus.houseconsultant.live.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
 * 选择城市
 */
public class LiveSelectCityAcitivity extends BaseActivity {

    /**
     * Set in onCreate and returned by getInstance.
     */
    public static LiveSelectCityAcitivity instance;
    private QuickIndextView mquickindexView;
    private RecyclerView listView;
    /**
     * Maps each index key to the position of that key's blank entry in mList; generate fills it.
     */
    private HashMap<String, Integer> map;
    /**
     * Cities grouped by index key; the TreeMap keeps keys sorted, which fixes the order of the
     * sections and of mList.
     */
    private TreeMap<String, List<CityDetailModel>> data;
    private int index = 0;
    private RegisterCityAdapter adapter;
    /**
     * Flattened rows: for each key, a blank CityDetailModel followed by that key's cities.
     */
    private ArrayList<CityDetailModel> mList;
    private String mLocationCity;
    private RelativeLayout mTitle;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.select_city);
        instance = this;
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int type = tintManager.setTranslucentStatus(R.color.white);
            // The title is moved below the status bar only when setTranslucentStatus returns 512.
            if (type == 512) {
                initMargin();
            }
        }
        initView();
        loadData();
    }

    private void initMargin() {
        int height = CommonUtils.getStatusBarHeight(this);
        // Caps the margin at 45, so a status bar height of 60 gives 45.
        if (height > 45) {
            height = 45;
        }

        mTitle = (RelativeLayout) findViewById(R.id.title_select_city);
        // This cast requires the title's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lp =  (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        lp.topMargin = height;
        mTitle.setLayoutParams(lp);
    }


    /**
     * Returns the stored screen; if none exists, it returns a new object built with the
     * constructor, not one started through an Intent.
     */
    public static LiveSelectCityAcitivity getInstance() {

        if (instance == null) {
            instance = new LiveSelectCityAcitivity();
        }
        return instance;
    }

    public void initView() {
        initTitle();
        mquickindexView = (QuickIndextView) findViewById(R.id.select_city_quickIndex);
        listView = (RecyclerView) findViewById(R.id.recyclerView);

        map = new HashMap<String, Integer>();
        data = new TreeMap<String, List<CityDetailModel>>();
        mList = new ArrayList<>();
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
        mTitleHelper.setCenterText("选择城市");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    public void loadData() {
        new Request<CityListModel>(LiveSelectCityAcitivity.this).url(ParamManage.getCityListUrl()).cache(false).clazz(CityListModel.class)
                .listener(new ResponseListener<CityListModel>() {


                    @Override
                    public void loadFinish(CityListModel response, long dataTime) {
                        String url = ParamManage.getCityListUrl();
                        if (response != null) {

                            // Only a 200 response with non-null data is shown; any other response
                            // leaves the list empty with no message.
                            if (response.getCode() == 200) {

                                if (response.getData() != null) {

                                    // The response map replaces the empty map created in initView,
                                    // so isExists checks the loaded keys.
                                    data = response.getData();

                                    dealData(data);

                                }
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(CityListModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        String url = ParamManage.getCityListUrl();
                        // A load failure only shows a toast; nothing retries the request.
                        Toast.makeText(LiveSelectCityAcitivity.this, "城市列表加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }
                }).exec();
    }

    public void dealData(TreeMap<String, List<CityDetailModel>> data) {

        this.data = data;
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(llm);
        adapter = new RegisterCityAdapter(this, data);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // The click handler assumes adapter positions match mList indices, section slots included,
        // so generate must have filled mList before any click.
        generate(data, mList);
        adapter.setOnItemClickListener(new RegisterCityAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                BindReslut bindReslut = new BindReslut();
                bindReslut.setCityId(mList.get(position).getId());
                bindReslut.setValue(mList.get(position).getName());
                AppApplication.getInstance().notifyOnBind(bindReslut, 111, LiveSearchBuildActivity.class.toString());
                finishCurrent();
            }
        });
        mquickindexView.setOnIndexChangeListener(new QuickIndextView.OnIndexChangeListener() {
            @Override
            public void onIndexChange(String words) {
                LinearLayoutManager llm = (LinearLayoutManager) listView.getLayoutManager();

                // isExists guards the lookup: for a key missing from map, map.get returns null,
                // and unboxing it to int would throw.
                if (isExists(words)) {

                    // An offset of 0 puts the section's first row at the top of the list.
                    llm.scrollToPositionWithOffset(map.get(words), 0);
                }
            }
        });
    }

    /**
     * Appends to models without clearing it. For example, with "A" holding two cities and "B"
     * holding one, map gets A→0 and B→3, and models becomes blank, A1, A2, blank, B1.
     */
    public void generate(TreeMap<String, List<CityDetailModel>> listTreeMap, ArrayList<CityDetailModel> models) {

        Iterator<String> iterator = listTreeMap.keySet().iterator();

        while (iterator.hasNext()) {
            String key = iterator.next();

            // The key is recorded before its blank slot is added, so it points at that slot.
            map.put(key, models.size());
            models.add(new CityDetailModel());
            models.addAll(listTreeMap.get(key));
        }
    }

    public boolean isExists(String word) {

        // Scans the keys in a loop and returns true only for an exact, case-sensitive match.
        for (String s : data.keySet()) {

            if (s.equals(word)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the id of the first entry in mList whose name is a substring of name, so "Xiamen
     * City" matches a city named "Xiamen". It returns -1 if nothing matches or before the list has
     * loaded, and it skips entries with a null name.
     */
    public int getCityIdByName(String name) {

        for (CityDetailModel model : mList) {

            if(model.getName() != null){
                if (name.contains(model.getName())) {

                    return model.getId();
                }
            }

        }

        return -1;
    }


}

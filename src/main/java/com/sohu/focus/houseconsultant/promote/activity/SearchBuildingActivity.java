/*
 * Searches for a building project as the user types and passes the chosen one to the app-wide bind
 * listeners. On start it reads the city and goods ids from the intent, loads the server's city
 * list into a flat list, and registers with AppApplication for bind results. Each edit to the
 * search box sends a request whose reply picks one of three views: the results list, no-data, or
 * not-exists. Bind result 0x07 replaces the city id and label. A geocoded location can supply a
 * city name, which is mapped to an id when none was given. Tapping a result sends a bind
 * notification with code 32 and closes the screen.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.adapter.PromoteSearchBuildAdapter;
import com.sohu.focus.houseconsultant.promote.model.BuildingDetailModel;
import com.sohu.focus.houseconsultant.promote.model.BuildingResponseModel;
import com.sohu.focus.houseconsultant.promote.model.CityDetailModel;
import com.sohu.focus.houseconsultant.promote.model.CityListModel;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * @description 搜索楼盘
 */
public class SearchBuildingActivity extends BaseActivity implements View.OnClickListener, OnBindAndAppoinmentListener {
    public static  SearchBuildingActivity instance;

    private TextView mLocationCity;
    private TextView mSearchBuildingImage;
    private EditText mSearchBuildEdit;
    private TextView mSearchCancle;
    private View mSearchBuildNoData;
    private View mBuildNotExists;

    private LocationManager mManager;
    private Location location;

    /**
     * Sent with every search; 0 means no city is known yet, and loadData then tries to resolve an
     * id from mCity through getCityIdByName.
     */
    private int cityId;
    private LinearLayout mTitle;

    /**
     * Set by reverse geocoding in dealLocation; while it is null, loadData skips the name-to-id
     * lookup.
     */
    private String mCity;

    private int goodsId = 0;

    /**
     * Shared with the adapter: searches replace its contents in place and then notify, so ListView
     * positions index straight into it.
     */
    private List<BuildingDetailModel> list;

    private ListView mBunildListView;
    private PromoteSearchBuildAdapter adapter;
    private TreeMap<String,List<CityDetailModel>> data;
    /**
     * Flattened city list built by generate from the city-list reply; it is only appended to, and
     * getCityIdByName scans it in order.
     */
    private ArrayList<CityDetailModel> mList;

    private double latitude=0.0;
    private double longitude=0.0;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.search_building);
        // Registers for bind notifications so that onBindResult can receive the 0x07 city result.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int result = tintManager.setTranslucentStatus(R.color.white);
            if (result == 0x200) {
                initMargin();
            }
        }
        initView();
    }

    /**
     * 添加顶部高度
     */
    private void initMargin() {
        // The status bar height is capped at 45 (60 becomes 45) and used as the title's top
        // margin; the cast requires the title's parent to be a LinearLayout.
        int height = CommonUtils.getStatusBarHeight(this);
        if (height > 45) {
            height = 45;
        }
        mTitle = (LinearLayout) findViewById(R.id.search_build_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = height;
        mTitle.setLayoutParams(layoutParams);
    }

    /**
     * 初始化view
     */
    public void initView() {

        mBunildListView=(ListView)findViewById(R.id.search_building_listview);
        mLocationCity=(TextView)findViewById(R.id.location_city);
        mSearchBuildingImage=(TextView)findViewById(R.id.search_build_image);
        mSearchBuildEdit=(EditText)findViewById(R.id.search_build_edit);
        mSearchCancle=(TextView)findViewById(R.id.search_build_cancle);
        mSearchBuildNoData=findViewById(R.id.search_building_no_data);
        mBuildNotExists=findViewById(R.id.build_not_exists);
        mLocationCity.setOnClickListener(this);
        mSearchCancle.setOnClickListener(this);
        initData();

    }

    public void initData() {
        cityId=getIntent().getIntExtra("cityId",0);
        // 得到商品Id
        if (goodsId == 0) {
            goodsId = getIntent().getIntExtra("goods_id", 0);
        }
        list=new ArrayList<>();
        data=new TreeMap<>();
        mList=new ArrayList<>();
        adapter=new PromoteSearchBuildAdapter(this,list);
        mBunildListView.setAdapter(adapter);
        // Every keystroke fires a fresh search, so several requests can be in flight at once; the
        // keyword captured in loadData lets replies for older text be dropped.
        mSearchBuildEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                loadData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mBunildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                // The tapped position maps straight to a model because the adapter shows this same
                // list.
                BuildingDetailModel model=list.get(position);

                BindReslut bindReslut=new BindReslut();
                bindReslut.setCityId(cityId);
                bindReslut.setValue(model.getGroupId());

                // Passes the city id and the building's group id to bind listeners with code 32
                // and the OrderBuildDetailActivity class string, then closes this screen.
                AppApplication.getInstance().notifyOnBind(bindReslut,32,OrderBuildDetailActivity.class.toString());
                finishCurrent();
            }
        });

        // Fetched once per creation and not cached; only a non-null 200 reply with data fills
        // mList, so until it arrives, or if it fails, getCityIdByName returns -1.
        new Request<CityListModel>(this)
                .url(ParamManage.getCityListUrl())
                .cache(false)
                .clazz(CityListModel.class)
                .listener(new ResponseListener<CityListModel>() {
                    @Override
                    public void loadFinish(CityListModel response, long time) {
                        ParamManage.getCityListUrl();
                        if (response != null&&200==response.getCode()&&response.getData()!=null) {
                            data=response.getData();
                            dealData(data);

                        }
                    }

                    @Override
                    public void loadFromCache(CityListModel cacheResponse, long time) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errCode) {
                        ParamManage.getCityListUrl();

                    }
                })
                .exec();
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.location_city:
                selectLocationCIty();
                break;

            case R.id.search_build_cancle:
                finishCurrent();
                break;
        }
    }

    public void selectLocationCIty(){
        Intent intent=new Intent(this,SelectCityActivity.class);
        // mCity is still null when no location has been geocoded, and the extra is then null.
        intent.putExtra("locationCity",mCity);
        startActivity(intent);
    }

    /**
     * 显示搜索到数据
     */
    public void setHasDataView() {
        // Each of these three helpers leaves exactly one of the list, no-data and not-exists areas
        // visible.
        mBunildListView.setVisibility(View.VISIBLE);
        mSearchBuildNoData.setVisibility(View.GONE);
        mBuildNotExists.setVisibility(View.GONE);
    }

    /**
     * 显示未搜索到数据
     */
    public void setNoDataView() {
        mBunildListView.setVisibility(View.GONE);
        mSearchBuildNoData.setVisibility(View.VISIBLE);
        mBuildNotExists.setVisibility(View.GONE);
    }

    /**
     * 显示楼盘未存在
     */
    public void setNotExists() {
        mBunildListView.setVisibility(View.GONE);
        mSearchBuildNoData.setVisibility(View.GONE);
        mBuildNotExists.setVisibility(View.VISIBLE);
    }

    /**
     * 根据筛选条件加载楼盘数据
     */
    public void loadData() {

        // The name lookup runs only while cityId is still 0; a miss sets it to -1, which is
        // nonzero, so later keystrokes do not retry even after the city list arrives.
        if (cityId ==0&&mCity!=null) {
            cityId=getCityIdByName(mCity);
        }

        Map<String,String> map=new HashMap<String, String>();
        map.put("cityId",String.valueOf(cityId));
        map.put("projName",mSearchBuildEdit.getText().toString().trim());
        map.put("goodsId",String.valueOf(goodsId));
        SignUtil.calSign(map);
        // A snapshot of the query for this request; both callbacks compare it with the box's
        // current text and return early when they differ, so a slow reply for "ab" cannot
        // overwrite results for "abc".
        final String keyword = mSearchBuildEdit.getText().toString().trim();

        new Request<BuildingResponseModel>(this)
                .url(ParamManage.getSearchBuildUrl(cityId,mSearchBuildEdit.getText().toString().trim(),goodsId))
                .cache(false)
                .clazz(BuildingResponseModel.class)
                .listener(new ResponseListener<BuildingResponseModel>() {


                    @Override
                    public void loadFinish(BuildingResponseModel response, long time) {
                        if (!keyword.equals(mSearchBuildEdit.getText().toString().trim())) {
                            return;
                        }
                        if (response != null&&200==response.getCode()&&response.getData()!=null) {
                            ParamManage.getSearchBuildUrl(cityId, mSearchBuildEdit.getText().toString().trim(), goodsId);
                            // The reply's data type selects the view: 0 shows no-data, 200
                            // replaces the list with the group list and shows it, 3 shows
                            // not-exists, and any other value leaves the screen unchanged.
                            switch (response.getData().getType()) {
                                case 0:
                                    //未搜索到数据
                                    setNoDataView();
                                    break;
                                case 200:
                                    list.clear();
                                    list.addAll(response.getData().getGroupList());

                                    adapter.notifyDataSetChanged();
                                    setHasDataView();
                                    break;
                                case 3:
                                    setNotExists();
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            // A null or non-200 reply empties the list but keeps whichever view
                            // was already visible.
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void loadFromCache(BuildingResponseModel cacheResponse, long time) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errCode) {
                        if (!keyword.equals(mSearchBuildEdit.getText().toString().trim())) {
                            return;
                        }
                        ParamManage.getBuildByCity(cityId,mSearchBuildEdit.getText().toString().trim(),goodsId);
                        // A failed request for the current text clears the results and shows the
                        // no-data view.
                        list.clear();
                        adapter.notifyDataSetChanged();
                        setNoDataView();
                    }
                })
                .exec();
    }

    public void startLocation(){
    }

    public void dealData(TreeMap<String,List<CityDetailModel>> data){

        generate(data,mList);
    }


    /**
     * 通过请求返回的数据生成城市列表集合
     * @param listTreeMap
     * @param models
     */
    public void generate(TreeMap<String,List<CityDetailModel>> listTreeMap,ArrayList<CityDetailModel> models){


        // TreeMap gives keys in ascending order, and each key's cities follow a fresh empty
        // CityDetailModel, so {"A":[a1,a2],"B":[b1]} flattens to [empty, a1, a2, empty, b1];
        // models is not cleared first, so each call appends.
        for (String key : listTreeMap.keySet()) {

            models.add(new CityDetailModel());
            models.addAll(listTreeMap.get(key));
        }

    }


    public int getCityIdByName(String cityName){
        int id=-1;

        // Returns the id of the first entry whose name is contained in cityName, skipping null
        // names: "Xian City" matches an entry named "Xian". With no match, or an empty mList, the
        // result is -1.
        for (CityDetailModel model:mList) {
            if(null==model.getName()){
                continue;
            }else if(cityName.contains(model.getName())){
                id=model.getId();
                return id;
            }
        }
        return id;
    }

    @Override
    public void onBindResult(BindReslut bindResult, int aty) {

        switch (aty){
            case 0x07:
                // Bind code 0x07 replaces the search city id, converted to int, and the city label
                // when a value is present; it does not rerun the current search.
                cityId=(int)bindResult.getCityId();
                if(bindResult.getValue()!=null){
                    mLocationCity.setText(bindResult.getValue());
                }
                break;

            default:
                break;
        }
    }


    public void dealLocation(Location location){

        // A null location is ignored. Geocoder is asked for at most one address, and an
        // IOException leaves the list null so nothing changes; the loop keeps the locality of the
        // last address returned, which may itself be null.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            double[] data = {latitude, longitude};
            List<Address> addList = null;
            Geocoder ge = new Geocoder(getApplicationContext());

            try {
                addList = ge.getFromLocation(data[0], data[1], 1);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (addList != null && addList.size() > 0) {
                for (int i = 0; i < addList.size(); i++) {

                    //获取所有地址

                    Address ad = addList.get(i);
                    mCity=ad.getLocality();
                    mLocationCity.setText(mCity);

                }
            }

        }
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission's result is checked, so a denial or an empty result array
        // skips startLocation.
        if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
            Log.d("zxj","===================");
            startLocation();
        }
    }



}

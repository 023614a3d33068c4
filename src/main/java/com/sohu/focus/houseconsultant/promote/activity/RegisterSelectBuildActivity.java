/*
 * Lets the user search buildings in one city and collect the chosen ones as labels, then sends
 * them back through AppApplication.notifyOnBind. In onCreate the screen registers itself as a bind
 * listener, so onBindResult receives two things: the city picked on RegisterSelectCityActivity
 * (mode 111) and label deletions from the selected list (mode 2016). Each change to the search box
 * starts a new request in loadData, and a response is dropped if the box text has changed since
 * that request was made. mLabelList, mLabelIdList and mCount are shared by the pick, delete and
 * finish paths. When Finish is pressed, the labels and ids are joined with commas and the mode and
 * receiver class are chosen from the "type" extra.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.ClientInfoEditActivity;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.adapter.SelectedBuildAdapter;
import com.sohu.focus.houseconsultant.promote.model.CityDetailModel;
import com.sohu.focus.houseconsultant.promote.model.CityListModel;
import com.sohu.focus.houseconsultant.promote.model.RegisterSearchDetailModel;
import com.sohu.focus.houseconsultant.promote.model.RegisterSearchResponseModel;
import com.sohu.focus.houseconsultant.ui.activity.SaledGroupActivity;
import com.sohu.focus.houseconsultant.ui.adapter.SearchBuildAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 注册——选择楼盘
 */
public class RegisterSelectBuildActivity extends BaseActivity implements OnBindAndAppoinmentListener {

    private ListView mBunildListView;
    private TextView mSelectedCity;
    private EditText mSearchBuildEdit;//搜索框
    private TextView mSearchSuccess;
    private RelativeLayout mNoResult;
    public static SearchBuildingActivity instance = null;
    private SearchBuildAdapter adapter;
    private List<RegisterSearchDetailModel> list;
    /**
     * Cities from the city-list response, grouped under string keys; a TreeMap keeps the keys
     * sorted, so generate walks the groups in key order.
     */
    private TreeMap<String, List<CityDetailModel>> data;
    /**
     * Flattened city list built by generate, with one blank CityDetailModel in front of each
     * group; loadData searches it through getCityIdByName.
     */
    private ArrayList<CityDetailModel> mList;
    /**
     * Starts at 1, which is also the city whose name the city-list response shows first; loadData
     * tries to resolve an id from the displayed name only while the value is still 1.
     */
    private int cityId = 1;
    /**
     * Read from the "type" extra; getSelectedBuild maps 111 and 112 to their own receivers and
     * sends every other value, including the default -1, to RegisterNewActivity.
     */
    private int type = -1;
    /**
     * Stays null until a city comes back in onBindResult mode 111; while it is null, the city-list
     * response may overwrite the displayed city name.
     */
    private String mCity;
    private ImageView mDeleteWords;
    private TextView mSelectedCityLab;
    private LinearLayout mSelectedLabel;
    private String mBuildString;
    private String mBuildIdStr;
    private SelectedBuildAdapter mSelectedBuildAdapter;
    private ListView mSelectedBuildListView;
    private TextView mSelectedBuildNum;
    /**
     * Number of labels currently shown; generateView increments it and a mode 2016 deletion
     * decrements it.
     */
    private int mCount;
    private List<String> mLabelList;
    /**
     * Building ids, in the same order as the labels that have ids; there can be fewer ids than
     * labels when the "build" extra holds more entries than "buildId".
     */
    private List<String> mLabelIdList;
    private LinearLayout mTitleLeft;
    private LinearLayout mTitle;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.register_select_build);
        // Registration must come before any other screen reports back, otherwise city picks and
        // label deletions would not reach onBindResult.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        //状态栏改为白色
        int ret = StatusBarHelper.statusBarLightMode(this);
        if (ret != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(
                    this);
            int tintResource = tintManager
                    .setTranslucentStatus(R.color.white);

            // initMargin pushes the title down only when the tint call returns 512; for any other
            // return value, the layout margin stays as it is.
            if (tintResource == 512) {
                initMargin();
            }
        }

        type = getIntent().getIntExtra("type", -1);
        initView();
    }

    private void initMargin() {
        // Caps the top margin at 45: a status bar height of 63 gives 45, and a height of 24 gives
        // 24.
        final int statusBarHeight = CommonUtils.getStatusBarHeight(this);
        int margin = statusBarHeight;
        if (margin > 45) {
            margin = 45;
        }
        mTitle = (LinearLayout) findViewById(R.id.search_build_title);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = margin;
        mTitle.setLayoutParams(params);
    }

    public void initView() {
        mBunildListView= (ListView) findViewById(R.id.search_building_listview);
        mSelectedCity= (TextView) findViewById(R.id.search_city_name);
        mSelectedCityLab= (TextView) findViewById(R.id.register_select_city);


        mSearchBuildEdit= (EditText) findViewById(R.id.search_build_edit);
        mSearchSuccess= (TextView) findViewById(R.id.search_build_finish);
        mNoResult= (RelativeLayout) findViewById(R.id.no_result);
        mSelectedLabel= (LinearLayout) findViewById(R.id.register_select_label);
        mSelectedBuildNum= (TextView) findViewById(R.id.selected_build_num);
        mDeleteWords= (ImageView) findViewById(R.id.register_build_img);
        mTitleLeft= (LinearLayout) findViewById(R.id.title_left_build);
        mSelectedBuildListView= (ListView) findViewById(R.id.tianji_selected_build);
        mSelectedCity.setOnClickListener(this);
        mSearchSuccess.setOnClickListener(this);
        mSelectedCityLab.setOnClickListener(this);
        mDeleteWords.setOnClickListener(this);
        mTitleLeft.setOnClickListener(this);
        mSearchBuildEdit.setOnClickListener(this);
        // initData runs last because it uses the views looked up above.
        initData();

    }

    public void initData() {
        // Both extras are comma-separated strings, for example "A-x,A-y" and "11,12".
        mBuildString = getIntent().getStringExtra("build");
        mBuildIdStr = getIntent().getStringExtra("buildId");
        mLabelList = new ArrayList<>();
        mLabelIdList = new ArrayList<>();
        mSelectedBuildAdapter = new SelectedBuildAdapter(this, mLabelList);
        mSelectedBuildListView.setAdapter(mSelectedBuildAdapter);
        mCount = 0;
        // With preset labels, the selected-label panel is shown; with none, the empty-result view
        // is shown.
        if (!CommonUtil.isEmpty(mBuildString)) {
            mSelectedLabel.setVisibility(View.VISIBLE);
            mBunildListView.setVisibility(View.GONE);
            mNoResult.setVisibility(View.GONE);
            generateData(mBuildString);
        } else {
            mSelectedLabel.setVisibility(View.GONE);
            mBunildListView.setVisibility(View.GONE);
            mNoResult.setVisibility(View.VISIBLE);
        }

        if (!CommonUtil.isEmpty(mBuildIdStr)) {
            // String.split drops trailing empty pieces, so "11,12," gives two ids.
            String[] temp = mBuildIdStr.split(",");
            for (int i = 0; i < temp.length; i++) {
                mLabelIdList.add(temp[i]);
            }
        }

        list = new ArrayList<>();
        data = new TreeMap<>();
        mList = new ArrayList<>();
        adapter = new SearchBuildAdapter(this, list);
        mBunildListView.setAdapter(adapter);
        mSearchBuildEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                mSelectedLabel.setVisibility(View.GONE);
                mBunildListView.setVisibility(View.VISIBLE);
                mNoResult.setVisibility(View.GONE);
                loadData();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        mBunildListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);

                // The position indexes list directly, which matches the search adapter because
                // that adapter was built on the same list.
                RegisterSearchDetailModel temp =list.get(i);
                mSearchBuildEdit.setText("");
                mSelectedLabel.setVisibility(View.VISIBLE);
                mBunildListView.setVisibility(View.GONE);
                mNoResult.setVisibility(View.GONE);
                if(mSelectedLabel.getVisibility()==View.GONE) {
                    mSelectedLabel.setVisibility(View.VISIBLE);
                }
                // Labels have the form "<displayed city>-<building>". The id is appended only when
                // the label is new, which keeps the ids aligned with the labels.
                if (checkUinion(mSelectedCity.getText().toString().trim() + "-" + temp.getStr())) {//如果有的话不添加，没有的话添加
                    generateView(mSelectedCity.getText().toString().trim() + "-" + temp.getStr());
                    mLabelIdList.add(temp.getProj_id());
                }



            }
        });

        // The city list fills mList, which loadData uses to turn the displayed city name into an
        // id, and names the city that the search uses until one is chosen.
        new Request<CityListModel>(this).url(ParamManage.getCityListUrl()).cache(false)
                .clazz(CityListModel.class)
                .listener(new ResponseListener<CityListModel>() {

                    @Override
                    public void loadFinish(CityListModel response, long dataTime) {

                        String temp = ParamManage.getCityListUrl();
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            data = response.getData();
                            dealData(data);
                            for (CityDetailModel city : mList) {
                                // The displayed name is set only while no city has been chosen,
                                // and only for the entry whose id equals cityId, so the default
                                // city 1 is shown at first.
                                if (mCity == null && city.getId() == cityId) {
                                    mSelectedCity.setText(city.getName());
                                }
                            }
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

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A click on the search box itself matches no case and does nothing here.
        switch (view.getId()) {

            case R.id.search_city_name:
            case R.id.register_select_city:
                // The chosen city comes back later through onBindResult mode 111, not as an
                // activity result.
                selectLocationCIty();//选择城市
                break;
            case R.id.register_build_img:
                mSearchBuildEdit.setText("");
                break;
            case R.id.search_build_finish:
                //完成
                getSelectedBuild();
                break;
            case R.id.title_left_build:
                finishCurrent();
                break;

        }
    }

    public void selectLocationCIty() {
        Intent intent = new Intent(this, RegisterSelectCityActivity.class);
        startActivity(intent);
    }



    public void setHasDataView() {
        if (mBunildListView.getVisibility() == View.GONE) {
            mBunildListView.setVisibility(View.VISIBLE);
        }
        if (mNoResult.getVisibility() == View.VISIBLE) {
            mNoResult.setVisibility(View.GONE);
        }
    }

    public void setNoDataView() {
        if (mBunildListView.getVisibility() == View.VISIBLE) {
            mBunildListView.setVisibility(View.GONE);
        }
        if (mNoResult.getVisibility() == View.GONE) {
            mNoResult.setVisibility(View.VISIBLE);
        }
    }
    //完成按钮获取选中的楼盘
    public void getSelectedBuild() {


        if (mLabelIdList != null && mLabelIdList.size() > 0 && mLabelList != null && mLabelList.size() > 0) {
            //把标签转换成字符串
            String temp = mLabelList.get(0);
            if(mLabelList.size()>0) {
                for(int i = 1;i<mLabelList.size();i++){
                    temp += "," + mLabelList.get(i);
                }
            }

            //id转换成字符串
            String idTemp = mLabelIdList.get(0);
            for (int i = 1; i < mLabelIdList.size(); i++) {
                idTemp += "," + mLabelIdList.get(i);
            }

            //然后向上传
            BindReslut bindReslut = new BindReslut(); //新建一个结果和模式来进行回传
            bindReslut.setValue(temp);
            // The joined ids are carried in the access-token field of the result.
            bindReslut.setAccessToken(idTemp);
            // Type 111 goes to SaledGroupActivity with mode 111. Type 112 goes to
            // ClientInfoEditActivity with mode 112. Every other type goes to RegisterNewActivity
            // with mode 111.
            if (type == 111) {
                AppApplication.getInstance().notifyOnBind(bindReslut, 111, SaledGroupActivity.class.toString());//活动的类型
            } else if (type == 112) {
                AppApplication.getInstance().notifyOnBind(bindReslut, 112, ClientInfoEditActivity.class.toString());//活动的类型
            } else {
                AppApplication.getInstance().notifyOnBind(bindReslut, 111, RegisterNewActivity.class.toString());//活动的类型
            }
            finishCurrent();
        }
    }

    public void loadData() {
        // Looks up an id from the displayed name only when a city has been chosen but cityId is
        // still 1. Because getCityIdByName returns -1 when nothing matches, and -1 is not 1, that
        // lookup is never retried afterwards.
        if (cityId == 1) {
            if (mCity != null) {
                cityId = getCityIdByName(mSelectedCity.getText().toString().trim());
            }
        }
        final Map<String, String> map = new HashMap<String, String>();
        map.put("cityId", String.valueOf(cityId));
        map.put("keyword", mSearchBuildEdit.getText().toString().trim());
        // Captures the keyword sent with this request so that loadFinish can compare it with the
        // current text.
        final String keyword = mSearchBuildEdit.getText().toString().trim();
        ParamManage.getSearchBuild(cityId, mSearchBuildEdit.getText().toString().trim());
        new Request<RegisterSearchResponseModel>(this)
                .url(ParamManage.getSearchBuild(cityId, mSearchBuildEdit.getText().toString().trim()))
                .cache(false)
                .clazz(RegisterSearchResponseModel.class)
                .listener(new ResponseListener<RegisterSearchResponseModel>() {

                    @Override
                    public void loadFinish(RegisterSearchResponseModel response, long dataTime) {
                        // Discards responses that no longer match what is typed. For example, if
                        // the text is already "ab" when the reply for "a" arrives, that reply is
                        // ignored.
                        if (!keyword.equals(mSearchBuildEdit.getText().toString().trim())) {
                            return;
                        }
                        if (response == null || response.getCode() != 200 || response.getData() == null) {
                            list.clear();
                            adapter.notifyDataSetChanged();
                            mSelectedLabel.setVisibility(View.GONE);
                            mBunildListView.setVisibility(View.GONE);
                            mNoResult.setVisibility(View.VISIBLE);
                        } else {
                            String temp = ParamManage.getSearchBuild(cityId, mSearchBuildEdit.getText().toString().trim());
                            // A row count of 0 empties the list and shows the no-result view
                            // instead.
                            if (response.getData().getSearchSuggest().getRows() > 0) {
                                list.clear();
                                list.addAll(response.getData().getSearchSuggest().getList());
                                adapter.notifyDataSetChanged();
                                setHasDataView();
                            } else {
                                list.clear();
                                adapter.notifyDataSetChanged();//清空数据
                                setNoDataView();
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(RegisterSearchResponseModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        String temp = ParamManage.getSearchBuild(cityId, mSearchBuildEdit.getText().toString().trim());
                    }
                }).exec();
    }

    public void dealData(TreeMap<String, List<CityDetailModel>> data) {
        // Appends to mList without clearing it first.
        generate(data, mList);
    }

    /**
     * For keys "A" with two cities and "B" with one, the result is [blank, a1, a2, blank, b1].
     */
    public void generate(TreeMap<String, List<CityDetailModel>> listTreeMap, ArrayList<CityDetailModel> models) {
        Iterator iter = listTreeMap.keySet().iterator();
        while (iter.hasNext()) {
            String word = (String) iter.next();
            CityDetailModel model = new CityDetailModel();
            models.add(model);
            models.addAll(listTreeMap.get(word));
        }
    }

    /**
     * Returns the id of the first entry whose non-null name is contained in the given text,
     * checked in mList order; it returns -1 when nothing matches or mList is still empty.
     */
    public int getCityIdByName(String name) {
        for (CityDetailModel model : mList) {
            if (model.getName() != null && name.contains(model.getName())) {
                return model.getId();
            }
        }
        return -1;
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {//mode为111时，城市id和cityname会改变
        //处理结果
        switch (mode) {
            case 111:
                // The id is taken from the result even when no name comes with it; the displayed
                // name and mCity change only when a name is present.
                cityId = (int) reslut.getCityId();
                if (reslut.getValue() != null) {
                    mSelectedCity.setText(reslut.getValue());//显示城市栏
                    mCity = reslut.getValue();
                }
                break;
            case 2016:
                //label删除监听来刷新数量
                mCount--;
                mSelectedBuildNum.setText(String.valueOf(mCount));
                // Ids are held for the last labels only (the ones that came with ids or were
                // picked here), so the removed row's id sits as far from the end of the ids.
                int idIndex = mLabelIdList.size() - (mLabelList.size() + 1 - reslut.getId());
                if (idIndex >= 0) {
                    mLabelIdList.remove(idIndex);
                }
                break;
        }

    }

    //加载已选择楼盘字符串
    public void generateData(String buildString) {
        // Each comma-separated piece becomes a label of its own; this path adds no ids.
        String[] data = buildString.split(",");
        for (int i = 0; i < data.length; i++) {
            generateView(data[i]);
        }
    }

    //加载已选择的楼盘
    public void generateView(String label) {
        // The label is appended to the list shared with mSelectedBuildAdapter, so notifying that
        // adapter is enough to show the new row.
        mLabelList.add(label);
        mSelectedBuildAdapter.notifyDataSetChanged();
        mCount++;
        mSelectedBuildNum.setText(String.valueOf(mCount));
    }

    //检查有没有重复项
    public boolean checkUinion(String label) {
        boolean result = false;
        // Returns false when an exactly equal label already exists and true otherwise. The
        // comparison is case- and space-sensitive, so "A-x" and "A-x " count as different labels.
        if ((mLabelList != null)||(mLabelList.size() != 0)) {
            for (String temp : mLabelList) {
                if (temp.equals(label)) {
                    return false;
                }
            }
            return true;
        }

        return result;
    }
}

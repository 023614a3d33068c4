/*
 * Searches for buildings as the user types. Every text change sends a keyword search for the
 * current cityId and fills the list from the reply, or shows the no-result panel when the reply is
 * empty or has an error. At start the screen also loads the city list and flattens it into mList,
 * so a displayed city name can be turned back into an id. Picking a row turns the project into a
 * BindReslut and sends it through AppApplication with code 112, then closes this screen and
 * LiveSelectBuildActivity. A city pick comes back through onBindResult with code 111 and changes
 * cityId and the shown city name.
 */
package com.sohu.focus.houseconsultant.live.activity;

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
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.SearchBuildingActivity;
import com.sohu.focus.houseconsultant.promote.adapter.SelectedBuildAdapter;
import com.sohu.focus.houseconsultant.promote.model.CityDetailModel;
import com.sohu.focus.houseconsultant.promote.model.CityListModel;
import com.sohu.focus.houseconsultant.promote.model.RegisterSearchDetailModel;
import com.sohu.focus.houseconsultant.promote.model.RegisterSearchResponseModel;
import com.sohu.focus.houseconsultant.ui.adapter.SearchBuildAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class LiveSearchBuildActivity extends BaseActivity implements OnBindAndAppoinmentListener {
    private ListView mBunildListView;
    private ImageView mDeleteWords;
    private TextView mSearchSuccess;
    private TextView mSelectedCity, mSelectedCityLab;
    private SelectedBuildAdapter mSelectedBuildAdapter;
    private EditText mSearchBuildEdit;
    private RelativeLayout mNoResult;
    public static SearchBuildingActivity instance;

    private List<RegisterSearchDetailModel> list;
    private SearchBuildAdapter adapter;
    private LinearLayout mTitle;

    /**
     * Starts at 1. loadData treats 1 as unresolved and maps the shown city name to an id once a
     * name has arrived through onBindResult.
     */
    private int cityId = 1;
    /**
     * Set only from a code-111 result in onBindResult, and tested by loadData.
     */
    private String mCity;
    private int mCount;
    /**
     * City groups keyed by string, which the TreeMap iterates in sorted key order.
     */
    private TreeMap<String, List<CityDetailModel>> data;
    /**
     * Flattened city list in which every group is led by an empty CityDetailModel; generate
     * appends to it.
     */
    private ArrayList<CityDetailModel> mList;

    private String type;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.live_search_build);
        // The title margin is shifted only when the status bar was actually made translucent, that
        // is when setTranslucentStatus returns 512.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int setColor = tintManager.setTranslucentStatus(R.color.white);
            if (setColor == 512) {
                initMargin();
            }
        }
        // Registers before any city pick can happen, so that code-111 results reach onBindResult.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        initView();
    }


    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        // Caps the margin: a 63 px status bar gives a 45 px top margin, while a 24 px one stays
        // 24.
        if (statusHeight > 45) statusHeight = 45;
        mTitle = (LinearLayout) findViewById(R.id.search_build_title);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        lp.topMargin = statusHeight;
        mTitle.setLayoutParams(lp);

    }

    public void initView() {
        mBunildListView = (ListView) findViewById(R.id.search_building_listview);
        mSelectedCity = (TextView) findViewById(R.id.search_city_name);
        mSelectedCityLab = (TextView) findViewById(R.id.register_select_city);
        mSearchBuildEdit = (EditText) findViewById(R.id.search_build_edit);
        mSearchSuccess = (TextView) findViewById(R.id.search_build_finish);
        mNoResult = (RelativeLayout) findViewById(R.id.no_result);
        mDeleteWords = (ImageView) findViewById(R.id.register_build_img);

        // All of these clicks go to onClick below. The edit field's own id matches no case there,
        // so clicking it does nothing extra.
        mSelectedCity.setOnClickListener(this);
        mSearchSuccess.setOnClickListener(this);
        mSelectedCityLab.setOnClickListener(this);
        mDeleteWords.setOnClickListener(this);
        mSearchBuildEdit.setOnClickListener(this);
        initData();
    }

    public void initData() {
        list = new ArrayList<>();
        data = new TreeMap<>();
        mList = new ArrayList<>();
        // The "type" extra picks who receives the chosen building. Only "type_edit" selects
        // LiveEditActivity; null or any other value selects PublishLivePre.
        type = getIntent().getStringExtra("type");
        adapter = new SearchBuildAdapter(LiveSearchBuildActivity.this, list);
        // The adapter and the search callback share the same list instance, so clearing and
        // refilling it changes what is shown.
        mBunildListView.setAdapter(adapter);

        mSearchBuildEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit sends a request, clearing the field to empty included. Stale replies
                // are dropped inside loadData.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                RegisterSearchDetailModel model = list.get(position);
                // Clearing the text fires onTextChanged, which sends one more search with an empty
                // keyword.
                mSearchBuildEdit.setText("");
                mNoResult.setVisibility(View.GONE);
                if (!LiveSelectBuildActivity.instance.isFinishing()) {
                    LiveSelectBuildActivity.instance.finish();
                }
                BindReslut result = new BindReslut();
                result.setValue(model.getProj_name());
                // Throws NumberFormatException if proj_id is not a decimal integer.
                result.setId(Integer.parseInt(model.getProj_id()));
                result.setCid(model.getCity_id());
                // Example: with "type_edit" the target key is LiveEditActivity.class.toString(),
                // which is "class " followed by the full class name.
                if (!CommonUtils.isEmpty(type) && type.equals("type_edit")) {
                    AppApplication.getInstance().notifyOnBind(result, 112, LiveEditActivity.class.toString());
                } else {
                    AppApplication.getInstance().notifyOnBind(result, 112, PublishLivePre.class.toString());
                }
                // Hides the keyboard before the screen closes, and only when it is shown.
                if (CommonUtils.isSoftInputShow(LiveSearchBuildActivity.this)) {
                    CommonUtils.closeKeybord(mSearchBuildEdit, LiveSearchBuildActivity.this);
                }
                finishCurrent();
            }
        });
        // The city list is fetched once, without the cache.
        new Request<>(this)
                .url(ParamManage.getCityListUrl())
                .cache(false)
                .clazz(CityListModel.class)
                .listener(new ResponseListener<CityListModel>() {
                    @Override
                    public void loadFromCache(CityListModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(CityListModel response, long dataTime) {
                        ParamManage.getCityListUrl();
                        // Only a code-200 reply with data fills mList. Otherwise mList stays empty
                        // and getCityIdByName returns -1.
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            data = response.getData();
                            dealData(data);
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        ParamManage.getCityListUrl();

                    }
                }).exec();
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Both city labels open the city picker. The clear icon empties the field, which starts a
        // new search. The finish text closes the screen.
        switch (v.getId()) {
            case R.id.search_city_name:
            case R.id.register_select_city:
                selectLocationCIty();
                break;
            case R.id.register_build_img:
                mSearchBuildEdit.setText("");
                break;
            case R.id.search_build_finish:
                finishCurrent();
                break;
        }
    }

    public void selectLocationCIty() {
        Intent intent = new Intent(LiveSearchBuildActivity.this, LiveSelectCityAcitivity.class);
        // The chosen city comes back through onBindResult with code 111, not as an activity
        // result.
        startActivity(intent);
    }

    /**
     * Shows the list and hides the no-result panel, each only if it is not already in that state.
     */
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

    public void loadData() {
        // Example: cityId is still 1 and a city name has arrived, so the id is looked up from the
        // shown name. If no city matches, -1 is sent as cityId.
        if (cityId == 1 && mCity != null) {
            cityId = getCityIdByName(mSelectedCity.getText().toString().trim());
        }
        Map<String, String> map = new HashMap<>();
        map.put("cityId", String.valueOf(cityId));
        map.put("keyword", mSearchBuildEdit.getText().toString().trim());
        ParamManage.getSearchBuild(cityId, mSearchBuildEdit.getText().toString().trim());
        // Keeps the keyword as it was when the request was sent, so the reply can be checked
        // against the current text.
        final String keyword = mSearchBuildEdit.getText().toString().trim();
        new Request<>(this)
                .url(ParamManage.getSearchBuild(cityId, mSearchBuildEdit.getText().toString().trim()))
                .cache(false)
                .clazz(RegisterSearchResponseModel.class)
                .listener(new ResponseListener<RegisterSearchResponseModel>() {
                    @Override
                    public void loadFromCache(RegisterSearchResponseModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(RegisterSearchResponseModel response, long dataTime) {
                        // Example: a reply for "wan" that arrives after the user has typed "wanke"
                        // is dropped, so only the latest keyword fills the list.
                        if (!keyword.equals(mSearchBuildEdit.getText().toString().trim())) {
                            return;
                        }
                        if (response != null && response.getCode() == 200 && response.getData() != null) {
                            ParamManage.getSearchBuild(cityId, mSearchBuildEdit.getText().toString().trim());
                            // A row count above zero replaces the list contents; zero clears it
                            // and shows the no-result panel.
                            if (response.getData().getSearchSuggest().getRows() > 0) {
                                list.clear();
                                list.addAll(response.getData().getSearchSuggest().getList());
                                adapter.notifyDataSetChanged();
                                setHasDataView();
                            } else {
                                list.clear();
                                adapter.notifyDataSetChanged();
                                setNoDataView();
                            }
                        } else {
                            // A non-200 code or missing data is shown the same way as an empty
                            // result.
                            list.clear();
                            adapter.notifyDataSetChanged();
                            mBunildListView.setVisibility(View.GONE);
                            mNoResult.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // On a network error the list and the panels stay as they were.
                        ParamManage.getSearchBuild(cityId, mSearchBuildEdit.getText().toString().trim());
                    }
                }).exec();
    }

    public void dealData(TreeMap<String, List<CityDetailModel>> data) {
        generate(data, mList);
    }

    /**
     * Example: keys "A"→[a1, a2] and "B"→[b1] append [empty, a1, a2, empty, b1] to models.
     * getCityIdByName skips the placeholders when their name is null.
     */
    public void generate(TreeMap<String, List<CityDetailModel>> listTreeMap, ArrayList<CityDetailModel> models) {
        for (String str : listTreeMap.keySet()) {
            models.add(new CityDetailModel());
            models.addAll(listTreeMap.get(str));
        }
    }

    /**
     * Returns the id of the first city whose name is contained in the given text. For example,
     * "Beijing City" matches "Beijing". Returns -1 when nothing matches, including when mList is
     * empty.
     */
    public int getCityIdByName(String name) {
        int len = mList.size();
        for (int i = 0; i < len; i++) {
            final CityDetailModel item = mList.get(i);
            if (item.getName() == null)
                continue;
            if (name.contains(item.getName())) {
                return item.getId();
            }
        }
        return -1;
    }

    @Override
    public void onBindResult(BindReslut result, int index) {
        // Only code 111 is handled, and it falls through to an empty default. cityId is always
        // updated, but the shown name and mCity change only when the value is non-null.
        switch (index) {
            case 111:
                cityId = (int) result.getCityId();
                if (result.getValue() != null) {
                    mSelectedCity.setText(result.getValue());
                    mCity = result.getValue();
                }
            default:
                break;


        }

    }
}

/*
 * Shows a paged, pull-to-refresh list of recommended leads that can be filtered by city district,
 * price range and property type, and lets the user buy a lead and then call its contact. Every
 * filter choice stores its value in a field, resets the page to 1 and reruns loadDigListData,
 * which builds its URL from those fields at call time and passes the result to dealListData. The
 * price and property-type pop-ups take their option labels from two condition requests started in
 * initData, and a price label is parsed back into numbers when it is picked. Buying runs
 * loadBuyInfo, then the pay dialog, then buyInfo; on success a dialog offers the detail page or a
 * call through phone400, which runs a permission check and then call.
 */
package com.sohu.focus.houseconsultant.client.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.adapter.PrecisePotentialAdapter;
import com.sohu.focus.houseconsultant.client.adapter.VSMPhoneModel;
import com.sohu.focus.houseconsultant.client.fragment.PreciseClientFragment;
import com.sohu.focus.houseconsultant.client.model.ConditionPriceModel;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;
import com.sohu.focus.houseconsultant.client.model.DataMaxMin;
import com.sohu.focus.houseconsultant.client.model.HouseTypeModel;
import com.sohu.focus.houseconsultant.client.model.PayInfoModel;
import com.sohu.focus.houseconsultant.client.model.PrecisePotentialModel;
import com.sohu.focus.houseconsultant.client.widget.ClientFilterPopWindow;
import com.sohu.focus.houseconsultant.client.widget.DistrictFilterPopWindow;
import com.sohu.focus.houseconsultant.client.widget.PayDialog;
import com.sohu.focus.houseconsultant.clue.mode.OrderCompleteModel;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.mine.fragment.MineFragment;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.ClientDetailActivity;
import com.sohu.focus.houseconsultant.promote.fragment.HomeInfoFragment;
import com.sohu.focus.houseconsultant.ui.activity.BridgeWebViewActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the adapter's buy callback (buyClue) and the list's pull-to-refresh target
 * (refreshTop and refreshBottom).
 */
public class PrecisePotentialClientActivity extends BaseActivity implements OnBindAndAppoinmentListener,
        OnRefresh, View.OnClickListener, PrecisePotentialAdapter.PrecisePotentialCallBack{

    /**
     * Used as the fragment tag when the purchase-success dialog is shown.
     */
    private final String TAG = PrecisePotentialClientActivity.class.getSimpleName();

    /**
     * Copied from the last page response, and read by refreshBottom to decide whether another page
     * may be requested; it stays false until the first response arrives, so pull-up does nothing
     * before that.
     */
    private boolean isHasNext;

    private PrecisePotentialAdapter mAdapter;
    private TextView mTotalCountTxt, mIntentDistTxt, mIntentPriceTxt, mHouseTypeTxt;
    private ImageView mDistTri, mPriceTri, mHouseTypeTri;
    private ListStateSwitcher mSwitcher;
    private MyListView mListView;
    private LinearLayout mIntentAreaLayout, mIntentPriceLayout, mHouseTypeLayout;
    /**
     * Raw price ranges from the condition request, in the server's units.
     */
    private ArrayList<DataMaxMin> mIntentPriceFilterList;
    private ArrayList<DataKeyValue> mHouseTypeFilterList;
    /**
     * Price labels built from mIntentPriceFilterList, with "全部价格" inserted at index 0, so index i
     * here matches index i-1 there; a picked price is parsed from its label text, not from this
     * index.
     */
    private ArrayList<String> mIntentPriceData;
    /**
     * Property-type names in server order, with "全部类型" inserted at index 0; getDataId maps a
     * picked name back to its id through mHouseTypeFilterList.
     */
    private ArrayList<String> mHouseTypeData;
    /**
     * Anchor view handed to all three filter pop-ups.
     */
    private View mPopBaseLine;

    /**
     * Created lazily on first show and reused afterwards; release and onDestroy set them back to
     * null.
     */
    private ClientFilterPopWindow mIntentPircePop, mHouseTypePop;
    private DistrictFilterPopWindow mDistrictPop;

    /**
     * One-based page number sent with each list request; 1 means the adapter's contents are
     * replaced, and a higher page appends to them.
     */
    private int mPageNo;
    /**
     * -1 in either price bound means that bound is not set; after a pick the values are the
     * numbers from the label, in units of 万 as shown.
     */
    private int mMinPrice;
    private int mMaxPrice;
    /**
     * "-1" means no city or district has been chosen; the price and type filters stay locked while
     * mDistrictId is "-1".
     */
    private String mCityId;
    private String mDistrictId;
    /**
     * Null until a property type is picked, so the first requests pass null; "全部类型" later sets it
     * to "-1", and other picks set it to the matching id.
     */
    private String mHouseType;
    /**
     * The part of the returned number before the first "-", kept in a field so the permission
     * callback can read it.
     */
    private String mPhoneCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.precise_potential_client_layout);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int code = tintManager.setTranslucentStatus(R.color.white);
            if (code == -1) {
            } else if (code == 512) {

            }
        }
        // Order matters: initData uses mListView from initView and loadDigListData reads the
        // defaults set by initParam, so these calls must keep this order.
        initTitle();
        initView();
        initParam();
        initData();
    }

    /**
     * The back arrow drops the pop-up references before finishing, and the right-hand icon opens
     * the feature's introduction page in a web view.
     */
    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("精准潜客");
        mTitleHelper.setRightViewImg(R.drawable.home_question);
        mTitleHelper.setRightByImageClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PrecisePotentialClientActivity.this, BridgeWebViewActivity.class);
                intent.putExtra("url", UrlManager.PRECISE_CUSTOMER_INTRODUCE);
                startActivity(intent);
            }
        });
    }

    /**
     * mListView is the success child of the state switcher, so list content appears only when the
     * switcher shows its success view.
     */
    private void initView() {
        mTotalCountTxt = (TextView) findViewById(R.id.total_count);
        mSwitcher = (ListStateSwitcher) findViewById(R.id.precise_potential_list);
        mIntentAreaLayout = (LinearLayout) findViewById(R.id.intent_area_layout);
        mIntentPriceLayout = (LinearLayout) findViewById(R.id.intent_price_layout);
        mHouseTypeLayout = (LinearLayout) findViewById(R.id.house_type_layout);
        mIntentDistTxt = (TextView) findViewById(R.id.intent_area);
        mIntentPriceTxt = (TextView) findViewById(R.id.intent_price);
        mHouseTypeTxt = (TextView) findViewById(R.id.house_type);
        mDistTri = (ImageView) findViewById(R.id.intent_area_tri);
        mPriceTri = (ImageView) findViewById(R.id.intent_price_tri);
        mHouseTypeTri = (ImageView) findViewById(R.id.house_type_tri);
        mPopBaseLine = findViewById(R.id.pop_parent);
        mListView = mSwitcher.getSuccessView();
    }

    /**
     * Starts three independent requests together; the list can load before the filter labels
     * arrive, and the filters only open once their labels exist.
     */
    private void initData() {
        mIntentPriceFilterList = new ArrayList<>();
        mHouseTypeFilterList = new ArrayList<>();
        mIntentPriceData = new ArrayList<>();
        mHouseTypeData = new ArrayList<>();
        mAdapter = new PrecisePotentialAdapter(this);
        mListView.setAdapter(mAdapter);
        // The adapter's buy action comes back to buyClue on this activity.
        mAdapter.setCallbackListener(this);
        mListView.setOnRefreshListener(this);
        initListener();
        loadDigListData();
        loadPriceConditionData();
        loadTypeConditionData();
    }

    /**
     * Resets the paging and filter fields to their "no filter" values; mHouseType is not touched
     * here.
     */
    private void initParam() {
        mPageNo = 1;
        mMinPrice = -1;
        mMaxPrice = -1;
        mCityId = "-1";
        mDistrictId = "-1";
    }

    // listener
    private void initListener() {
        // Each filter row and its label share one click target, so both open the same pop-up
        // through onClick.
        mIntentAreaLayout.setOnClickListener(this);
        mIntentPriceLayout.setOnClickListener(this);
        mHouseTypeLayout.setOnClickListener(this);
        mIntentDistTxt.setOnClickListener(this);
        mIntentPriceTxt.setOnClickListener(this);
        mHouseTypeTxt.setOnClickListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MobclickAgent.onEvent(getApplicationContext(), "shouye_jingzhunqianke_kehuxiangqing");
                // The clicked position is shifted down by one before the lookup, so list position
                // 1 reads adapter item 0.
                String clueId = mAdapter.getClueId(position - 1);
                Intent intent = new Intent(PrecisePotentialClientActivity.this, ClientDetailActivity.class);
                intent.putExtra("clueId", clueId);
                // The detail screen is opened with type 2053 here and 2052 after a purchase; the
                // number is passed through unchanged.
                intent.putExtra("type", 2053);
                startActivity(intent);
            }
        });
    }

    // 获取价格条件数据
    private void loadPriceConditionData(){
        // Runs once from initData and appends to the lists, so the price labels are built a single
        // time per activity.
        new Request<ConditionPriceModel>(this)
                .url(ParamManage.getPriceConditionUrl()).clazz(ConditionPriceModel.class)
                .listener(new ResponseListener<ConditionPriceModel>() {
                    @Override
                    public void loadFinish(ConditionPriceModel response, long dataTime) {
                        if (response!= null) {
                            if (response.getCode() == 200) {
                                // An empty range list still gets the "全部价格" entry below, so any
                                // 200 response leaves the label list non-empty and the price
                                // filter becomes usable.
                                if (CommonUtils.notEmpty(response.getData())) {
                                    mIntentPriceFilterList.addAll(response.getData());
                                    for (int i = 0; i < mIntentPriceFilterList.size(); i ++) {
                                        // The max == -1 check comes first, so a range of min 0 and
                                        // max -1 reads "0万以上". Example: min 500000, max 1000000
                                        // gives "50~100万"; min 0, max 300000 gives "30万以下"; min
                                        // 2000000, max -1 gives "200万以上". The divisions truncate
                                        // toward zero.
                                        if (mIntentPriceFilterList.get(i).getMax() == -1.0) {
                                            mIntentPriceData.add((int) (mIntentPriceFilterList.get(i).getMin() / 10000.0)
                                                    + "万以上");
                                        } else if (mIntentPriceFilterList.get(i).getMin() == 0.0) {
                                            mIntentPriceData.add((int) (mIntentPriceFilterList.get(i).getMax() / 10000.0)
                                                    + "万以下");
                                        } else {
                                            mIntentPriceData.add((int) (mIntentPriceFilterList.get(i).getMin() / 10000.0)
                                                    + "~" +(int)(mIntentPriceFilterList.get(i).getMax() / 10000.0) + "万");
                                        }
                                    }
                                }
                                // Inserting at index 0 puts the "all" option first in the pop-up.
                                mIntentPriceData.add(0, "全部价格");
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(ConditionPriceModel cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                    }
                }).exec();
    }

    // 获取类型条件数据
    private void loadTypeConditionData(){
        new Request<HouseTypeModel>(this)
                .url(ParamManage.getHouseTypeConditionUrl()).clazz(HouseTypeModel.class)
                .listener(new ResponseListener<HouseTypeModel>() {
                    @Override
                    public void loadFinish(HouseTypeModel response, long dataTime) {
                        if (response!= null) {
                            // Unlike the price list, the "全部类型" entry is added only when the type
                            // list is non-empty, so an empty response keeps the type filter
                            // closed.
                            if (response.getCode() == 200 && CommonUtils.notEmpty(response.getData())) {
                                mHouseTypeFilterList.addAll(response.getData());
                                for (int i = 0; i < mHouseTypeFilterList.size(); i ++) {
                                    mHouseTypeData.add(mHouseTypeFilterList.get(i).getName());
                                }
                                mHouseTypeData.add(0, "全部类型");
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(HouseTypeModel cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                    }
                }).exec();
    }

    /**
     * 获取精准潜客列表
     */
    private void loadDigListData(){
        // The URL is rebuilt from the current filter and page fields on every call, so a reload
        // after failure repeats the latest filters and page.
        new Request<PrecisePotentialModel>(this)
                .url(ParamManage.getDigClientUrl(mCityId, mDistrictId, mMinPrice, mMaxPrice,
                        mHouseType, mPageNo)).clazz(PrecisePotentialModel.class)
                .listener(new ResponseListener<PrecisePotentialModel>() {
                    @Override
                    public void loadFinish(PrecisePotentialModel response, long dataTime) {
                        // Any finished response switches to the success view first; dealListData
                        // may then replace it with the no-data view.
                        mSwitcher.showOnSuccessView();
                        mSwitcher.JudgePageState(false);
                        if (response!= null) {
                            if (response.getCode() == 200) {
                                dealListData(response.getData());
                            } else if (response.getCode() == 1){
                                showToast(response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(PrecisePotentialModel cacheResponse, long dataTime) {
                        mSwitcher.JudgePageState(false);
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        mSwitcher.JudgePageState(false);
                        // The retry button calls this method again, which rebuilds the URL from
                        // the fields as they are at that moment.
                        mSwitcher.showOnFailedView(new ReloadIterListener() {
                            @Override
                            public void reload() {
                                loadDigListData();
                            }
                        });
                    }
                }).exec();
    }

    /**
     * A null data object is ignored. An empty page beyond page 1 changes nothing, so the rows
     * already shown stay.
     */
    private void dealListData(PrecisePotentialModel.PrecisePotentialData data) {
        if (data != null) {
            isHasNext = data.isHasNext();
            if (data.getList() != null && data.getList().size() > 0) {
                // Page 1 replaces the adapter contents, which clears earlier results whenever a
                // filter changes or the list is pulled down.
                if (mPageNo == 1) {
                    mAdapter.setData(data.getList());
                } else {
                    mAdapter.addData(data.getList());
                }
                // The heading uses the default wording only on page 1 with no price, city or
                // district filter; mHouseType is not part of this check, so a type-only filter
                // keeps the default wording.
                if (mPageNo == 1 && mMinPrice == -1 && mMaxPrice == -1 && "-1".equals(mCityId)
                        && "-1".equals(mDistrictId)) {
                    mTotalCountTxt.setText("今日推荐线索" + "（共" + data.getTotalCount() + "条）");
                } else {
                    mTotalCountTxt.setText("符合筛选条件" + "（共" + data.getTotalCount() + "条）");
                }
            } else if(mPageNo == 1){
                // Page 1 with no rows shows the empty view and still updates the heading with a
                // count of 0.
                mSwitcher.showOnNoDataView();
                if (mPageNo == 1 && mMinPrice == -1 && mMaxPrice == -1 && "-1".equals(mCityId)
                        && "-1".equals(mDistrictId)) {
                    mTotalCountTxt.setText("今日推荐线索" + "（共0条）");
                } else {
                    mTotalCountTxt.setText("符合筛选条件" + "（共0条）");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.intent_area_layout:
            case R.id.intent_area:
                MobclickAgent.onEvent(getApplicationContext(), "shouye_jingzhunqianke_shaixuan_yixiangquyu");
                showDistrictPop();
                break;
            case R.id.intent_price_layout:
            case R.id.intent_price:
                MobclickAgent.onEvent(getApplicationContext(), "shouye_jingzhunqianke_shaixuan_yixiangjiage");
                // Price and type filters stay locked until a district is chosen, and open only
                // once their label lists have been filled by the condition requests.
                if (mDistrictId.equals("-1")) {
                    showToast("请先选择城市区域");
                } else if (CommonUtils.notEmpty(mIntentPriceData)) {
                    showPricePop();
                }
                break;
            case R.id.house_type_layout:
            case R.id.house_type:
                MobclickAgent.onEvent(getApplicationContext(), "shouye_jingzhunqianke_shaixuan_wuyeleixing");
                if (mDistrictId.equals("-1")) {
                    showToast("请先选择城市区域");
                } else if (CommonUtils.notEmpty(mHouseTypeData)) {
                    showHouseTypePop();
                }
                break;
        }
    }

    /**
     * 展现区域弹窗
     */
    private void showDistrictPop() {
        // The pop-up is built once; later taps reuse the same instance and its callbacks.
        if (mDistrictPop == null) {
            mDistrictPop = new DistrictFilterPopWindow(this, this, mPopBaseLine);
            mDistrictPop.setCallBack(new DistrictFilterPopWindow.PopCallBack() {
                @Override
                public void setPopData(String data){
                    // The pop-up returns "cityId&districtId&label", so the result needs at least
                    // three "&"-separated parts.
                    String[] datas = data.split("&");
                    mCityId = datas[0];
                    mDistrictId = datas[1];
                    mIntentDistTxt.setText(datas[2]);
                    intentDisTxt = datas[2];
                    // A new district restarts paging at page 1, so dealListData replaces the list
                    // instead of appending.
                    mPageNo = 1;
                    loadDigListData();
                }
            });
            // On close, the label stays red when a real district label was picked and turns gray
            // while only the "意向区域" placeholder (or nothing) is there.
            mDistrictPop.getPopWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (CommonUtils.notEmpty(intentDisTxt) && !intentDisTxt.equals("意向区域")) {
                        changeTextViewColor(mIntentDistTxt, mDistTri, true, false);
                    } else {
                        changeTextViewColor(mIntentDistTxt, mDistTri, false, false);
                    }
                }
            });
        }
        // Marks the row as open with red text and an up arrow; the dismiss listener undoes this
        // when the pop-up closes.
        mDistrictPop.show();
        changeTextViewColor(mIntentDistTxt, mDistTri, true, true);
    }

    /**
     * 展现价格弹窗
     */
    private void showPricePop() {
        // Same lazy build-once pattern as the district pop-up; the label list is handed over by
        // reference when the pop-up is created.
        if (mIntentPircePop == null) {
            mIntentPircePop = new ClientFilterPopWindow(this, mIntentPriceData, mPopBaseLine);
            mIntentPircePop.setCallBack(new ClientFilterPopWindow.PopCallBack() {
                @Override
                public void setPopData(String data) {
                    // Parses the picked label back into mMinPrice and mMaxPrice using the formats
                    // built in loadPriceConditionData.
                    if (CommonUtils.notEmpty(data)) {
                        mIntentPriceTxt.setText(data);
                        intentPriceTxt = mIntentPriceTxt.getText().toString();
                        // "全部价格" clears both bounds back to -1.
                        if ("全部价格".equals(data)) {
                            mMinPrice = -1;
                            mMaxPrice = -1;
                        } else if (data.contains("以下")){
                            mMinPrice = 0;
                            String s = data.replace("万以下","");
                            mMaxPrice = Integer.parseInt(s);
                        } else if (data.contains("以上")) {
                            String s = data.replace("万以上","");
                            mMinPrice = Integer.parseInt(s);
                            mMaxPrice = -1;
                        } else {
                            // "50~100万" loses its "万" and splits on "~" into min 50 and max 100;
                            // any other shape leaves both bounds unchanged but still reloads.
                            data = data.replace("万","");
                            String[] items = data.split("~");
                            if (items.length == 2) {
                                mMinPrice = Integer.parseInt(items[0]);
                                mMaxPrice = Integer.parseInt(items[1]);
                            }
                        }
                        // A new price bound restarts paging at page 1.
                        mPageNo = 1;
                        loadDigListData();
                    }
                }
            });
            mIntentPircePop.getPopWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (CommonUtils.notEmpty(intentPriceTxt) && !intentPriceTxt.equals("意向价格")) {
                        changeTextViewColor(mIntentPriceTxt, mPriceTri, true, false);
                    } else {
                        changeTextViewColor(mIntentPriceTxt, mPriceTri, false, false);
                    }
                }
            });
        }
        // Passes the status-bar height and the label now shown on the row.
        mIntentPircePop.show(CommonUtils.getStateBarHeight(this), mIntentPriceTxt.getText().toString().trim());
        changeTextViewColor(mIntentPriceTxt, mPriceTri, true, true);
    }

    /**
     * 展现物业类型弹窗
     */
    private void showHouseTypePop() {
        // Same build-once pattern as the other pop-ups, using the type names as options.
        if (mHouseTypePop == null) {
            mHouseTypePop = new ClientFilterPopWindow(this, mHouseTypeData, mPopBaseLine);
            mHouseTypePop.setCallBack(new ClientFilterPopWindow.PopCallBack() {
                @Override
                public void setPopData(String data) {
                    if (CommonUtils.notEmpty(data)){
                        mHouseTypeTxt.setText(data);
                        intentTypeTxt = mHouseTypeTxt.getText().toString();
                        if ("全部类型".equals(data)) {
                            mHouseType = "-1";
                        } else {
                            // getDataId returns "" when the name matches no loaded type.
                            mHouseType = getDataId(data);
                        }
                        mPageNo = 1;
                        loadDigListData();
                        // Sets the row gray right after the pick; the dismiss listener then sets
                        // its final color from intentTypeTxt.
                        changeTextViewColor(mHouseTypeTxt, mHouseTypeTri, false, false);
                    }
                }
            });
            mHouseTypePop.getPopWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (CommonUtils.notEmpty(intentTypeTxt) && !intentTypeTxt.equals("物业类型")) {
                        changeTextViewColor(mHouseTypeTxt, mHouseTypeTri, true, false);
                    } else {
                        changeTextViewColor(mHouseTypeTxt, mHouseTypeTri, false, false);
                    }
                }
            });
        }
        mHouseTypePop.show(CommonUtils.getStateBarHeight(this), mHouseTypeTxt.getText().toString().trim());
        changeTextViewColor(mHouseTypeTxt, mHouseTypeTri, true, true);
    }

    /**
     * The last label picked in each filter, read by the dismiss listeners; an empty string means
     * nothing has been picked yet.
     */
    String intentDisTxt = "", intentPriceTxt = "", intentTypeTxt = "";
    /**
     * isopen chooses red over gray; isUp picks the up or down red arrow and is ignored when isopen
     * is false, which always shows the gray down arrow.
     */
    private void changeTextViewColor(TextView view, ImageView imgView, boolean isopen, boolean isUp) {
        if (isopen) {
            view.setTextColor(ContextCompat.getColor(this, R.color.text_new_red));
            if (isUp) {
                imgView.setImageResource(R.drawable.up_arrow_red);
            } else {
                imgView.setImageResource(R.drawable.down_arrow_red);
            }
        } else {
            view.setTextColor(ContextCompat.getColor(this, R.color.text_new_light_gray));
            imgView.setImageResource(R.drawable.down_arrow_gray);
        }
    }

    // 获得id
    private String getDataId(String data) {
        String id = "";
        // Linear search by display name in which the first match wins, so duplicate names always
        // resolve to the earlier id.
        for (int i = 0; i < mHouseTypeFilterList.size(); i ++) {
            if (mHouseTypeFilterList.get(i).getName().equals(data)) {
                id = mHouseTypeFilterList.get(i).getId();
                break;
            }
        }
        return id;
    }

    // ------ implement --------
    @Override
    public void onBindResult(BindReslut reslut, int mode) {

    }

    /**
     * 下拉更新
     */
    @Override
    public void refreshTop() {
        // Pull-down always reloads page 1 with the current filters.
        mPageNo = 1;
        loadDigListData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void refreshBottom() {
        // Pull-up asks for the next page only when the last response reported more; mPageNo is
        // raised before the request is sent.
        if (isHasNext) {
            mPageNo ++;
            loadDigListData();
        }
    }

    @Override
    public void refreshClick() {

    }

    /**
     * 下单流程 get payInfo
     * @param clueId
     */
    private void loadBuyInfo(final String clueId){
        // First step of buying: reads the balance and the cost for this lead, then opens the pay
        // dialog.
        new Request<PayInfoModel>(this)
                .url(ParamManage.getPayInfo(clueId)).clazz(PayInfoModel.class)
                .listener(new ResponseListener<PayInfoModel>() {
                    @Override
                    public void loadFinish(PayInfoModel response, long dataTime) {
                        if (response != null && response.getCode() == 200) {
                            PayInfoModel.PayInfoData data = response.getData();
                            // Each flag is true when the balance is at least the cost, so a
                            // balance that exactly equals the cost counts as enough.
                            boolean isCoinEnough = (data.getRemainder() >= data.getCoinNeed()) ? true : false;
                            boolean isGradeEnough = (data.getCredits() >= data.getCreditsNeed()) ? true : false;
                            showDialog(data.getRemainder(), data.getCredits(), data.getCoinNeed(), data.getCreditsNeed(), isCoinEnough, isGradeEnough, clueId);
                        } else if (response != null) {
                            // A non-200 reply shows its error message when present, otherwise its
                            // msg; when both are null, no message is shown.
                            if (response.getErrorMessage() != null) {
                                showToast(response.getErrorMessage());
                            } else if (response.getMsg() != null) {
                                showToast(response.getMsg());
                            }
                        } else {
                            // Only a null response reaches this toast; network errors go to
                            // loadError, which does nothing.
                            showToast("购买失败");
                        }
                    }

                    @Override
                    public void loadFromCache(PayInfoModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                    }
                }).exec();
    }

    /**
     * Final step of buying: sends the order with the cost and pay type chosen in the pay dialog.
     */
    private void buyInfo(final String clueId, final int costNeed, final int payType) {
        Map<String, String> map = new HashMap<>();
        map.put("brokerId", AccountManger.getInstance().getUid());
        map.put("price", costNeed + "");
        map.put("id", clueId);
        map.put("payType", payType + "");
        map.put("appType", "android");
        map.put("appVersion", UrlManager.APPTYPE_2_4);
        // Sent with method 1 and a body built by ParamManage.getPostContent from the map above.
        new Request<OrderCompleteModel>(this)
                .url(UrlManager.CLUE_ORDER_COMPLETE_URL)
                .method(1)
                .postContent(ParamManage.getPostContent(map))
                .clazz(OrderCompleteModel.class)
                .listener(new ResponseListener<OrderCompleteModel>() {
                    @Override
                    public void loadFinish(OrderCompleteModel response, long dataTime) {
                        if (response!= null) {
                            if (response.getCode() == 200) {
                                // A purchase reloads page 1 so the list reflects the bought lead
                                // before the success dialog appears.
                                mPageNo = 1;
                                loadDigListData();
                                showAdivisorDialog(clueId);
                                // Notifies other screens through the application with fixed codes
                                // and the target class names; the codes are passed through
                                // unchanged.
                                AppApplication.getInstance().notifyOnBind(new BindReslut(), 201, MineFragment.class.toString());
                                AppApplication.getInstance().notifyOnBind(new BindReslut(), 202, MineFragment.class.toString());
                                AppApplication.getInstance().notifyOnBind(new BindReslut(), 201, HomeInfoFragment.class.toString());
                                AppApplication.getInstance().notifyOnBind(new BindReslut(), 0, PreciseClientFragment.class.toString());
                            } else if (CommonUtils.notEmpty(response.getMsg())) {
                                showToast(response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(OrderCompleteModel cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Transport failures show a fixed toast; a non-200 reply with an empty msg
                        // shows nothing.
                        showToast("网络异常，请稍后支付");
                    }
                }).exec();
    }

    /**
     * Fetches a number to dial for the lead, then asks for the call permission before dialing.
     */
    private void phone400(final String clueId) {
        MobclickAgent.onEvent(getApplicationContext(), "shouye_jingzhunqianke_goumai_bodadianhua");
        // Caching is off so each tap fetches the number again; the request is tagged with
        // PhoneListActivity's simple name.
        new Request<VSMPhoneModel>(this)
                .url(ParamManage.getNewPhone400(clueId))
                .cache(false)
                .tag(PhoneListActivity.class.getSimpleName())
                .clazz(VSMPhoneModel.class)
                .listener(new ResponseListener<VSMPhoneModel>() {
                    @Override
                    public void loadFinish(VSMPhoneModel response, long dataTime) {
                        if (response!= null ) {
                            if (response.getCode() == 200 ) {
                                // A 200 reply with an empty number shows a toast and does not
                                // dial.
                                if ( CommonUtil.isEmpty(response.getData().getVsm())) {
                                    showToast("获取电话号码失败");
                                } else {
                                    // Only the part before the first "-" is dialed; both branches
                                    // below run the same permission check and call.
                                    String[] phoneNum = response.getData().getVsm().split("-");
                                    mPhoneCall = phoneNum[0];
                                    if (phoneNum.length > 1 ) {

                                        PermissionUtils.showCheckPermissionDialog(PrecisePotentialClientActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                            @Override
                                            public void success() {
                                                call(mPhoneCall,clueId);
                                            }
                                        });
                                    } else {
                                        PermissionUtils.showCheckPermissionDialog(PrecisePotentialClientActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                                            @Override
                                            public void success() {
                                                call(mPhoneCall,clueId);
                                            }
                                        });
                                    }
                                }
                            } else {
                                showToast(response.getMsg());
                            }
                        }
                    }

                    @Override
                    public void loadFromCache(VSMPhoneModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        showToast(errorCode.toString());
                    }
                }).exec();
    }

    /**
     * 电话拨打接口 监听
     * @param phoneCall
     * @param clueId
     */
    private void call(final String phoneCall, final String clueId) {
        //调用拨打电话接口
        new Request<BaseResponse>(this)
                .url(ParamManage.getPhoneStatus(clueId))
                .clazz(BaseResponse.class)
                .listener(new ResponseListener<BaseResponse>() {
                    // The status report's result is ignored; dialing does not wait for it.
                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                    }

                    @Override
                    public void loadFromCache(BaseResponse cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                    }
                }).exec();
        // ACTION_CALL dials straight away and needs the CALL_PHONE permission, which phone400
        // checks before calling here.
        Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneCall, null));
        // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

    /**
     * 购买成功
     */
    private void showAdivisorDialog(final String clueId) {
        // Shown after buyInfo succeeds; one button opens the lead's details, the other calls it.
        String content = "下单成功！\n" + "该用户已添加至“客户-精准潜客”列表";

        // The dialog builder gets the application context, while the navigation in its buttons
        // uses this activity.
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getApplicationContext())
                .content(content)
                .cancelText("查看详情")
                .cancelTextColor(ContextCompat.getColor(this, R.color.text_new_gray))
                .cancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getApplicationContext(), "shouye_jingzhunqianke_goumai_chakanxiangqing");
                        Intent intent = new Intent(PrecisePotentialClientActivity.this, ClientDetailActivity.class);
                        intent.putExtra("type", 2052);
                        intent.putExtra("clueId", clueId);
                        startActivity(intent);
                        // Viewing the details also closes this list screen.
                        finishCurrent();
                    }
                })
                .confirmText("拨打电话")
                .confirmTextColor(ContextCompat.getColor(this, R.color.text_new_red))
                .confirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calling starts the same number lookup as any other call, so the
                        // permission prompt appears here as well.
                        phone400(clueId);
                    }
                }).cancelable(true).create();
        // Shown through the support fragment manager with TAG as its tag.
        dialog.show(getSupportFragmentManager(), TAG);
    }

    // 支付弹窗
    private void showDialog(int coinRemain, int gradeRemain, int coinNeed, int gradeNeed, boolean isCoinEnough, boolean isGradeEnough, final String clueId) {
        // The enough flags come from loadBuyInfo and are passed alongside the counts, which are
        // sent as strings.
        PayDialog dialog = new PayDialog.Builder(this).setCoinCount(coinRemain + "", isCoinEnough).setCoinNeed(coinNeed).setGradeCount(gradeRemain + "", isGradeEnough).setGradeNeed(gradeNeed).create();
        dialog.show();
        // The callback is set after show(); pay reports the cost and pay type the user chose,
        // which go straight to buyInfo.
        dialog.setCallback(new PayDialog.Callback() {
            @Override
            public void pay(int costNeed, int payType) {
                MobclickAgent.onEvent(getApplicationContext(), "shouye_jingzhunqianke_goumai_zhifu");
                buyInfo(clueId, costNeed, payType);
            }
        });
    }

    /**
     * Called by the adapter's buy action; phoneNum is not used, and an empty clue id stops the
     * flow with a toast.
     */
    @Override
    public void buyClue(final String clueId, String phoneNum) {
        MobclickAgent.onEvent(getApplicationContext(), "shouye_jingzhunqianke_goumai");
        if (!CommonUtil.isEmpty(clueId)) {
            loadBuyInfo(clueId);
        } else {
            showToast("购买失败 ");
        }
    }

    /**
     * Back drops the pop-up references and then lets the default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            release();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the pop-up references so any later show builds them again; it does not close them.
     */
    private void release() {
        mIntentPircePop = null;
        mHouseTypePop = null;
        mDistrictPop = null;
    }

    /**
     * Clears the same references as release when the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIntentPircePop = null;
        mHouseTypePop = null;
        mDistrictPop = null;
    }
}

/*
 * Shows the broker's list of buildings and lets the broker add or remove entries. initView reads
 * stored ids and calls initCurrent, which builds the adapter and runs the first loadData. loadData
 * fetches a HouseInfoModel from the network, and addDataToListView puts its house list into
 * mArrayList, a list shared with the adapter, then switches between the success, no-data and
 * failed views. Deleting goes from the adapter's delete callback through a confirm dialog to a
 * JSON post with type 0. Adding opens RegisterSelectBuildActivity, and the picked buildings come
 * back through onBindResult into addNewBuild, which posts with type 1; both posts reload the list
 * when the reply code is 200.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.RegisterSelectBuildActivity;
import com.sohu.focus.houseconsultant.promote.model.HouseInfoModel;
import com.sohu.focus.houseconsultant.promote.model.HouseInforListModel;
import com.sohu.focus.houseconsultant.promote.utils.JsonUtil;
import com.sohu.focus.houseconsultant.ui.adapter.SaledGroupListAdapter;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PreferenceManager;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.ListStateSwitcher;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.pullrefreshlistview.MyListView;
import com.sohu.focus.lib.chat.pullrefreshlistview.OnRefresh;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经纪人添加和删除楼盘页面
 */

public class SaledGroupActivity extends BaseActivity implements View.OnClickListener , OnRefresh ,OnBindAndAppoinmentListener {
    /**
     * Values sent as the string "type" field of the BROKER_MODIFY_BUILD post: 1 adds buildings, 0
     * removes them.
     */
    private static final int ADD_ACTION_TYPE = 1 ;
    private static final int DELETE_ACTION_TYPE = 0 ;

    private RelativeLayout mTitle;
    private ListStateSwitcher mViewSwitcher;
    private MyListView mListView ;
    /**
     * The adapter holds this same list instance, so loads clear and refill it rather than
     * assigning a new list.
     */
    private ArrayList<HouseInforListModel> mArrayList ;
    private SaledGroupListAdapter adapter;
    private int pageNo = 1;
    private int pageTotal ;
    private String mUrl ;
    private String uid ;
    private String mHouseId ;
    private final String TAG = SaledGroupActivity.class.getSimpleName() ;


    /**
     * Plain launch with no extras; the screen reads everything it needs from preferences and the
     * network.
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, SaledGroupActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.integral_detail);
        // The title margin is only added when light status-bar mode is supported (not -1) and
        // setTranslucentStatus returns 512.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            if (tintManager.setTranslucentStatus(R.color.white) == 512) {
                initMargin();
            }
        }
        // Registers this activity with the application so that building selections made elsewhere
        // reach onBindResult.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        initView();
    }
    /**
     * 为标题栏留出状态栏高度的顶部边距（最多45）
     */
    private void initMargin() {
        int top = CommonUtils.getStatusBarHeight(this);
        // Caps the margin: a 60 px status bar gives 45, a 24 px one keeps 24.
        if (top > 45) {
            top = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.title);
        // The cast requires the title's parent to be a LinearLayout, or it throws
        // ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle
                .getLayoutParams();
        params.topMargin = top;
        mTitle.setLayoutParams(params);
    }


    //初始化View
    private void initView() {
        // Both values fall back to "0" when nothing has been stored.
        mHouseId = PreferenceManager.getInstance(this).getUserStringData("user_groupid", "0");
        uid = PreferenceManager.getInstance(this).getUserStringData("focus_uid", "0");

        initTitle();
        initCurrent();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("我的楼盘");
        // The add button is shown only when getCorporate() returns 0; otherwise both right views
        // are hidden and disabled, so onClick never receives title_right_new.
        if(AccountManger.getInstance().getCorporate()== 0){
            mTitleHelper.setRightImageVisible(View.VISIBLE);
            mTitleHelper.setRightByImageClickLisenter(this);
            mTitleHelper.setRightViewImageSrc(R.drawable.add_customer);
        }else{
            mTitleHelper.setRightVisibility(View.GONE);
            mTitleHelper.setRightImageVisible(View.GONE);
            mTitleHelper.setRightEnable(false);
            mTitleHelper.setRightImgEnable(false);
        }


    }

    //初始化listview
    private void initCurrent() {
        mArrayList = new ArrayList<HouseInforListModel>();
        mViewSwitcher = (ListStateSwitcher) findViewById(R.id.listStatePackage);
        mListView = mViewSwitcher.getSuccessView();
        // The adapter receives mArrayList itself, so later clear and addAll calls change what it
        // shows.
        adapter = new SaledGroupListAdapter(this,mArrayList);
        adapter.setOnDeleteBuildClickListener(new SaledGroupListAdapter.OnDeleteBuildClickListener() {
            @Override
            public void OnDeleteClick(final HouseInforListModel model) {
                // Nothing is sent until the user confirms, and the dialog sets no cancel action.
                showDialog("是否删除此楼盘？", "确认", "取消", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        //确认
                        UpLoadBuild[] mUpload = new UpLoadBuild[1];
                        UpLoadBuild upLoadBuild = new UpLoadBuild();
                        upLoadBuild.setCityName(model.getCityName());
                        upLoadBuild.setHouseName(model.getHouseName());
                        mUpload[0] = upLoadBuild;
                        Map<String,Object> map = new HashMap<>();
                        map.put("brokerId", AccountManger.getInstance().getUid());
                        map.put("type", String.valueOf(DELETE_ACTION_TYPE));
                        map.put("cityNameHouseName", mUpload);
                        // Gson turns the map into a JSON object with the keys brokerId, type ("0")
                        // and cityNameHouseName, the last an array such as
                        // [{"cityName":"X","houseName":"Y"}].
                        Gson gson = new Gson();
                        JsonUtil.postJSON(mContext,UrlManager.BROKER_MODIFY_BUILD,gson.toJson(map), new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                JSONObject object = (JSONObject) response;
                                try {
                                    // Only code 200 triggers a reload; other codes leave the list
                                    // as it is, and a reply without "code" lands in the
                                    // JSONException catch.
                                    if(object.getInt("code") == 200){
                                        loadData();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                            }
                        });
                    }
                });
            }
        });
        mListView.setAdapter(adapter);
        // Pull gestures call refreshTop and refreshBottom below.
        mListView.setOnRefreshListener(this);
        loadData();

    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The left title view closes the screen, and the right image opens the building picker.
        switch (v.getId()) {
            case R.id.title_left:
                finishCurrent();
                break;
            case R.id.title_right_new:
                 addSaleBuild();
                break;
        }
    }
    public void addSaleBuild(){
        Intent intent=new Intent(SaledGroupActivity.this,RegisterSelectBuildActivity.class);
        // The value 111 is passed to the picker; no activity result is read here, and new
        // buildings arrive through onBindResult.
        intent.putExtra("type",111);
        startActivity(intent);
    }

    private void loadData() {
        // With cache off every load goes to the network. loadFromCache is empty, and a failed
        // request shows the failed view.
        String url = ParamManage.getBrokerBuild();
        // Each call sends a new request; its reply goes to loadFinish or loadError, and
        // loadFromCache is never fed.
        new Request<HouseInfoModel>(this).url(url)
                .cache(false)
                .clazz(HouseInfoModel.class).listener(new ResponseListener<HouseInfoModel>() {
            @Override
            public void loadFinish(HouseInfoModel response, long updateTime) {
                addDataToListView(response);
            }

            @Override
            public void loadFromCache(HouseInfoModel cacheResponse, long updateTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE code) {
                // A failed request stops the refresh indicator, hides the footer and shows the
                // failed view, whose reload callback runs loadData again.
                mListView.onRefreshComplete();
                mListView.hideFooderView();
                mViewSwitcher.showOnFailedView(new ReloadIterListener() {
                    @Override
                    public void reload() {
                        loadData();
                    }
                });
            }
        }).exec();
    }
    private void addDataToListView(HouseInfoModel response) {
        // A reply whose code is not 200 is treated as a failure even though the request itself
        // succeeded.
        if (response.getCode() == 200) {
            // A null or empty house list empties the shown list and switches to the no-data view
            // instead of the success view.
            if (response.getData().getHouseList() == null|| response.getData().getHouseList().size() == 0 ) {
                mArrayList.clear();
                adapter.setData(mArrayList);
                adapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
                mViewSwitcher.showOnNoDataView();
            }else{
                // The whole list is replaced on each load, so a reload after an add or delete
                // shows the server's current set.
                mArrayList.clear();
                mArrayList.addAll(response.getData().getHouseList());
                adapter.setData(mArrayList);
                adapter.notifyDataSetChanged();
                mViewSwitcher.showOnSuccessView();
            }
        }else {
            mListView.onRefreshComplete();
            mViewSwitcher.showOnFailedView(new ReloadIterListener() {
                @Override
                public void reload() {
                    loadData();
                }
            });
        }

        // Runs after every branch, so the refresh indicator and footer are always cleared once a
        // reply is handled.
        mListView.onRefreshComplete();
        mListView.hideFooderView();
    }
    @Override
    public void refreshTop() {
        loadData();
        mListView.onRefreshComplete();
    }

    @Override
    public void refreshBottom() {
        // The full list comes in one request, so a bottom pull only reloads when the list is empty
        // and otherwise just ends the refresh.
        if (mArrayList.size() == 0){
            loadData();
        }else {
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void refreshClick() {

    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // The value is passed as-is and must use the comma and hyphen format that addNewBuild
        // parses; the mode argument is ignored.
        String temp = reslut.getValue();
        addNewBuild(temp);
    }


    /**
     * 添加楼盘，temp 格式为以逗号分隔的 "城市名-楼盘名"
     * @param temp
     */
    public void addNewBuild(String temp){
        List<UpLoadBuild> mUpload = new ArrayList<>();
        // A null or empty string sends no request.
        if(!TextUtils.isEmpty(temp)) {
            String[] str = temp.split(",");
            for(int i=0;i<str.length;i++) {
                // Example: "Beijing-A,Shanghai-B" gives two entries, (Beijing, A) and (Shanghai,
                // B); an item with no hyphen throws ArrayIndexOutOfBoundsException at build[1],
                // and text after a second hyphen is dropped.
                String[] build = str[i].split("-");
                UpLoadBuild mBuild = new UpLoadBuild();
                mBuild.setCityName(build[0]);
                mBuild.setHouseName(build[1]);
                mUpload.add(mBuild);
            }

            UpLoadBuild[] builds = new UpLoadBuild[mUpload.size()];
            // The list becomes an array so Gson writes cityNameHouseName as a JSON array, matching
            // the delete request.
            UpLoadBuild[] mUploadArray = mUpload.toArray(new UpLoadBuild[0]);

            Map<String,Object> map = new HashMap<>();
            map.put("brokerId",AccountManger.getInstance().getUid());
            map.put("type",String.valueOf(ADD_ACTION_TYPE));
            map.put("cityNameHouseName",mUploadArray);
            Gson gson = new Gson();
            // The request carries brokerId, type "1" and the parsed pairs, and only a reply with
            // code 200 reloads the list.
            JsonUtil.postJSON(this, UrlManager.BROKER_MODIFY_BUILD, gson.toJson(map), new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    JSONObject object = (JSONObject) response;
                    try {
                        if(object.getInt("code") == 200){
                            loadData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            });
        }

    }

    //展示diaolg方法
    private void showDialog(String msg, String positiveLabel, String negitiveLabel, View.OnClickListener confirmListener) {
        // The dialog is built with the application context while its colors come from the
        // activity; cancelable(false) means only its buttons close it.
        AdvisorCommonDialog dialog = (AdvisorCommonDialog) new AdvisorCommonDialog.CommonDialogBuilder(this.getApplicationContext()).content(msg)
                .cancelText(negitiveLabel)
                .cancelTextColor(ContextCompat.getColor(this,R.color.text_new_gray))
                .confirmText(positiveLabel)
                .confirmTextColor(ContextCompat.getColor(this,R.color.text_new_red))
                .confirmListener(confirmListener)
                .cancelable(false).create();

        FragmentManager fm = getSupportFragmentManager();
        // Both branches show the dialog with this class's simple name as the fragment tag, and the
        // DialogFragment branch routes the call through VdsAgent.
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(fm, SaledGroupActivity.class.getSimpleName());
        } else
            VdsAgent.showDialogFragment((DialogFragment) dialog, fm, SaledGroupActivity.class.getSimpleName());
    }

    /**
     * Holds one city and building name pair; Gson writes its two fields as cityName and houseName
     * in the request body.
     */
    public class UpLoadBuild {
        private String cityName ;
        private String houseName ;

        public String getHouseName() {
            return houseName;
        }

        public void setHouseName(String houseName) {
            this.houseName = houseName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }
    }
}

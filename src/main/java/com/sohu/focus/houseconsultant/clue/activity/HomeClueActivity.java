/*
 * Shows a paged list of sales leads (clues) fetched from the server, and lets the user open a
 * lead's history or pay to call the customer. onCreate sets up the title and views, creates the
 * adapter, then loads page 1; loadData feeds dealData, which either replaces or appends the
 * adapter rows, or switches to the no-data or failed view. Filter callbacks from the application
 * (onBindResult) and returns from started screens (onActivityResult) reload the list. The adapter
 * calls phoneCall, which picks one of three confirmation dialogs depending on free calls and
 * remaining points.
 */
package com.sohu.focus.houseconsultant.clue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.clue.adapter.ClueHomeAdapter;
import com.sohu.focus.houseconsultant.clue.mode.ClientUnit;
import com.sohu.focus.houseconsultant.clue.mode.ClueHomeModel;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.iter.ReloadIterListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.ui.activity.ClueHistoryActivity;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered with the application as a filter listener in onCreate, and set as the adapter's
 * callback in setupListView, so both can call back into it.
 */
public class HomeClueActivity extends BaseActivity implements OnBindAndAppoinmentListener,ClueHomeAdapter.HomeAdapterCallback{

    private ListView mListView;
    private ClueHomeAdapter mAdapter;
    private int mPageNo;//页数
    /**
     * Copied from each non-empty response in dealData.
     */
    private boolean hasNext;

    /**
     * Filter values sent with every list request; they stay null and 0 until onBindResult receives
     * mode 11.
     */
    private String mGroupId;
    private int mSortId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_clue_fragment_layout);
        // Registering here lets onBindResult fire whenever the application reports a filter or
        // refresh event.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);

        if (StatusBarHelper.statusBarLightMode(this) != -1) {
             if (new SystemStatusManager(this).setTranslucentStatus
                     (R.color.white) == 512) {
        }}
        // Order matters: initData uses mListView, which initView must find first.
        initTitle();
        initView();
        initData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("线索");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initView(){
        // The refresh, succeed and no-data states all point at the same layout; only the failure
        // state has its own view.
        setRefreshView(R.id.no_data_layout);
        setFailedView(R.id.failed_layout);
        setSucceedView(R.id.no_data_layout);
        setNoDataView(R.id.no_data_layout);
        mListView = (ListView) findViewById(R.id.listview);
    }

    private void initData(){
        hasNext = false;
        initPageNo();
        // The adapter must exist before loadData, because loadError reads mAdapter.getCount().
        setupListView();
        loadData();
    }

    private static final int RESULT_HISTORY = 11;
    private static final int RESULT_CALL = 7;
    private static final String TAG = "HomeClueActivity";

    private void loadData(){
        // Sends 10, the current page, the sort id and the group id to build the URL for one page
        // of leads.
        new Request<ClueHomeModel>(this)
                .url(ParamManage.getClueHomeUrl(10,mPageNo, mSortId, mGroupId))
                .clazz(ClueHomeModel.class)
                .listener(new ResponseListener<ClueHomeModel>() {
                    @Override
                    public void loadFinish(ClueHomeModel response, long dataTime) {
                        // Success needs a non-null response with code 200 and non-null data; any
                        // other outcome shows the no-data view.
                        if(response != null && response.getCode() == 200 && response.getData() != null){
                            dealData(response.getData());
                        }else{
                            onNoData();
                        }
                    }

                    // Cached responses are ignored, so only network results update the list.
                    @Override
                    public void loadFromCache(ClueHomeModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // The failed view with a retry appears only while the list is empty; if
                        // rows are already shown, an error leaves them in place.
                        if(mAdapter.getCount() == 0){
                            onFailed(new ReloadIterListener() {
                                @Override
                                public void reload() {
                                    loadData();
                                }
                            });
                        }
                    }
                }).exec();
    }

    private void dealData(ClueHomeModel.ClueHomePager data){
        // A non-empty page replaces the rows when it is page 1 and is appended otherwise. An empty
        // page shows no-data only on page 1; on later pages the existing rows stay.
        if(data.getList() != null && data.getList().size() > 0){
            onHideFailedAndNoData();
            hasNext = data.isHasNext();
            if(mPageNo == 1){
                mAdapter.setData(data.getList());
            }else{
                mAdapter.addMore(data.getList());
            }
        }else{
            if(mPageNo == 1){
                onNoData();
            }
        }
    }

    private void setupListView() {
        mAdapter = new ClueHomeAdapter(this);
        mAdapter.setCallback(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                // The clicked row's ClientUnit supplies every extra passed to the history screen.
                ClientUnit unit = (ClientUnit) adapterView.getAdapter().getItem(i);

                if(unit != null){

                    Intent intent = new Intent(HomeClueActivity.this,ClueHistoryActivity.class);
                    Bundle bundle = new Bundle();
                    String inten = "";
                    StringBuilder builder = new StringBuilder();
                    // Group names are joined with commas, with none after the last, e.g. groups A,
                    // B, C give "A,B,C". A null or empty group list gives a fixed "no intended
                    // property" text instead.
                    if(unit.getGroups() != null && unit.getGroups().size() > 0){
                        for(int index = 0;index < unit.getGroups().size();index++){
                            builder.append(unit.getGroups().get(index).getName());
                            if(index != (unit.getGroups().size() - 1)){
                                builder.append(",");
                            }
                        }
                        inten = builder.toString();
                    }else{
                        inten = "暂无意向楼盘";
                    }
                    // The sign covers the current broker uid and this clue id, the same values
                    // sent as the "broker" and "clueId" extras.
                    bundle.putString("sign",calculateSign(unit.getClueId()));
                    bundle.putString("clueId", unit.getClueId());
                    bundle.putString("broker", AccountManger.getInstance().getUid());
                    bundle.putString("mobile", unit.getMoblie());
                    bundle.putString("intention", inten);
                    bundle.putString("name", unit.getName());
                    intent.putExtras(bundle);
                    // Started for a result, so returning from the history screen reloads the list
                    // in onActivityResult.
                    startActivityForResult(intent,RESULT_HISTORY);

                }
            }
        });
    }

    /**
     * Puts the broker uid under "brokerId" and the clue id under "clueId", then lets
     * SignUtil.calSign derive the signature from that map.
     */
    public String calculateSign(String clueId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("brokerId", AccountManger.getInstance().getUid());
        map.put("clueId", clueId);
        return SignUtil.calSign(map);
    }

    private void initPageNo(){
        mPageNo = 1;
    }

    @Override
    public void phoneCall(final String clueId, final float cost, int freeCount,final String intention,final String name,final float mRemaind) {

        // A free call takes priority over paying, even when enough points remain.
        if(freeCount > 0){
            showDialog("今天还有"+freeCount+"次免费拨打客户的机会，是否使用？", "确定", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // The free path sends price "0" and payType 2 and is started for a result, so
                    // the list reloads when the user comes back.
                    Intent intent = new Intent(HomeClueActivity.this, OrderCompleteActivity.class);
                    intent.putExtra("clueId", clueId);
                    intent.putExtra("price", "0");
                    intent.putExtra("payType", 2);
                    intent.putExtra("intention", intention);
                    intent.putExtra("name", name);
                    intent.putExtra("clue_buy_from", 11);
                    startActivityForResult(intent, RESULT_CALL);
                }
            });
        }else{
            //剩余点数是否更多
            if (mRemaind >= cost) {
                String sss = cost+"";
                // Drops the trailing ".0" for whole costs in the dialog text only: a cost of 5.0
                // shows "5", and 5.5 stays "5.5".
                if(cost == (int) cost)sss = (int)cost+"";
                else sss =cost+"";
                showDialog("是否花费"+sss+"点，拨打客户电话？", "确定", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);

                        Intent intent = new Intent(HomeClueActivity.this, OrderCompleteActivity.class);
                        intent.putExtra("clueId", clueId);
                        // The price extra uses the raw float text, so a cost of 5.0 is sent as
                        // "5.0", not the "5" shown in the dialog.
                        intent.putExtra("price", cost + "");
                        intent.putExtra("payType", 1);
                        intent.putExtra("intention", intention);
                        intent.putExtra("clue_buy_from", 11);
                        intent.putExtra("name", name);
                        // Unlike the free path, this is not started for a result, so coming back
                        // does not trigger a reload.
                        startActivity(intent);

                    }
                });
            } else {
                showDialog("账户余额不足，充值后再购买吧~", "去充值", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        gotoRecharge();
                    }
                });
            }
        }

    }

    public void gotoRecharge() {
        Intent intent = new Intent(HomeClueActivity.this, RechargeActivity.class);
        startActivity(intent);
    }

    /**
     * The third argument is the confirm button's label despite its name; the cancel label is
     * always "算了吧". The dialog cannot be dismissed by back or outside taps, so the user must pick
     * a button.
     */
    private void showDialog(String content, String cancelText, View.OnClickListener listener) {

        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(getApplicationContext())
                .content(content)
                .cancelText("算了吧")
                .cancelTextColor(ContextCompat.getColor(HomeClueActivity.this,R.color.text_new_gray))
                .confirmText(cancelText)
                .confirmTextColor(ContextCompat.getColor(HomeClueActivity.this,R.color.text_new_red))
                .confirmListener(listener)
                .cancelable(false)
                .create();

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        // A dialog that is a DialogFragment is shown through VdsAgent; otherwise show is called
        // directly. Both paths use the same tag text.
        if (dialog instanceof DialogFragment) {
            VdsAgent.showDialogFragment((DialogFragment) dialog, supportFragmentManager, TAG);
        }else {
            dialog.show(supportFragmentManager, "HomeClueActivity");
        }
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Mode 11 replaces both filters with the result's type and value and reloads from page 1.
        // Mode 12 reloads page 1 with the current filters. Any other mode is ignored.
        switch (mode){
            case 11:
                LogUtils.i("result  :  "+reslut.getType()+"   :   "+reslut.getValue());
                mSortId = reslut.getType();
                mGroupId = reslut.getValue();
                mPageNo = 1;
                loadData();
                break;
            case 12:
                LogUtils.i("result  :  "+reslut.getType()+"   :   "+reslut.getValue());
                mPageNo = 1;
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Either request code reloads the current page whatever resultCode was returned; other
        // codes do nothing.
        switch (requestCode){
            case RESULT_CALL:
                loadData();
                break;
            case RESULT_HISTORY:
                loadData();
                break;
            default:
                break;
        }
    }
}

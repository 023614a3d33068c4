/*
 * Shows one client's behavior trace. onCreate binds the views, then initData reads the phone
 * number and clue id from the launching intent, attaches the adapter and requests the trace. A
 * successful response fills the header through dealTopShow and hands the behavior list to the
 * adapter. A progress dialog covers the request from its start until whichever callback ends it.
 * initView must run before initData, because initData sets the adapter on the list view that
 * initView looks up.
 */
package com.sohu.focus.houseconsultant.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.adapter.ClientTraceAdapter;
import com.sohu.focus.houseconsultant.client.model.ClientTraceModel;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;
import com.sohu.focus.houseconsultant.client.model.DataMaxMin;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.AutoHeightListView;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;

import java.util.List;

/**
 * 行为轨迹
 *
 */

public class ClientTraceActivity extends BaseActivity {
    private ScrollView mScrollTrace;
    private ImageView mAvatar;
    private TextView mName;
    private TextView mIntentionBuilds;
    private TextView mIntentionArea;
    private TextView mIntentionPrice;
    private TextView mIntentionTotal;
    private AutoHeightListView mListView;
    /**
     * Both extras are read in initData and passed unchanged to the trace URL; either is null if
     * the intent lacks that extra.
     */
    private String mClueId;
    private String mPhoneNum;
    // 客户头像
    private String mAvatarUrl;
    private ClientTraceAdapter mAdapter;
    private SimpleProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_trace);
        initTitle();
        initView();
        initData();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("行为轨迹");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initView(){
        mAvatar = (ImageView) findViewById(R.id.client_avatar);
        mName = (TextView) findViewById(R.id.client_name);
        mIntentionBuilds = (TextView) findViewById(R.id.intention_builds);
        mIntentionArea = (TextView) findViewById(R.id.intention_area);
        mIntentionPrice = (TextView) findViewById(R.id.intention_price);
        mIntentionTotal = (TextView) findViewById(R.id.intention_total_cost);
        mListView = (AutoHeightListView) findViewById(R.id.trace_list);
        mScrollTrace = (ScrollView) findViewById(R.id.trace_scroll);
    }

    private void initData(){
        mProgressDialog = new SimpleProgressDialog(mContext, R.style.myProgressdialog);
        mPhoneNum = getIntent().getStringExtra("phoneNum");
        mClueId = getIntent().getStringExtra("clueId");
        mAdapter = new ClientTraceAdapter(this);
        mListView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData(){
        // The dialog is dismissed in all three callbacks, so it closes whether the request
        // succeeds, is served from cache or fails.
        mProgressDialog.show();
        new Request<ClientTraceModel>(this).url(
                ParamManage.getClientTraceByIdUrl(mPhoneNum,mClueId)).clazz(
                ClientTraceModel.class).listener(new ResponseListener<ClientTraceModel>() {
            @Override
            public void loadFinish(ClientTraceModel response, long dataTime) {
                // Only a non-null response with code 200 updates the screen; any other result
                // leaves the views as laid out and only closes the dialog.
                if (response != null && response.getCode() == 200){
                    // 对顶端的进行展示
                    dealTopShow(response.getData());
                    mAdapter.setData(response.getData().getBehaviorList());
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void loadFromCache(ClientTraceModel cacheResponse, long dataTime) {
                // A cached response is not shown; it only ends the loading state.
                mProgressDialog.dismiss();
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                mProgressDialog.dismiss();
            }
        }).exec();
    }

    /**
     * 对客户信息和意向信息等进行展示
     * @param data
     */
    private void dealTopShow(ClientTraceModel.ClientTraceData data){
        mName.setText(data.getName());
        mAvatarUrl = data.getImage();

        if (CommonUtils.notEmpty(data.getGroups())){
            mIntentionBuilds.setText("意向楼盘：" + combineData(data.getGroups()));
        }else {
            mIntentionBuilds.setVisibility(View.GONE);
            mIntentionBuilds.setText("意向楼盘：暂无数据");
        }
        if (CommonUtils.notEmpty(data.getDistricts())){
            mIntentionArea.setText("意向区域：" + combineData(data.getDistricts()));
        }else {
            mIntentionArea.setVisibility(View.GONE);
            mIntentionArea.setText("意向区域：暂无数据");
        }

        // A minimum of -1 marks a range with no data, and the row is hidden. Otherwise
        // combinePrice formats the range, e.g. min 1.5 and max 3.0 give 意向单价：1.5万-3万.
        if (data.getAveragePrice().getMin() == -1){
            mIntentionPrice.setVisibility(View.GONE);
            mIntentionPrice.setText("意向单价：暂无数据");
        }else {
            mIntentionPrice.setText("意向单价：" + combinePrice(data.getAveragePrice()));
        }

        if (data.getTotalPrice().getMin() == -1){
            mIntentionTotal.setVisibility(View.GONE);
            mIntentionTotal.setText("意向总价：暂无数据");
        }else {
            mIntentionTotal.setText("意向总价：" + combinePrice(data.getTotalPrice()));
        }

        // The avatar is requested only for a non-empty URL, scaled with FIT_XY, with the
        // userinfo_headimg drawable passed in both drawable arguments.
        if (CommonUtils.notEmpty(mAvatarUrl)){
            RequestLoader.getInstance(this).displayImage(mAvatarUrl, mAvatar,
                    android.widget.ImageView.ScaleType.FIT_XY, R.drawable.userinfo_headimg,
                    R.drawable.userinfo_headimg, "FIT_XY",
                    null);
        }

        // 设置滑动，让其回到顶部
        mListView.setSelection(0);
        // The scroll to the top is posted to the view's queue, so it runs after the layout pass
        // triggered by the newly set texts and list data.
        mScrollTrace.post(new Runnable() {
            @Override
            public void run() {
                mScrollTrace.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    /**
     * Joins the item names with commas and no spaces, e.g. names A, B, C give A,B,C. The comma is
     * skipped after the last item, so one item gives just its name. Callers only pass non-empty
     * lists.
     */
    private String combineData(List<DataKeyValue> list){
        StringBuilder build = new StringBuilder();
        for (int i = 0;i < list.size();i++){
            build.append(list.get(i).getName());
            if (i != (list.size() - 1)){
                build.append(",");
            }
        }
        return build.toString();
    }

    /**
     * Formats a range as min万-max万, dropping the decimal part when a bound is a whole number: min
     * 80.0 and max 120.5 give 80万-120.5万. Each bound is checked separately by comparing it with
     * its int cast.
     */
    private String combinePrice(DataMaxMin data){
        StringBuilder builder = new StringBuilder();
        if (data.getMin() == (int)data.getMin()){
            builder.append((int) data.getMin() + "万");
        }else {
            builder.append(data.getMin() +"万");
        }
        builder.append("-");
        if (data.getMax() == (int)data.getMax()){
            builder.append((int) data.getMax() + "万");
        }else {
            builder.append(data.getMax() + "万");
        }
        return builder.toString();
    }
}

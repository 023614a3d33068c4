/*
 * Lets the user pick a sort order and a set of building groups for the clue list, then reports
 * both back. The incoming sort code and a comma-separated builds string come from the intent; the
 * group list is loaded from the filter URL and handed to FilterAdapter together with
 * mSelectedItems and mBuilds. Each sort button routes through choiceSort, which stores the code in
 * mType and repaints all seven buttons. Each list row toggles its group, where row 0 selects or
 * clears everything, and mBuildCount mirrors the count shown on screen. The confirm title button
 * joins the selected group ids, sends them with mType through AppApplication.notifyOnBind, and
 * finishes.
 */
package com.sohu.focus.houseconsultant.clue.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.clue.adapter.FilterAdapter;
import com.sohu.focus.houseconsultant.clue.mode.OrderModel;
import com.sohu.focus.houseconsultant.clue.mode.OrderModel.Groups;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 线索列表筛选
 */
public class ClueFilterActivity extends BaseActivity implements OnBindAndAppoinmentListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView mDefault, mIntentionHigh, mIntentionLow, mPriceHigh, mPirceLow, mLastTime, mFirstTime;
    private TextView mBuildCountTv;
    private ListView mListView;
    /**
     * The number shown in mBuildCountTv; selectItem and deSelectItem adjust it step by step, and
     * it also decides when row 0 flips its selected flag.
     */
    private int mBuildCount;
    private List<OrderModel.OrderTypes> mOrderTypes = new ArrayList<>();
    private List<OrderModel.Groups> mGroups = new ArrayList<>();
    /**
     * Comma-separated builds passed in under the "builds" extra; its part count seeds mBuildCount
     * after loading, and it is forwarded to the adapter unchanged.
     */
    private String mBuilds;
    /**
     * Sort code 0 to 6 as used by choiceSort; this value is sent on confirm, whatever button is
     * lit.
     */
    private int mType;

    private FilterAdapter mAdapter;
    /**
     * Groups picked by the user, in tap order; the confirm string lists their ids in this same
     * order.
     */
    private ArrayList<Groups> mSelectedItems;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filter_layout);
        // initView must run before initData, because initData calls choiceSort and registers
        // listeners on the views that initView looks up.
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
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
        mTitleHelper.setCenterText("筛选");
        mTitleHelper.setCenterColor(ContextCompat.getColor(this, R.color.text_new_gray));
        mTitleHelper.setRightText("确认");
        mTitleHelper.setRightColor(ContextCompat.getColor(this, R.color.text_new_gray));
        mTitleHelper.setRightOnClickLisenter(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Selected ids 3 and 8 give "3,8"; with nothing selected the value is an empty
                // string.
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mSelectedItems.size(); i++) {
                    builder.append(mSelectedItems.get(i).getId());
                    if (i != mSelectedItems.size() - 1) {
                        builder.append(",");
                    }
                }
                BindReslut result = new BindReslut();
                result.setType(mType);
                result.setValue(builder.toString());
                // The result is broadcast with mode 11 and HomeClueActivity's class string as its
                // target, then this screen closes.
                AppApplication.getInstance().notifyOnBind(result, 11, HomeClueActivity.class.toString());
                finishCurrent();
            }
        });
    }

    private void initView() {
        mDefault = (TextView) findViewById(R.id.default_txt);
        mIntentionHigh = (TextView) findViewById(R.id.intent_from_hight_txt);
        mIntentionLow = (TextView) findViewById(R.id.intent_from_low_txt);
        mPriceHigh = (TextView) findViewById(R.id.price_from_hight_txt);
        mPirceLow = (TextView) findViewById(R.id.price_from_low_txt);
        mLastTime = (TextView) findViewById(R.id.last_act_time_txt);
        mFirstTime = (TextView) findViewById(R.id.first_act_time_txt);

        mBuildCountTv = (TextView) findViewById(R.id.build_count);
        mListView = (ListView) findViewById(R.id.build_listview);
    }

    private void initData() {
        // A missing "sort" extra falls back to 0, the default button.
        mType = getIntent().getIntExtra("sort", 0);
        mBuilds = getIntent().getStringExtra("builds");
        choiceSort(mType);

        mSelectedItems = new ArrayList<>();
        mAdapter = new FilterAdapter(this);
        // The count starts at zero and is overwritten by dealLastBuilds once the group list has
        // loaded.
        mBuildCount = 0;
        mDefault.setOnClickListener(this);
        mIntentionHigh.setOnClickListener(this);
        mIntentionLow.setOnClickListener(this);
        mPriceHigh.setOnClickListener(this);
        mPirceLow.setOnClickListener(this);
        mLastTime.setOnClickListener(this);
        mFirstTime.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
        mBuildCountTv.setText("" + mBuildCount);
        // The request is asynchronous, so the list stays empty until loadFinish supplies the
        // groups.
        loadData();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // The time buttons map last activity to 6 and first activity to 5, matching the cases in
        // choiceSort.
        switch (v.getId()) {
            case R.id.default_txt:
                //默认
                choiceSort(0);
                break;
            case R.id.intent_from_hight_txt:
                //意向度高-低
                choiceSort(1);
                break;
            case R.id.intent_from_low_txt:
                //意向度低-高
                choiceSort(2);
                break;
            case R.id.price_from_hight_txt:
                //售价高-低
                choiceSort(3);
                break;
            case R.id.price_from_low_txt:
                //售价 低-高
                choiceSort(4);
                break;
            case R.id.last_act_time_txt:
                //最新行为引路时间
                choiceSort(6);
                break;
            case R.id.first_act_time_txt:
                //最早行为引路时间
                choiceSort(5);
                break;
            default:
                break;
        }
    }

    /**
     * Every button is first reset to the gray style, and then only the one matching index is lit;
     * an index outside 0 to 6 leaves all seven gray but is still kept in mType.
     */
    private void choiceSort(int index) {
        mType = index;
        mDefault.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_corner));
        mIntentionHigh.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_corner));
        mIntentionLow.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_corner));
        mPriceHigh.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_corner));
        mPirceLow.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_corner));
        mLastTime.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_corner));
        mFirstTime.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_gray_corner));

        mDefault.setTextColor(ContextCompat.getColor(this, R.color.text_new_light_gray));
        mIntentionHigh.setTextColor(ContextCompat.getColor(this, R.color.text_new_light_gray));
        mIntentionLow.setTextColor(ContextCompat.getColor(this, R.color.text_new_light_gray));
        mPriceHigh.setTextColor(ContextCompat.getColor(this, R.color.text_new_light_gray));
        mPirceLow.setTextColor(ContextCompat.getColor(this, R.color.text_new_light_gray));
        mLastTime.setTextColor(ContextCompat.getColor(this, R.color.text_new_light_gray));
        mFirstTime.setTextColor(ContextCompat.getColor(this, R.color.text_new_light_gray));

        switch (index) {
            case 0:
                mDefault.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_corner));
                mDefault.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 1:
                mIntentionHigh.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_corner));
                mIntentionHigh.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 2:
                mIntentionLow.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_corner));
                mIntentionLow.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 3:
                mPriceHigh.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_corner));
                mPriceHigh.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 4:
                mPirceLow.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_corner));
                mPirceLow.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 5:
                mFirstTime.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_corner));
                mFirstTime.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case 6:
                mLastTime.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_red_corner));
                mLastTime.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            default:
                break;
        }
    }

    private void loadData() {
        new Request<OrderModel>(this)
                .url(ParamManage.getClueFilterUrl())
                .clazz(OrderModel.class)
                .listener(new ResponseListener<OrderModel>() {
                    @Override
                    public void loadFinish(OrderModel response, long dataTime) {
                        // Only a response with code 200 and non-null data updates the lists;
                        // errors and cached responses are ignored, leaving the list empty.
                        if (response != null && response.getCode() == 200) {
                            if (response.getData() != null) {
                                mOrderTypes = response.getData().getOrderByTypes();
                                mGroups = response.getData().getGroups();
                                // The count is computed before the adapter is given the data, so
                                // the number and the list show up together.
                                dealLastBuilds();
                                mAdapter.setData(mGroups, mSelectedItems, mBuilds);
                            }
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }

                    @Override
                    public void loadFromCache(OrderModel cacheResponse, long dataTime) {

                    }
                }).exec();
    }

    /**
     * For mBuilds "12,15,20" the count becomes 3; when mBuilds is null or empty the count becomes
     * the number of loaded groups.
     */
    private void dealLastBuilds() {
        if (CommonUtils.notEmpty(mBuilds)) {
            String[] splits = mBuilds.split(",");
            mBuildCount = splits.length;
            mBuildCountTv.setText("" + mBuildCount);
        } else {
            mBuildCount = mGroups.size();
            mBuildCountTv.setText("" + mBuildCount);
        }
    }

    @Override
    public void onBindResult(BindReslut reslut, int mode) {
    }

    /**
     * Tapping row 0 marks every group selected and replaces mSelectedItems with all of mGroups.
     * Tapping any other row adds it and increments the count, and once the count reaches the
     * adapter count minus one, row 0 is marked too; e.g. with 5 rows and a count starting at 0,
     * selecting rows 1 to 4 brings it to 4 = 5 - 1. The contains check stops a group from being
     * added twice.
     */
    private void selectItem(int pos) {
        Groups groups = (Groups) mAdapter.getItem(pos);
        if (groups != null && mSelectedItems != null) {
            if (!mSelectedItems.contains(groups)) {
                if (pos == 0) {
                    groups.selected = true;
                    mBuildCount = mGroups.size();
                    mBuildCountTv.setText("" + mBuildCount);
                    for (int i = 0; i < mGroups.size(); i++) {
                        Groups group = mGroups.get(i);
                        group.selected = true;
                    }
                    if (mSelectedItems != null && mSelectedItems.size() > 0) {
                        mSelectedItems.clear();
                    }
                    mSelectedItems.addAll(mGroups);
                } else {
                    mBuildCount++;
                    mBuildCountTv.setText("" + mBuildCount);
                    groups.selected = true;
                    mSelectedItems.add(groups);

                    // This comparison uses the incremented count, so row 0 lights on the tap that
                    // completes the set.
                    if (mBuildCount == mAdapter.getCount() - 1) {
                        Groups item = (Groups) mAdapter.getItem(0);
                        item.selected = true;
                    }
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Tapping row 0 clears every flag, empties mSelectedItems and sets the count to 0. For any
     * other row, the full-set check runs before the decrement, so leaving the full state also
     * clears row 0; e.g. with 5 rows and a count of 4, row 0 is cleared and the count drops to 3.
     */
    private void deSelectItem(int pos) {
        Groups groups = (Groups) mAdapter.getItem(pos);
        if (groups != null && mSelectedItems != null) {
            if (pos == 0) {
                groups.selected = false;
                mBuildCount = 0;
                mBuildCountTv.setText("" + mBuildCount);
                for (int i = 0; i < mGroups.size(); i++) {
                    Groups group = mGroups.get(i);
                    group.selected = false;
                }
                if (mSelectedItems != null && mSelectedItems.size() > 0) {
                    mSelectedItems.clear();
                }

            } else {

                if (mBuildCount == mAdapter.getCount() - 1) {
                    Groups item = (Groups) mAdapter.getItem(0);
                    item.selected = false;
                }
                mBuildCount--;
                mBuildCountTv.setText("" + mBuildCount);
                groups.selected = false;
                mSelectedItems.remove(groups);
            }
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        Groups groups = (Groups) mAdapter.getItem(position);
        // The group's current selected flag decides the direction of the toggle, so the same tap
        // alternates between deSelectItem and selectItem.
        if (groups.selected) {
            deSelectItem(position);
        } else {
            selectItem(position);
        }
    }
}

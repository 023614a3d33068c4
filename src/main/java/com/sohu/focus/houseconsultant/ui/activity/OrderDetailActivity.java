/*
 * Shows an order detail screen: onCreate inflates order_detail, and initView sets up the title and
 * finds the building, price, start time and end time views. Taps on the title's left button and on
 * the building field both arrive at onClick, which switches on the view id.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView mSelectBuilding;
    private TextView mBuildingPrice;
    private TextView mStartTime;
    private TextView mEndTime;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.order_detail);


        initView();
    }

    public void initView() {
        initTitle();
        mSelectBuilding = (TextView) findViewById(R.id.order_detail_select_building);
        mBuildingPrice = (TextView) findViewById(R.id.order_detail_price);
        mStartTime = (TextView) findViewById(R.id.order_detail_start_time);
        mEndTime = (TextView) findViewById(R.id.order_detail_end_time);

        // Only the building field is clickable; the price and time views are looked up but get no
        // listener.
        mSelectBuilding.setOnClickListener(this);
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        // The left title button is routed to onClick, whose title_left case closes the screen
        // through finishCurrent.
        mTitleHelper.setLeftOnClickLisenter(this);
        mTitleHelper.setCenterText("订单详情");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.title_left:
                finishCurrent();
                break;
            case R.id.order_detail_select_building:
                gotoSelectBuilding();
                break;
            default:
                break;
        }
    }

    public void gotoSelectBuilding() {

    }

}

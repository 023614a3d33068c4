/*
 * Drives ordering a promotion slot for one building: the screen starts with its price, time and
 * pay controls hidden, and waits for a building choice. The choice arrives through onBindResult,
 * which the activity receives after registering itself with AppApplication. A mode-32 event stores
 * cityId and groupId, reveals the controls and runs loadData(REFRESH_TYPE), whose dealData fills
 * in the price and times. Tapping pay fetches the detail again with DIALOG_TYPE, which adds a
 * confirmation dialog. Confirming runs judgeTime, which posts the signed order and then opens
 * PayResultActivity or offers a recharge. A mode-31 event closes the screen.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.BaseParamUtils;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.model.MakeOrderResponseModel;
import com.sohu.focus.houseconsultant.promote.model.OrderDetailModel;
import com.sohu.focus.houseconsultant.promote.model.OrderResponseModel;
import com.sohu.focus.houseconsultant.ui.activity.RechargeActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.SignUtil;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;

import java.util.HashMap;

/**
 * 楼盘推广下单页面
 */
@SuppressWarnings("rawtypes")
public class OrderBuildDetailActivity extends BaseActivity implements View.OnClickListener, OnBindAndAppoinmentListener {

    /**
     * Logcat tag.
     */
    private static final String TAG = OrderBuildDetailActivity.class.getSimpleName();

    /**
     * 标题栏
     */
    private RelativeLayout mTitle;

    /**
     * 价格
     */
    private TextView mOrder_detail_price;

    /**
     * 选择楼盘之后的状态
     */
    private boolean isSelected;

    /**
     * 投放时间布局
     */
    private RelativeLayout mBuild_order_time;

    /**
     * 推广价格布局
     */
    private RelativeLayout mPromotePriceLayout;

    /**
     * 跳转到选择楼盘
     */
    private TextView mOrder_detail_select_building;

    /**
     * 支付按钮
     */
    private TextView mOrder_detail_pay;

    /**
     * 默认为1
     */
    private int mGoodsId;

    /**
     * 城市id
     */
    private int cityId;

    /**
     * 楼盘ID
     */
    private String groupId;

    /**
     * 开始时间
     */
    private TextView mOrder_detail_start_time;

    /**
     * 结束时间
     */
    private TextView mOrder_detail_end_time;

    /**
     * 圆点控件
     */
    private ImageView mFocus_dian;

    /**
     * 花费
     */
    private int price;

    /**
     * 用户账户余额
     */
    private double mRemainder;

    /**
     * Marks a detail fetch started by the pay button: besides refreshing the fields, loadFinish
     * then opens the confirmation dialog built from the returned times.
     */
    private final int DIALOG_TYPE = 0;

    /**
     * Marks a fetch that only refreshes the displayed price, building name and times; used after a
     * building is chosen and when the confirmation dialog is cancelled.
     */
    private final int REFRESH_TYPE = 1;

    /**
     * loadding
     */
    private SimpleProgressDialog mDialog;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.order_detail);
        // Registering here is what lets onBindResult receive mode 31 (close) and mode 32 (building
        // chosen) events while this screen is alive.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        int result = StatusBarHelper.statusBarLightMode(this);
        // A result of -1 skips the translucent status bar setup entirely, so the title keeps its
        // layout margin.
        if (result != -1) {
            SystemStatusManager mSystemStatusManager = new SystemStatusManager(this);
            int mStatusHeight = mSystemStatusManager.setTranslucentStatus(R.color.white);
            // The title is pushed down only when setTranslucentStatus returns 512; any other
            // return leaves the margin untouched.
            if (mStatusHeight == 512) {
                initMargin();
            }
        }
        // initView runs first so initStatus hides the order controls before any data exist;
        // initData then reads goods_id and sets up the title.
        initView();
        initData();
    }

    private void initMargin() {
        int mStatusHeight = CommonUtils.getStatusBarHeight(this);
        // The top margin is capped at 45: a reported status bar height of 60 gives 45, while 24
        // stays 24.
        if (mStatusHeight > 45)
            mStatusHeight = 45;
        mTitle = (RelativeLayout) findViewById(R.id.title);
        // The title's parent must be a LinearLayout, or this cast throws a ClassCastException.
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        mParams.topMargin = mStatusHeight;
        mTitle.setLayoutParams(mParams);
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(this);
        // A goods id of 1 gives the agent display-slot title; every other value gives the 400-call
        // transfer title.
        if (mGoodsId == 1) {
            mTitleHelper.setCenterText("经纪人展示位推广");
        } else {
            mTitleHelper.setCenterText("楼盘400电话转接");
        }
        mTitleHelper.setRightVisibility(View.GONE);
    }

    /**
     * 初始化selected(代表刚开始是没有选择楼盘状态)
     */
    public void initView() {
        // The screen always opens with no building chosen, so initStatus below hides the price and
        // time rows and greys out and disables the pay button.
        isSelected = false;
        mFocus_dian = (ImageView) findViewById(R.id.focus_dian);
        mOrder_detail_price = (TextView) findViewById(R.id.order_detail_price);
        mOrder_detail_select_building = (TextView) findViewById(R.id.order_detail_select_building);
        mBuild_order_time = (RelativeLayout) findViewById(R.id.order_build_time);
        mPromotePriceLayout = (RelativeLayout) findViewById(R.id.promote_price_layout);
        mOrder_detail_start_time = (TextView) findViewById(R.id.order_detail_start_time);
        mOrder_detail_end_time = (TextView) findViewById(R.id.order_detail_end_time);
        mOrder_detail_pay = (TextView) findViewById(R.id.order_detail_pay);
        mOrder_detail_select_building.setOnClickListener(this);
        mOrder_detail_pay.setOnClickListener(this);
        initStatus();
    }

    private void initData() {
        mDialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
        // Without a goods_id extra the id falls back to 1; the same value is forwarded to the
        // building search and sent with both requests.
        mGoodsId = getIntent().getIntExtra("goods_id", 1);
        initTitle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left:
            finishCurrent();
            break;
        case R.id.order_detail_select_building:
            gotoSelectBuild();
            break;
        case R.id.order_detail_pay:
            // The detail is fetched again rather than reusing what is shown, so the confirmation
            // quotes the latest price and times from the server.
            loadData(DIALOG_TYPE);
            break;
        }
    }

    /**
     * 根据初始化参数进行判断是否点亮下单按钮
     */
    public void initStatus() {
        // The pay button is enabled only in the selected state, so loadData(DIALOG_TYPE) and
        // judgeTime cannot run before cityId and groupId are set.
        if (isSelected) {
            mOrder_detail_price.setVisibility(View.VISIBLE);
            mFocus_dian.setVisibility(View.VISIBLE);
            mBuild_order_time.setVisibility(View.VISIBLE);
            mPromotePriceLayout.setVisibility(View.VISIBLE);
            mOrder_detail_pay.setBackgroundResource(R.drawable.commit_normal);
            mOrder_detail_pay.setEnabled(true);
        } else {
            mOrder_detail_price.setVisibility(View.GONE);
            mFocus_dian.setVisibility(View.GONE);
            mBuild_order_time.setVisibility(View.GONE);
            mPromotePriceLayout.setVisibility(View.GONE);
            mOrder_detail_pay.setBackgroundResource(R.drawable.commit_gray);
            mOrder_detail_pay.setEnabled(false);
        }
    }

    /***
     * 跳转到选择楼盘页面
     */
    public void gotoSelectBuild() {
        Intent mIntent_build = new Intent(this, SearchBuildingActivity.class);
        // The search screen gets the same goods id, so it searches for the product this order is
        // for.
        mIntent_build.putExtra("goods_id", mGoodsId);
        startActivity(mIntent_build);
    }

    /**
     * 请求接口 获取指定楼盘的订单详情
     */
    @SuppressWarnings("unchecked")
    public void loadData(final int type) {
        // The URL is built from cityId, groupId and mGoodsId with caching off; both callers run
        // only after a building was chosen, because the pay button stays disabled until then.
        new Request<OrderResponseModel>(this).url(ParamManage.getOrderDetailUrl(cityId, groupId, mGoodsId)).cache(false)
                .clazz(OrderResponseModel.class).listener(new ResponseListener<OrderResponseModel>() {

                    @Override
                    public void loadFromCache(OrderResponseModel cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadFinish(OrderResponseModel response, long dataTime) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // Only a non-null response with data and code 200 is used; any other
                        // response leaves the fields as they were and shows no dialog.
                        if (response != null && response.getData() != null && response.getCode() == 200) {
                            if (type == REFRESH_TYPE) {
                                dealData(response.getData());
                            } else if (type == DIALOG_TYPE) {
                                dealData(response.getData());
                                // Because dealData ran just before, the price field read by
                                // showDialogTime already holds this response's price.
                                showDialogTime(response.getData().getFromTime(), response.getData().getToTime());
                            }
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                }).exec();
    }

    /**
     * 请求到数据之后展示价目表
     * 
     * @param data
     */
    public void dealData(OrderDetailModel data) {
        // price is kept in a field because showDialogTime and judgeTime read it later. The
        // fetch made when pay was pressed also passes through here, so the confirmation and the
        // order use the same price and times.
        price = data.getPrice();
        mOrder_detail_price.setText(String.valueOf(data.getPrice()));
        // The select-building text changes from its prompt to the chosen building's name in grey;
        // judgeTime later sends this text as groupName.
        mOrder_detail_select_building.setTextColor(getResources().getColor(R.color.text_new_gray));
        mOrder_detail_select_building.setText(data.getGroupName());
        mOrder_detail_start_time.setText(data.getFromTime());
        mOrder_detail_end_time.setText(data.getToTime());
    }

    // 获取本地的城市ID，楼盘做标识
    @Override
    public void onBindResult(BindReslut reslut, int mode) {
        // Modes other than 31 and 32 are ignored.
        switch (mode) {
        case 31:
            // Mode 31 is what PayResultActivity sends after a successful order, closing this
            // screen behind it.
            finishCurrent();
            break;
        case 32:
            // cityId and groupId are assigned before the check, so an event with city -1 or a null
            // group still replaces the stored values but does not change the screen state or load
            // data.
            cityId = (int) reslut.getCityId();
            groupId = reslut.getValue();
            if (cityId != -1 && groupId != null) {
                isSelected = true;
                initStatus();
                // The refresh loads the price and times right away, so the revealed rows do not
                // stay empty.
                loadData(REFRESH_TYPE);
            }
            break;

        default:
            break;
        }
    }

    private void showDialog(String title, String confirmTxt, View.OnClickListener confirmListener,
            View.OnClickListener cancelListener) {
        // cancelable(false) means only the two buttons close the dialog; the cancel button always
        // reads 算了吧, and its listener may be null, as in the recharge prompt.
        new AdvisorCommonDialog.CommonDialogBuilder(getApplicationContext())
                .content(title)
                .cancelText("算了吧")
                .cancelTextColor(ContextCompat.getColor(this, R.color.text_new_gray))
                .cancelListener(cancelListener).confirmText(confirmTxt)
                .confirmTextColor(ContextCompat.getColor(this, R.color.text_new_red))
                .confirmListener(confirmListener).cancelable(false).create()
                .show(getSupportFragmentManager(), TAG);

    }

    /**
     * 提交楼盘投放订单 包括调用充值界面（如果余额不足）
     */
    public void judgeTime() {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("brokerId", AccountManger.getInstance().getUid());
        paramsMap.put("groupId", groupId);
        // The building name and times are read back from the TextViews filled by dealData,
        // trimmed, so the order carries exactly what the user saw in the confirmation.
        paramsMap.put("groupName", mOrder_detail_select_building.getText().toString().trim());
        paramsMap.put("price", String.valueOf(price));
        paramsMap.put("fromTime", mOrder_detail_start_time.getText().toString().trim());
        paramsMap.put("toTime", mOrder_detail_end_time.getText().toString().trim());
        paramsMap.put("goodsId", String.valueOf(mGoodsId));
        paramsMap.put("cityId", String.valueOf(cityId));
        // The signature is computed over the eight fields above before the sign entry is added, so
        // it does not cover itself.
        paramsMap.put("sign", SignUtil.calSign(paramsMap));
        new Request<MakeOrderResponseModel>(this).url(UrlManager.CLUS_MAKE_ORDER)
                .clazz(MakeOrderResponseModel.class).postContent(BaseParamUtils.parase(paramsMap))
                .listener(new ResponseListener<MakeOrderResponseModel>() {

                    @Override
                    public void loadFromCache(MakeOrderResponseModel cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadFinish(MakeOrderResponseModel response, long dataTime) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if (response != null) {
                            switch (response.getCode()) {
                            // On success the server's message is handed to PayResultActivity,
                            // which shows it and sends the mode-31 event that closes this screen.
                            case 200:
                                Intent intent = new Intent(OrderBuildDetailActivity.this, PayResultActivity.class);
                                intent.putExtra("message", response.getData().getMessage());
                                startActivity(intent);
                                break;
                            // The order stays unsent; the recharge prompt's cancel listener is
                            // null, so cancelling only closes the dialog.
                            case 3:
                                // 余额不足，提示充值
                                showDialog("账户余额不足，充值后在购买吧~", "确定", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        gotoRecharge();
                                    }
                                }, null);
                                break;

                            default:
                                break;
                            }
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }).method(1).exec();
    }

    public void gotoRecharge() {
        Intent mIntent_recharge = new Intent(OrderBuildDetailActivity.this, RechargeActivity.class);
        startActivity(mIntent_recharge);
    }

    /**
     * 
     * @param starttime
     * @param endtime
     */
    public void showDialogTime(String starttime, String endtime) {
        // With price 300 the message ends with 是否花费300点购买服务, after the start and end times joined
        // by a tilde.
        showDialog("实际的投放时间为" + starttime + "~" + endtime + "," + "是否花费" + price + "点购买服务", "确认付款",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        judgeTime();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Cancelling reloads the detail in refresh mode, so the screen shows
                        // current values without placing an order.
                        loadData(REFRESH_TYPE);
                    }
                });
    }
    /**
     * 对购买的入参进行签名
     */
    public String calculateSign(){
        // Builds a one-entry map holding the current account uid under the key broker and returns
        // its signature from SignUtil.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("broker", AccountManger.getInstance().getUid());
        return SignUtil.calSign(map);
    }
}

/*
 * Checkout screen that reads a recharge amount from the launching intent and lets the user pick
 * one of three payment channels through checkboxes that exclude each other. Pressing recharge
 * requests an order from the server with the device IP, the chosen type and the amount, and
 * dealData hands the returned order data to the matching SDK. Alipay runs in an AsyncTask whose
 * result status decides between the success screen and a failure toast. The UnionPay result comes
 * back through onActivityResult. The activity registers itself as a bind listener, and any bind
 * callback closes it.
 */
package com.sohu.focus.houseconsultant.mine.pay;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.ui.activity.RechargeSuccessActivtiy;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.ui.fragment.MineInfoFragment;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.OnBindAndAppoinmentListener;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 收银台页面
 */
public class CheckstandActivity extends BaseActivity implements View.OnClickListener,
        OnBindAndAppoinmentListener {
    private RelativeLayout mTitle;
    private RelativeLayout mAliPayLayout;
    private RelativeLayout mWeChatLayout;
    private RelativeLayout mUnionPayLayout;
    private CheckBox mAliPayCheck;
    private CheckBox mWeChatCheck;
    private CheckBox mUnionPayCheck;
    private TextView mRechargeBtn;
    /**
     * Amount read from the RECHARGE extra; it stays 0 if the extra is absent, and loadOrderData
     * rejects 0.
     */
    private double mRecharge;
    /**
     * Intent extra key that callers must use to pass the amount as a double.
     */
    public static String RECHARGE = "recharge";
    private SimpleProgressDialog mProgressDialog;
    /**
     * Holds one of ALIPAY, WECHAT or UNION_PAY. It is sent to the server as the pay type and
     * decides which SDK dealData uses.
     */
    private int mPayType;

    private final int ALIPAY = 1;
    private final int WECHAT = 2;
    private final int UNION_PAY = 3;
    private IWXAPI mWXApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkstand_layout);
        // Pushes the title bar down by the status bar height only when both light-mode and
        // translucent-status setup succeed with the values checked here.
        if(StatusBarHelper.statusBarLightMode(this)!=-1){
            if(new SystemStatusManager(this).setTranslucentStatus(R.color.white)==512){
                initMargin();
            }
        }
        initTitle();
        initView();
        initData();
    }

    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        // Caps the margin at 45, so a reported height of 60 still gives a top margin of 45.
        if(statusHeight>45) statusHeight=45;
        mTitle = (RelativeLayout) findViewById(R.id.title_order);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
        layoutParams.topMargin = statusHeight;
        mTitle.setLayoutParams(layoutParams);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();

        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            public void onClick(View v) {
                finishCurrent();
            }
        });

        mTitleHelper.setCenterText("选择支付方式");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initView() {
        mAliPayLayout = (RelativeLayout) findViewById(R.id.alipay_layout);
        mWeChatLayout = (RelativeLayout) findViewById(R.id.wechat_layout);
        mUnionPayLayout = (RelativeLayout) findViewById(R.id.union_pay_layout);
        mAliPayCheck = (CheckBox) findViewById(R.id.alipay_check);
        mWeChatCheck = (CheckBox) findViewById(R.id.wechat_check);
        mUnionPayCheck = (CheckBox) findViewById(R.id.upay_check);
        mRechargeBtn = (TextView) findViewById(R.id.recharge);
    }

    private void initData() {
        // Registers this activity, so onBindResult closes it, including after paySuccess notifies.
        AppApplication.getInstance().registBindAndAppoinmentListener(this);
        mRecharge = getIntent().getDoubleExtra(RECHARGE, 0);
        // Alipay is preselected, so a payment type is set even if the user never taps a channel.
        mPayType = ALIPAY;
        mAliPayCheck.setChecked(true);
        mWeChatCheck.setChecked(false);
        mUnionPayCheck.setChecked(false);
        mAliPayCheck.setOnClickListener(this);
        mWeChatCheck.setOnClickListener(this);
        mUnionPayCheck.setOnClickListener(this);
        mAliPayLayout.setOnClickListener(this);
        mWeChatLayout.setOnClickListener(this);
        mUnionPayLayout.setOnClickListener(this);
        mRechargeBtn.setOnClickListener(this);
        mProgressDialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
        // The WeChat API must be created and registered before sendWXPay can use it.
        mWXApi = WXAPIFactory.createWXAPI(this, null);
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 选择支付方式
     *
     * @param type
     */
    private void paymentType(int type) {
        // Updates the type and checks exactly one box, so tapping an already checked box leaves it
        // checked and does not clear the choice. Any other value changes mPayType but leaves the
        // boxes unchanged.
        mPayType = type;
        switch (type) {
            case ALIPAY:
                mAliPayCheck.setChecked(true);
                mWeChatCheck.setChecked(false);
                mUnionPayCheck.setChecked(false);
                break;
            case WECHAT:
                mAliPayCheck.setChecked(false);
                mWeChatCheck.setChecked(true);
                mUnionPayCheck.setChecked(false);
                break;
            case UNION_PAY:
                mAliPayCheck.setChecked(false);
                mWeChatCheck.setChecked(false);
                mUnionPayCheck.setChecked(true);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The row and its checkbox both map to the same channel, so a tap on either selects
            // it.
            case R.id.alipay_layout:
            case R.id.alipay_check:
                paymentType(ALIPAY);
                break;
            case R.id.wechat_layout:
            case R.id.wechat_check:
                paymentType(WECHAT);
                break;
            case R.id.union_pay_layout:
            case R.id.upay_check:
                paymentType(UNION_PAY);
                break;
            case R.id.recharge:
                loadOrderData();
                break;
        }
    }

    /**
     * 获取订单
     */
    private void loadOrderData() {
        // Checks the channels in order: type, then amount, and only then the network request.
        if (mPayType != ALIPAY && mPayType != WECHAT && mPayType != UNION_PAY) {
            showToast("请选择支付方式");
        } else if (mRecharge == 0) {
            showToast("支付金额有误");
        } else {
            mProgressDialog.show();
            // Resolves the device IP first, which can show a "no network" toast and fall back to a
            // fixed address.
            String url = ParamManage.getPayOrderUrl(getIPAddress(this), mPayType, mRecharge);
            Request<PayInfoModel> request = new Request<>(this);
            request.url(url)
                    .clazz(PayInfoModel.class)
                    .listener(new ResponseListener<PayInfoModel>() {
                        @Override
                        public void loadFromCache(PayInfoModel response, long dataTime) {

                        }

                        @Override
                        public void loadFinish(PayInfoModel response, long dataTime) {
                            mProgressDialog.dismiss();
                            // Code 200 proceeds to payment and code -1 shows the server message.
                            // Other codes and a null response only dismiss the dialog.
                            if (response != null && response.getCode() == 200) {
                                PayInfoModel.PayInfoData data = response.getData();
                                dealData(data);
                            } else if (response != null && response.getCode() == -1){
                                showToast(response.getMsg());

                            }
                        }

                        @Override
                        public void loadError(FocusResponseError.CODE errorCode) {
                            mProgressDialog.dismiss();
                            showToast("获取订单失败，请稍后重试");
                        }
                    })
            .exec();
        }
    }

    /**
     * Records a statistics event for Alipay and WeChat, then starts the SDK that matches the
     * current mPayType. UnionPay needs only the tn field.
     */
    private void dealData(PayInfoModel.PayInfoData data) {
        if (mPayType == ALIPAY) {
            MobclickAgent.onEvent(getApplicationContext(), "wode_wodeqianbao_chongzhi_zhifubao");
            new AsyncAlipay(data).execute();
        } else if (mPayType == WECHAT) {
            sendWXPay(data);
            MobclickAgent.onEvent(getApplicationContext(), "wode_wodeqianbao_chongzhi_weixin");
        } else if (mPayType == UNION_PAY) {
            unionPay(data.getTn());
        }
    }

    @Override
    public void onBindResult(final BindReslut reslut, int mode) {
        finishCurrent();
    }

    public void sendWXPay(PayInfoModel.PayInfoData data) {
        // Stops with a toast before building the request when the WeChat app is missing.
        if (!mWXApi.isWXAppInstalled()) {
            showToast("您还没有安装微信，请安装微信后支付");
            return;
        }
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        // Every other field of the request comes from the server order. This package value is
        // fixed.
        req.packageValue = "Sign=WXPay";
        req.sign = data.getSign();
        req.extData = "app data";
        mWXApi.sendReq(req);
    }

    private void unionPay(String tn) {
        // The UnionPay SDK returns its result to onActivityResult.
        UPPayAssistEx.startPay(this, null, null, tn, "00");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles any returned intent without checking requestCode. It maps "success" (only when
        // result_data is present), "fail" and "cancel" to toast messages, compared without regard
        // to case.
        if (data != null) {
            String msg = "";
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    msg = "支付成功！";
                }
            } else if (str.equalsIgnoreCase("fail")) {
                msg = "支付失败！";
            } else if (str.equalsIgnoreCase("cancel")) {
                msg = "用户取消了支付";
            }
            showToast(msg);
        }
    }

    /***
     * 支付宝支付异步任务
     */
    private class AsyncAlipay extends AsyncTask<Void, Void, String> {
        String orderInfo = null;

        /**
         * Runs on the calling thread and shows the dialog. It joins the server fields into one
         * key="value" string, joined with &, in a fixed order that includes sign and sign_type.
         */
        public AsyncAlipay(PayInfoModel.PayInfoData inParams) {

            mProgressDialog.show();
            StringBuilder sb = new StringBuilder();
            try {
                sb.append("partner=" + "\"" + inParams.getPartner() + "\"");
                sb.append("&seller_id=" + "\"" + inParams.getSeller_id() + "\"");
                sb.append("&out_trade_no=" + "\"" + inParams.getOut_trade_no() + "\"");
                sb.append("&subject=" + "\"" + inParams.getSubject() + "\"");
                sb.append("&body=" + "\"" + inParams.getBody() + "\"");
                sb.append("&total_fee=" + "\"" + inParams.getTotal_fee() + "\"");
                sb.append("&notify_url=" + "\"" + inParams.getNotify_url() + "\"");
                sb.append("&service=" + "\"" + inParams.getService() + "\"");
                sb.append("&payment_type=" + "\"" + inParams.getPayment_type() + "\"");
                sb.append("&_input_charset=" + "\"" + inParams.get_input_charset() + "\"");
                sb.append("&sign=" + "\"" + inParams.getSign() + "\"");
                sb.append("&sign_type=" + "\"" + inParams.getSign_type() + "\"");
            } catch (Exception e) {
                // On an exception the string built so far is still used as orderInfo.
                LogUtils.e("alipay failed!!");
            }
            orderInfo = sb.toString();
        }

        @Override
        protected String doInBackground(Void... params) {
            // PayTask.pay blocks until the Alipay flow ends, so it runs in doInBackground rather
            // than on the main thread.
            PayTask alipay = new PayTask(CheckstandActivity.this);
            String result = alipay.pay(orderInfo, true);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();
            AliPayResult payResult = new AliPayResult(result);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            LogUtils.i("AliPay", "info=[" + resultInfo + "]\nstatus=[" + resultStatus + "]");
            // Status 9000 leads to paySuccess. Status 6001 is only logged with no toast. Any other
            // status, including a missing one, shows the failure toast.
            if (TextUtils.equals(resultStatus, "9000")) {
                paySuccess();
            } else {
                if (TextUtils.equals(resultStatus, "6001")) {
                    LogUtils.i("AliPay","在等待确认或者用户取消支付");
                } else {
                    payFailed();
                }
            }
        }
    }

    /**
     * Notifies listeners with mode 41 and the MineInfoFragment class name, opens the success
     * screen, then closes the checkout.
     */
    private void paySuccess() {
        AppApplication.getInstance().notifyOnBind(new BindReslut(),
                41,
                MineInfoFragment.class.toString());
        Intent intent = new Intent(this, RechargeSuccessActivtiy.class);
        startActivity(intent);
        finishCurrent();
    }

    private void payFailed() {
        showToast("支付失败");

    }

    public String getIPAddress(Context context) {
        NetworkInfo info = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    // A SocketException ends the search and falls through to the fallback address.
                    e.printStackTrace();
                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                return intIP2StringIP(ipAddress);
            }
        } else {
            showToast("当前无网络");
        }
        return "10.0.0.0";
    }

    public static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + (ip >> 24 & 0xFF);
    }
}

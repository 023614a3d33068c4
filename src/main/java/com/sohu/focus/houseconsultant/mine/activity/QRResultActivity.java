/*
 * Finishes an event check-in from a scanned QR url. onCreate shows a progress dialog, and initData
 * parses the query of the "url" extra into mParamMap when it contains the check-in path. It then
 * asks for fine and then coarse location permission. Once both are granted, getLngAndLat stores
 * longitude and latitude from the GPS last known fix, or from the network provider if that fails.
 * register then posts activityId, uid, sign and the coordinates to a debug or a release endpoint.
 * showSuccess and showFailed dismiss the dialog and reveal the result layout; the failure button
 * reopens the scanner.
 */
package com.sohu.focus.houseconsultant.mine.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;
import com.sohu.focus.houseconsultant.BuildConfig;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.promote.utils.JsonUtil;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QRResultActivity extends BaseActivity {
    private LinearLayout mBaseLayout;
    private ImageView mResultImg;
    private TextView mResultTitle, mResultDes, mConfirm;
    private RelativeLayout mTitle;
    private SimpleProgressDialog mDialog;
    /**
     * Stays null unless mUrl contains the check-in path; register reads it only under that same
     * condition.
     */
    private HashMap<String, String> mParamMap;
    /**
     * mUrl holds the raw scanned text; mAddressX is the longitude and mAddressY the latitude as
     * strings, and both stay null until a location fix is stored.
     */
    private String mUrl, mAddressX, mAddressY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_result_layout);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int result = tintManager.setTranslucentStatus(R.color.white);
            if (result == 512) {
                // The title is pushed below the status bar only when setTranslucentStatus returns
                // 512.
                initMargin();
            }
        }
        initTitle();
        initView();
        initData();
        // Called last because its callbacks lead to register, which needs the dialog, the views
        // and the parsed parameters.
        checkPermission();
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
        mTitleHelper.setCenterText("活动签到");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void initView() {
        // The dialog is shown at once and stays up until showSuccess or showFailed dismisses it.
        mDialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
        if (!(mDialog instanceof Dialog)) {
            mDialog.show();
        } else {
            VdsAgent.showDialog((Dialog) mDialog);
        }
        mBaseLayout = (LinearLayout) findViewById(R.id.base_layout);
        mResultImg = (ImageView) findViewById(R.id.register_result_img);
        mResultTitle = (TextView) findViewById(R.id.register_result_txt);
        mResultDes = (TextView) findViewById(R.id.register_des);
        mConfirm = (TextView) findViewById(R.id.confirm);
    }

    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        mTitle = (RelativeLayout) findViewById(R.id.title);
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = statusHeight;
        mTitle.setLayoutParams(params);
    }

    private void initData() {

        mUrl = getIntent().getStringExtra("url");
        if (CommonUtils.notEmpty(mUrl)) {
            if (mUrl.contains(UrlManager.QRCODE_REGISTER_CHECK)) {
                mParamMap = new HashMap<String, String>();
                // Parses the text after the first '?'; for example, "...?activityId=7&uid=3" gives
                // activityId→"7" and uid→"3". When there is no '?', indexOf returns -1 and the
                // whole url is parsed.
                String[] pairs = mUrl.substring(mUrl.indexOf("?") + 1).split("&");
                for (String str : pairs) {
                    String[] splits = str.split("=");
                    // A pair with no '=' maps to an empty string; "a=b=c" keeps only "b", because
                    // only the second piece is stored.
                    mParamMap.put(splits[0], splits.length > 1 ? splits[1] : "");
                }
            }
        }
    }

    /**
     * Sends the check-in request only when mUrl is non-empty and contains the check-in path;
     * otherwise it shows a failure with its own message at once.
     */
    private void register() {
        String url;
        if (CommonUtils.isEmpty(mUrl)) {
            showFailed("网络出错，请重新签到", "");
        } else if (!mUrl.contains(UrlManager.QRCODE_REGISTER_CHECK)) {
            showFailed("请重新扫描", "非搜狐焦点二维码！");
        } else {
            // Debug builds post to the test endpoint and release builds post to the official one.
            if (BuildConfig.DEBUG) {
                url = UrlManager.QRCODE_REGISTER_TEST;
            } else {
                url = UrlManager.QRCODE_REGISTER_OFFICIAL;
            }

            Gson gson = new Gson();
            // Keys missing from the scanned url give null from mParamMap.get, and those nulls are
            // passed on as they are.
            JsonUtil.postJSON(this, url, gson.toJson(ParamManage.getSignPostContent(mParamMap.get("activityId"), mParamMap.get("uid"), mParamMap.get("sign"), mAddressX, mAddressY))
                    , new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            JSONObject resObj = (JSONObject) response;
                            LogUtils.i(resObj.toString());
                            try {
                                if (resObj.getInt("code") == 200) {
                                    String temp = "";
                                    // "message" is optional; leaving temp empty lets showSuccess
                                    // or showFailed fall back to their default text.
                                    if (resObj.has("message")) {
                                        temp = resObj.getString("message");
                                    }
                                    showSuccess(temp);
                                } else {
                                    String temp = "";
                                    if (resObj.has("message")) {
                                        temp = resObj.getString("message");
                                    }
                                    showFailed(temp, "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Empty strings make showFailed use both of its default texts; the
                                // network error path below does the same.
                                showFailed("", "");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            showFailed("", "");
                        }
                    });
        }

    }

    private void showSuccess(String message) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mBaseLayout.setVisibility(View.VISIBLE);
        mResultImg.setImageResource(R.drawable.register_suc);
        mResultTitle.setText("签到成功！");
        if (CommonUtils.notEmpty(message)) {
            mResultDes.setText(message);
        } else {
            mResultDes.setText("您已完成签到");
        }
        mConfirm.setText("完成");
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finishCurrent();
            }
        });
    }

    /**
     * The description comes first and the title second; an empty title shows the default failure
     * title and an empty description shows the default location message.
     */
    private void showFailed(String des, String title) {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mBaseLayout.setVisibility(View.VISIBLE);
        mResultImg.setImageResource(R.drawable.register_fail);
        if (CommonUtils.notEmpty(title)) {
            mResultTitle.setText(title);
        } else {
            mResultTitle.setText("签到失败！");
        }
        if (CommonUtils.notEmpty(des)) {
            mResultDes.setText(des);
        } else {
            mResultDes.setText("不在该楼盘所处位置哟");
        }
        mConfirm.setText("重试");
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retry opens a new scanner and closes this screen, because the scanner finishes
                // itself once it hands over a result.
                Intent intent = new Intent(QRResultActivity.this, QRSacnActivity.class);
                startActivity(intent);
                finishCurrent();
            }
        });
    }

    private void checkPermission() {
        // Coarse permission is asked for only after fine permission succeeds, and the location
        // lookup runs only after both succeed.
        PermissionUtils.showCheckPermissionDialog(mBaseFragmentActivity, Manifest.permission.ACCESS_FINE_LOCATION, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                PermissionUtils.showCheckPermissionDialog(mBaseFragmentActivity, Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionUtils.PermissionSuccessListener() {
                    @Override
                    public void success() {
                        getLngAndLat();
                    }
                });
            }
        });
    }

    /**
     * The lint check is suppressed because this is reached only through the permission callbacks
     * in checkPermission and onRequestPermissionsResult.
     */
    @SuppressLint("MissingPermission")
    private void getLngAndLat() {
        LocationManager locationManager;
        String serviceName = Context.LOCATION_SERVICE;
        locationManager = (LocationManager) getSystemService(serviceName);

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                mAddressX = location.getLongitude() + "";
                mAddressY = location.getLatitude() + "";
            } else {
                getLngAndLatByNet(locationManager);
            }
        } else {
            getLngAndLatByNet(locationManager);
        }
        // register runs once the synchronous lookup above returns and reads whatever coordinates
        // were stored.
        register();

    }

    @SuppressLint("MissingPermission")
    private void getLngAndLatByNet(LocationManager locationManager) {
        // Asks for network updates at most every 1000 ms with no minimum distance; the coordinates
        // themselves are taken from getLastKnownLocation on the next line.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, mLocationListener);
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            mAddressX = location.getLongitude() + "";
            mAddressY = location.getLatitude() + "";
        } else {
            showFailed("请检查GPS或者网络","");
            showToast("请检查GPS或者网络");
        }
    }


    /**
     * Exists so the network update request has a listener that onDestroy can later remove; its
     * callbacks only pass each fix to VdsAgent.
     */
    private LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            VdsAgent.onLocationChanged(this, location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onDestroy() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            // Stops the network updates started in getLngAndLatByNet so they do not continue after
            // the screen is gone.
            locationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty results, as when the request is dismissed, show the permission toast.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取拍照权限失败，请前往设置");
        } else {
            switch (requestCode) {
                case 6:
                    // Only the first grant result is checked; when it is granted, the location
                    // lookup and check-in run again.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getLngAndLat();
                    } else {
                        showToast("获取拍照权限失败，请前往设置");
                    }
                    break;
                case 19:
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        getLngAndLat();
                    } else {
                        showToast("获取拍照权限失败，请前往设置");
                    }
                    break;
                default:
                    // Request codes other than 6 and 19 are left to the base class.
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;
            }
        }
    }
}

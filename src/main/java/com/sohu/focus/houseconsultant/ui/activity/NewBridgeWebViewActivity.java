/*
 * Hosts a JavaScript-bridge WebView that shows the page named in the intent, copies the user's
 * stored cookies into it, and lets the page open native screens or pick and upload pictures.
 * onCreate sets up the status bar and title, wires the views, then checkNetwork either shows a
 * no-network panel or calls loadData, which configures the WebView, loads the url and registers
 * the named bridge handlers. A picture request runs from showTakePhoto's bottom dialog through a
 * permission check, the album library's camera or multi-select gallery, and uploadImgAndData;
 * results are gathered in listMap and sent back to the page by the Handler that submitPics
 * creates. A file input on the page instead stores a ValueCallback in mFilePathsCallback or
 * mFilePathCallback, and every path that answers it (onActivityResult, getBitmap,
 * cancelFilePathCallback) clears the field afterwards so the callback is answered once.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.LoaderInterface;
import com.sohu.focus.framework.loader.UploadRequestLoader;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.activity.PrecisePotentialClientActivity;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.activity.MyDynamicActivity;
import com.sohu.focus.houseconsultant.promote.activity.PublishDynamicActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBridgeWebViewActivity extends BaseActivity {

    public static final String TAG = "NewBridgeWebViewActivity";

    private BridgeWebView mBridgeWebView;
    private LinearLayout mNoDataLayout;
    private TextView mRefresh,mClose;
    private RelativeLayout mTitle;
    private View mTopLine;

    /**
     * Latest gallery selection; the submitPics handler compares listMap's size with this list's
     * size to know when every picked image has an entry.
     */
    private ArrayList<AlbumFile> mAlbumFiles;

    private SimpleProgressDialog mProgressDialog;

    /**
     * Request codes for startActivityForResult; onActivityResult has branches only for CAMERACCODE
     * and GALLERYCODE.
     */
    private final int CAMERACCODE = 0x12;
    private final int GALLERYCODE = 0x13;
    private final int GALLERY_CROP_REQUEST_CODE = 0x4;
    private final int CROPCODE = 0x03;
    private static final String cropImage = "crop.jpg";

    /**
     * Target file for a camera thumbnail; the CAMERACCODE result is used only when this file
     * exists.
     */
    private File cameraFile;
    private Uri imageUri;

    /**
     * Single-Uri chooser callback stored by the openFileChooser overloads; answered by getBitmap
     * below API 18, by the GALLERYCODE branch, or with null on cancel.
     */
    public ValueCallback<Uri> mFilePathCallback;
    /**
     * Uri-array chooser callback stored by onShowFileChooser; cancelFilePathCallback answers it
     * ahead of the single-Uri one.
     */
    public ValueCallback<Uri[]> mFilePathsCallback;
    private BottomSelectionDialog mDialog;

    private String url;
    /**
     * Which picker asked for permission, 1 for camera and 2 for gallery, so
     * onRequestPermissionsResult can resume the right one for request code 16.
     */
    int type = 0;

    /**
     * From the "title" extra; decides whether the title bar is shown and whether the status bar
     * margin goes on the title bar or on the top line.
     */
    private boolean hasTitle = false;
    private String rightUrl = "";
    /**
     * Drawable id from "right_view_resource"; -1 means the title bar gets no right image.
     */
    private int rightView = -1;

    String PicUrl;

    /**
     * Handler message code for one image's result; code 2 is used for a batch in which nothing was
     * uploaded. ALBUMNUM is the request code of the fallback gallery screen.
     */
    private static final int PICNUM = 1;
    private static final int ALBUMNUM = 10;

    /**
     * One {url, code} map per picked image, sent to the page as JSON. Codes set in this file: "1"
     * uploaded (the default), "0" upload failed, "2" wrong type, "3" over 5 MB, "4" under 50 KB.
     * Cleared when each camera or gallery pick starts.
     */
    List<Map<String,String>> listMap = new ArrayList<>();
    /**
     * True for a camera shot, so each result is returned to the page at once instead of waiting
     * for a whole batch.
     */
    Boolean isPhoto = false;

    //点击多张时，看是否所有的图片都上传，上传中即为false
    Boolean isNotUpload = true;

    /**
     * Created anew on every submitPics call and keeps that call's bridge callback; upload results
     * are posted to it, and it is null until the page first calls submitPics.
     */
    Handler handler;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_new_bridge_web_view);
        mTitle = (RelativeLayout) findViewById(R.id.bridge_webview_title);
        hasTitle = getIntent().getBooleanExtra("title", false);

        // The status bar is made translucent only when light mode is supported (result not -1),
        // and the margin is added only when setTranslucentStatus returns 512.
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int result = tintManager.setTranslucentStatus(R.color.white);
            if (result == 512) {
                initMargin();
            }
        }

        // Views must be bound before checkNetwork, because loadData, which it may call, uses
        // mBridgeWebView and mTitle.
        initTitle();
        initView();
        checkNetwork();
    }

    private void initMargin() {
        // Status bar height in pixels, capped at 45 (63 becomes 45), becomes the top margin of the
        // title bar when shown, otherwise of the top line.
        int height = CommonUtils.getStatusBarHeight(this);
        if (height > 45) height = 45;
        mTopLine = findViewById(R.id.top_line);
        if (hasTitle) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
            params.topMargin = height;
            mTitle.setLayoutParams(params);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTopLine.getLayoutParams();
            params.topMargin = height;
            mTopLine.setLayoutParams(params);
        }
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
    }

    public void initView() {
        mProgressDialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
        mBridgeWebView = (BridgeWebView) findViewById(R.id.bridge_web_view);
        mNoDataLayout = (LinearLayout) findViewById(R.id.webview_no_network);
        mRefresh = (TextView) findViewById(R.id.webview_refresh);
        mClose = (TextView) findViewById(R.id.webview_close);
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetwork();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
        // With a title bar, the right image comes from extras; tapping it loads rightUrl and hides
        // the image, while the left button steps back in history and re-shows it, or closes the
        // screen on the first page.
        if (hasTitle) {
            mTitle.setVisibility(View.VISIBLE);
            rightUrl = getIntent().getStringExtra("right_url");
            rightView = getIntent().getIntExtra("right_view_resource", -1);
            mTitleHelper.setRightVisibility(View.GONE);
            if (rightView != -1) {
                mTitleHelper.setRightImageVisible(View.VISIBLE);
                mTitleHelper.setRightViewImageSrc(rightView);
            }

            // The right image only gets a click listener when a non-empty right_url was passed.
            if (!CommonUtils.isEmpty(rightUrl)) {
                mTitleHelper.setRightByImageClickLisenter(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBridgeWebView.loadUrl(rightUrl);
                        mTitleHelper.setRightImageVisible(View.GONE);
                    }
                });
            }

            mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mBridgeWebView.canGoBack()) {
                        mBridgeWebView.goBack();
                        mTitleHelper.setRightImageVisible(View.VISIBLE);
                    } else {
                        finishCurrent();
                    }
                }
            });
        } else {
            mTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Runs each time checkNetwork finds a connection, including after the refresh button, so the
     * url is re-read, settings re-applied and handlers registered again on every call.
     */
    public void loadData() {
        url = getIntent().getStringExtra("url");
        int needTitle = getIntent().getIntExtra("needTitle", 0);
        // The title bar shows when needTitle is 1 or hasTitle is set; otherwise it is hidden.
        if (needTitle == 1) {
            mTitle.setVisibility(View.VISIBLE);
        } else if (hasTitle) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        mBridgeWebView.setDefaultHandler(new DefaultHandler());
        BridgeWebClient bwc = new BridgeWebClient();
        mBridgeWebView.setWebChromeClient(bwc);

        mBridgeWebView.getSettings().setJavaScriptEnabled(true);
        setting();
        mBridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);   //用户打开网页是一定会重新加载。
        // Cookies are written before loadUrl so the first request for the page already carries
        // them.
        syncCookie(this,url);
        mBridgeWebView.loadUrl(url);
        // Bridge handlers are called by name from the page's script; none of the navigation
        // handlers reads data or calls back the function.
        mBridgeWebView.registerHandler("backToNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finishCurrent();
            }
        });

        mBridgeWebView.registerHandler("showClueStore", new BridgeHandler() {          //客户库
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(NewBridgeWebViewActivity.this, PrecisePotentialClientActivity.class);
                startActivity(intent);
            }
        });
        mBridgeWebView.registerHandler("addUpdate", new BridgeHandler() {          //发布动态
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(NewBridgeWebViewActivity.this, PublishDynamicActivity.class);
                startActivity(intent);
            }
        });
        mBridgeWebView.registerHandler("recharge", new BridgeHandler() {               //跳转到充值界面
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(NewBridgeWebViewActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });
        mBridgeWebView.registerHandler("showUpdates", new BridgeHandler() {               //跳转到我的动态
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(NewBridgeWebViewActivity.this, MyDynamicActivity.class);
                startActivity(intent);
            }
        });
        mBridgeWebView.registerHandler("showPurchasedClues", new BridgeHandler() {     //跳转到已购买
            @Override
            public void handler(String data, CallBackFunction function) {
                // The purchased clues are a page of the main screen's client tab (mode 13).
                Intent intent = new Intent(NewBridgeWebViewActivity.this, MainActivity.class);
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 13, MainActivity.class.toString());
                startActivity(intent);
            }
        });
        // Same action as showPurchasedClues: opens MainActivity after the mode 13 notification.
        mBridgeWebView.registerHandler("showPackagedClues", new BridgeHandler() {     //跳转到首页
            @Override
            public void handler(String data, CallBackFunction function) {
                Intent intent = new Intent(NewBridgeWebViewActivity.this, MainActivity.class);
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 13, MainActivity.class.toString());
                startActivity(intent);
            }
        });
        // Resets isPhoto, shows the camera/gallery dialog, then builds the Handler that sends the
        // collected results back through this call's callback.
        mBridgeWebView.registerHandler("submitPics", new BridgeHandler() {              //选择图片（拍照或相册）并上传
            @Override
            public void handler(String data, final CallBackFunction function) {
                isPhoto = false;
                showTakePhoto();

                handler = new Handler(new Handler.Callback() {
                    int i = 0;

                    @Override
                    public boolean handleMessage(Message message) {
                        switch (message.what) {
                            case PICNUM:
                                i++;
                                // A missing url becomes "", and a missing code becomes "1", so
                                // successful uploads read "1" and uploadFailed's messages read
                                // "0".
                                String picPath = message.getData().getString("url", "");
                                Map<String,String> mapString = new HashMap<>();
                                mapString.put("url", picPath);
                                //上传失败的图片带code 0，也计入张数
                                mapString.put("code", message.getData().getString("code", "1"));
                                listMap.add(mapString);
                                LogUtils.e("ze_listMap",listMap+"");
                                //处理拍照和单张的回调函数
                                if (isPhoto) {
                                    Gson gson2 = new GsonBuilder().enableComplexMapKeySerialization().create();
                                    LogUtils.e("ze_listMap", ""+gson2.toJson(listMap));
                                    function.onCallBack(gson2.toJson(listMap));
                                } else {
                                    //处理多张的回调函数
                                    if (listMap.size() == mAlbumFiles.size()) {
                                        Gson gson2 = new GsonBuilder().enableComplexMapKeySerialization().create();
                                        LogUtils.e("ze_listMap", ""+gson2.toJson(listMap));
                                        function.onCallBack(gson2.toJson(listMap));
                                    }
                                }
                                break;
                            // Sent by selectPicFromIntent when no image in the batch was uploaded,
                            // so the page still receives the rejection entries.
                            case 2:
                                Gson gson2 = new GsonBuilder().enableComplexMapKeySerialization().create();
                                LogUtils.e("ze_listMap", ""+gson2.toJson(listMap));
                                function.onCallBack(gson2.toJson(listMap));
                                break;
                        }
                        return false;
                    }
                });
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // The progress dialog is dismissed when the screen is left without finishing.
        if (!isFinishing())
            mProgressDialog.dismiss();
    }

    public void checkNetwork() {
        // On API 23+ all networks are scanned; the first connected one shows the WebView and
        // loads. count tracks disconnected ones, so the panel shows only when every network is
        // down: two networks with the second connected leave count at 1, not 2, while no networks
        // gives 0 == 0.
        if (Build.VERSION.SDK_INT >= 23) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            int count = 0;
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                if (networkInfo != null && networkInfo.isConnected() == true) {
                    mBridgeWebView.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                    loadData();
                    break;
                } else count += 1;
            }
            if (count == networks.length) {
                mBridgeWebView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Below API 23 only the Wi-Fi and mobile networks are checked; a missing mobile
            // network counts as disconnected.
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Boolean isWifiConn = wifi.isConnected();
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            Boolean isMobileConn = mobile != null && mobile.isConnected();
            if (isWifiConn || isMobileConn) {
                mBridgeWebView.setVisibility(View.VISIBLE);
                mNoDataLayout.setVisibility(View.GONE);
                loadData();
            } else {
                mBridgeWebView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setting() {
        /*基本参数设置*/
        mBridgeWebView.getSettings().setUseWideViewPort(true);
        mBridgeWebView.getSettings().setLoadWithOverviewMode(true);
        mBridgeWebView.getSettings().setAllowFileAccess(true);
        mBridgeWebView.getSettings().setDomStorageEnabled(true);
        mBridgeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mBridgeWebView.getSettings().setLoadsImagesAutomatically(true);
        // Pages loaded from file URLs may not read other files.
        mBridgeWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mBridgeWebView.getSettings().setAllowContentAccess(true);
        mBridgeWebView.getSettings().setAppCacheEnabled(true);
        mBridgeWebView.getSettings().setUseWideViewPort(true);

        // A fixed app suffix is added to the default user agent so the served page can tell it
        // runs inside this app.
        String ua = mBridgeWebView.getSettings().getUserAgentString();
        mBridgeWebView.getSettings().setUserAgentString(ua + " FocusApp_Android_PropertyConsultant_2.4");

        mBridgeWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mBridgeWebView.requestFocus();
        // 100 sets the initial zoom to 100 percent.
        mBridgeWebView.setInitialScale(100);
        mBridgeWebView.getSettings().setBlockNetworkImage(false);

        /*放大、缩小按钮*/
        mBridgeWebView.getSettings().setSupportZoom(true);
        mBridgeWebView.getSettings().setBuiltInZoomControls(true);
    }

    //构造cookie并同步到WebView
    private void syncCookie(Context context, String url) {
        // Every existing cookie is removed, then each '&'-separated entry of the account's cookie
        // string is set for url, so "a=1&b=2" makes two setCookie calls. Any exception, such as
        // one from a null cookie string, is only logged and the page loads without cookies.
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();

            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            //经过上面的过程，Cookie已被删除

            //重新写入同步cookie
            String[] allCookie = AccountManger.getInstance().getUserCookies().split("&");
            for(int i=0;i<allCookie.length;i++){
                LogUtils.i("set cookie   :   #"+ i);
                cookieManager.setCookie(url, allCookie[i]);
            }

            //同步cookie
            CookieSyncManager.getInstance().sync();

            //确认cookie已写入
            String newCookie = cookieManager.getCookie(url);
            // Only the cookie length is logged, not its value.
            if (newCookie != null) {
                LogUtils.d("Nat: webView.syncCookie.newCookie", "length " + newCookie.length());
            }
        } catch (Exception e) {
            LogUtils.e("Nat: webView.syncCookie failed", e.toString());
        }
    }

    /**
     * The first choice takes a photo and the second opens the gallery, each after a permission
     * check. Both the cancel button and dismissing the dialog answer a pending file chooser with
     * null so the page's file input is not left waiting.
     */
    private void showTakePhoto() {
        mDialog = new BottomSelectionDialog(this);
        mDialog.setOnBtnClickListener(new BottomSelectionDialog.OnBtnClickListener() {
            @Override
            public void onFirstSelection() {
                checkCameraPermission();
            }

            @Override
            public void onSecondSelection() {
                checkReadStorage();
            }

        });

        mDialog.setCancelListener(new BottomSelectionDialog.OnBtnCancelListener() {
            @Override
            public void onCancelListener() {
                cancelFilePathCallback();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelFilePathCallback();
            }
        });
        mDialog.show();
    }

    public class BridgeWebClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title becomes the title bar's center text.
            mTitleHelper.setCenterText(title);
        }


        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // Returning true tells the WebView the app handles the chooser; the Uri-array callback
            // is kept until a picture or a cancel answers it.
            showTakePhoto();
            mFilePathsCallback = filePathCallback;
            return true;
        }

        /**
         * These overloads are not overrides; older WebViews call them by name, with a single-Uri
         * callback.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            showTakePhoto();
            mFilePathCallback = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsgs) {
            showTakePhoto();
            mFilePathCallback = uploadMsgs;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            showTakePhoto();
            mFilePathCallback = uploadMsg;
        }

    }

    public void selectPicFromCamera(){
        // Each captured photo sets isPhoto and is uploaded at once; cancelling the camera does
        // nothing more.
        listMap.clear();
        Album.camera(this)
                .image()                              // Image capture.
                .onResult(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                        isPhoto = true;
                        LogUtils.e("Albun_camera", result + "");
                        uploadImgAndData(mContext, result);
                    }
                })
                .onCancel(new Action<String>() {
                    @Override
                    public void onAction(@NonNull String result) {
                    }
                })
                .start();
    }
    
    public void selectPicFromIntent(){
        try {
            // isNotUpload starts true and turns false when any image in the batch is sent to
            // upload.
            isNotUpload = true;
            listMap.clear();
            Album.image(this)
                    .multipleChoice()
                    .camera(false)
                    .columnCount(2)
                    .selectCount(20)
                    .checkedList(null)
                    .onResult(new Action<ArrayList<AlbumFile>>() {
                        @Override
                        public void onAction(@NonNull ArrayList<AlbumFile> result) {
                            mAlbumFiles = result;
                            Uri[] singleUri = new Uri[mAlbumFiles.size()];
                            String[] picUrl = new String[mAlbumFiles.size()];
                            for (int i = 0; i < mAlbumFiles.size(); i++) {
                                String picsType = mAlbumFiles.get(i).getMimeType();
                                // Size in KB, e.g. 3 MB = 3145728 bytes gives 3072.0, which is
                                // under 5120 and over 50, so that image is uploaded.
                                float picsSize = bytes2kb(mAlbumFiles.get(i).getSize());
                                LogUtils.e("toStringSize", picsSize + "");
                                //返回图片类型，png、jpg、jpeg三类；单张图片小于等于5m
                                if (picsType.equals("image/png") || picsType.equals("image/jpg") || picsType.equals("image/jpeg")) {
                                    // Limits are in KB: above 5120 (5 MB) gives code 3, below 50
                                    // gives code 4, neither is uploaded.
                                    if (picsSize > 5 * 1024) {
                                        LogUtils.e("albun_type_if", "size is too big");
                                        Map<String, String> mapString = new HashMap<>();
                                        mapString.put("url", "");
                                        mapString.put("code", "3");
                                        listMap.add(mapString);
                                    } else if (picsSize < 50) {
                                        LogUtils.e("albun_type_if", "size is too small");
                                        Map<String, String> mapString = new HashMap<>();
                                        mapString.put("url", "");
                                        mapString.put("code", "4");
                                        listMap.add(mapString);
                                    } else {
                                        isNotUpload = false;
                                        uploadImgAndData(mContext, mAlbumFiles.get(i).getPath());
                                    }
                                } else {
                                    LogUtils.e("albun_type_if", "type is not right");
                                    Map<String,String> mapString = new HashMap<>();
                                    mapString.put("url", "");
                                    mapString.put("code", "2");
                                    listMap.add(mapString);
                                }
                            }
                            // With nothing uploaded, message 2 makes the page get the rejection
                            // entries right away; this needs the Handler from submitPics.
                            if (isNotUpload && handler != null) {
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                            }
                        }
                    })
                    .onCancel(new Action<String>() {
                        @Override
                        public void onAction(@NonNull String result) {
                            // Closing the gallery answers a pending file chooser with null.
                            cancelFilePathCallback();
                        }
                    })
                    .start();

        } catch (Exception e1) {
            // Any exception while starting the album falls back to the in-app gallery screen.
            LogUtils.e(TAG, "系统相册出错!!使用自定义相册");
            selectPicFromLocal();
        }
    }

    public void selectPicFromLocal(){
        try {
            // The in-app gallery gets a "data" bundle with extNum 1 and an empty image list, and
            // is started under ALBUMNUM.
            Intent intentLocalGallery = new Intent(this.mContext, ShowPersonalDetailActivity.class);
            Bundle bndData = new Bundle();
            bndData.putInt("extNum", 1);
            bndData.putStringArrayList("intent_img_list", new ArrayList<String>());
            intentLocalGallery.putExtra("data", bndData);
            startActivityForResult(intentLocalGallery, ALBUMNUM);

        } catch (Exception e) {
            LogUtils.e(TAG, "自定义相册出错！！  msg>>> " + e.getMessage());
            showToast("无法进入相册！！！");
        }
    }

    private void getBitmap(Uri uri) {

        // One file Uri goes to the array callback on API 18+, otherwise to the single callback;
        // the field is then cleared.
        if (Build.VERSION.SDK_INT >= 18) {

            LogUtils.i(uri.toString());
            LogUtils.e("uriTest", uri.toString()+"");
            mFilePathsCallback.onReceiveValue(new Uri[]{uri});
            mFilePathsCallback = null;
        } else {
            mFilePathCallback.onReceiveValue(uri);
            mFilePathCallback = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        // Nothing happens unless the array callback is waiting.
        if (mFilePathsCallback == null)
            return;

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            if  (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                // Multi-select Uris come from ClipData, but a non-null data string replaces them
                // with its single Uri. A cancelled or empty result leaves results null, which the
                // WebView treats as no file.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        mFilePathsCallback.onReceiveValue(results);
        mFilePathsCallback = null;
        return;
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    public void takePicture(Activity activity, Uri imageUri, int requestCode) {
        Intent intentCamera = new Intent();
        //判断系统当前版本号是否大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // Starts the system capture intent under requestCode; a null activity starts nothing.
        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        if (activity != null) {
            activity.startActivityForResult(intentCamera, requestCode);
        }
    }

    //拍照前获取存储读取权限
    private void checkCameraPermission() {
        // type 1 lets a request code 16 result resume the camera; the read storage permission is
        // checked before opening it.
        type = 1;
        PermissionUtils.showCheckPermissionDialog(this, "android.permission.READ_EXTERNAL_STORAGE", new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                selectPicFromCamera();
            }

            @Override
            public void cancel() {
                showToast("获取牌照权限失败，请前往获取");
                LogUtils.i("摄像头授权失败！");
            }
        });
    }

    private void checkReadStorage() {
        // type 2 lets a request code 16 result resume the gallery; a refusal is only logged.
        type = 2;
        PermissionUtils.showCheckPermissionDialog(this, "android.permission.READ_EXTERNAL_STORAGE", new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                LogUtils.i("内存读取权限获取成功");
                selectPicFromIntent();
            }
            @Override
            public void cancel() {
                LogUtils.i("内存读取授权失败！退出页面~");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERACCODE:     //拍照
                 LogUtils.i("CAMERACCODE: //拍照");
                if (resultCode == RESULT_OK){
                    // The photo is used only when cameraFile exists and the returned intent
                    // carries a "data" thumbnail; it is saved as JPEG to cameraFile and that
                    // file's Uri answers the chooser. Any other outcome answers with null.
                    if(cameraFile != null && cameraFile.exists()
                            && data != null && data.getExtras().containsKey("data")) {
                        Bitmap bm = (Bitmap) data.getExtras().get("data");
                        saveBitmapToSdCard(bm, cameraFile.getPath());
                        LogUtils.e("cameraFile", cameraFile.getPath() + "");
                        getBitmap(Uri.fromFile(cameraFile));
                    }else cancelFilePathCallback();
                } else cancelFilePathCallback();
                break;

            case GALLERYCODE:   //选择相册的
                LogUtils.i("GALLERYCODE: //选择相册的");
                // No returned intent answers the chooser with null; an intent without a data Uri
                // only prints a message and answers no callback.
                if (data != null)
                {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null)
                    {
                        // data is non-null here, so result equals selectedImage; the array
                        // callback, when set, gets the full ClipData handling instead.
                        Uri result = data == null ? null : data.getData();
                        if (mFilePathsCallback != null) {
                            onActivityResultAboveL(requestCode, resultCode, data);
                        } else if (mFilePathCallback != null) {
                            mFilePathCallback.onReceiveValue(result);
                            mFilePathCallback = null;
                        }
                    }else {
                        System.out.println("照片没有取到");
                    }
                }else cancelFilePathCallback();
                break;
            default:
                break;
        }
    }

    private void cancelFilePathCallback() {
        // Only one callback is answered, the array one first; null means no file was chosen.
        if (mFilePathsCallback != null) {
            mFilePathsCallback.onReceiveValue(null);
            mFilePathsCallback = null;
        } else if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    /**
     * 返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the picker dialog is open, any key only dismisses it.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            return true;
        }
        // The first back press steps back in page history and re-shows the right image, or
        // finishes the screen on the first page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (mBridgeWebView.canGoBack()){
                mBridgeWebView.goBack();
                mTitleHelper.setRightImageVisible(View.VISIBLE);
            }
            else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grant array (an interrupted request) only shows a toast.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取拍照权限失败，请前往设置");
            return;
        }
        switch (requestCode) {
            case 16:
                // 0 is PackageManager.PERMISSION_GRANTED; code 16 resumes whichever picker type
                // recorded, code 17 always the camera.
                if (grantResults[0] == 0) {
                    if(type == 2){
                        selectPicFromIntent();
                    } else selectPicFromCamera();
                } else {
                    showToast("获取读取权限失败，请前往设置");
                }
                break;
            case 17:
                if (grantResults[0] == 0) {
                    selectPicFromCamera();
                } else {
                    showToast("获取拍照权限失败，请前往设置");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    //把Bitmap保存到SD卡上
    //@param bitmap Bitmap
    //@param imgPath 保存路径地址

    public static void saveBitmapToSdCard(Bitmap bitmap, String imgPath) {

        // A null bitmap writes nothing. The file is opened through a FileOutputStream, which
        // replaces its contents, and the bitmap is written as JPEG at quality 80; I/O errors are
        // printed, not thrown.
        if (bitmap != null) {
            //保存图片到sdCard
            File file = new File(imgPath);
            if (file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            FileOutputStream fout = null;
            try {
                fout = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //转换成功，写入sdCard
            if (fout != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
            }

            try {
                fout.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden, its cache cleared, JavaScript and the chrome client detached and
        // its child views removed; it is destroyed only when still attached to a parent, and super
        // runs last.
        mBridgeWebView.setVisibility(View.GONE);
        mBridgeWebView.clearCache(true);
        mBridgeWebView.getSettings().setJavaScriptEnabled(false);
        mBridgeWebView.setWebChromeClient(null);
        mBridgeWebView.removeAllViews();
        if (mBridgeWebView != null) {
            ViewGroup parent = (ViewGroup) mBridgeWebView.getParent();
            if (parent != null) {
                parent.removeView(mBridgeWebView);
                mBridgeWebView.destroy();
                mBridgeWebView = null;
            }
        }
        super.onDestroy();
    }

    public String uploadImgAndData(Context context, String file) {
        // Shows the shared progress dialog, posts the file uncached to the upload URL, and reports
        // through the submitPics Handler rather than through the return value.
        final UploadRequestLoader upload = new UploadRequestLoader(context);
        mProgressDialog.show();

        upload
                .file(new File(file))
                .listener(new LoaderInterface.StringResponseListener() {
                    @Override
                    public void onResponse(String response, long dataTime) {
                        mProgressDialog.dismiss();
                        try {

                            // A success reply must hold data.url; that url goes to the Handler as
                            // a PICNUM message, while a JSON parse failure counts as a failed
                            // upload.
                            JSONObject picObject = new JSONObject(response);
                            String picUrl = picObject.getJSONObject("data").getString("url");
                            Message message = new Message();
                            message.what = PICNUM;
                            Bundle bundle = new Bundle();
                            bundle.putString("url",picUrl);
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            uploadFailed();
                        }
                    }

                    @Override
                    public void onCache(String response, long dataTime) {

                    }

                    @Override
                    public void onError(FocusResponseError.CODE errorCode) {
                        // A loader error shows its code, closes the dialog and records the image
                        // as failed.
                        showToast("error" + errorCode);
                        mProgressDialog.dismiss();
                        uploadFailed();
                    }
                })
                .cache(false)
                .url(UrlUtils.uploadImages())
                .post()
                .exec();
        return PicUrl;
    }

    /*上传失败：回给页面code 0*/
    private void uploadFailed() {
        // The failure entry has code "0" and no url, so the Handler stores url as ""; nothing is
        // sent before submitPics has created the Handler.
        if (handler != null) {
            Message message = handler.obtainMessage(PICNUM);
            message.getData().putString("code", "0");
            handler.sendMessage(message);
        }
    }

    /*bytes转kb*/
    public static float bytes2kb(long bytes) {
        BigDecimal filesize = new BigDecimal(bytes);
        BigDecimal megabyte = new BigDecimal(1024 * 1024);
        filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
        BigDecimal kilobyte = new BigDecimal(1024);
        // Bytes are divided by 1024 and rounded up to two decimals: 1500 bytes is 1.46484375 KB,
        // returned as 1.47.
        return filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
                .floatValue();
    }
}

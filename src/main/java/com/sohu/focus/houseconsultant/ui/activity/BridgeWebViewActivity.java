/*
 * Hosts a JavaScript-bridge WebView that loads the URL passed in the intent, with an optional
 * title bar, and lets the page open native screens and pick an image for a file input. onCreate
 * adjusts the top margin and builds the views, then checkNetwork shows either the web view or a
 * no-network panel whose refresh button repeats the check. On success, loadData configures the
 * settings, copies the user's cookies, loads the URL and registers the bridge handlers. A file
 * chooser request stores the WebView callback and shows a camera/gallery dialog; permission
 * prompts and activity results then answer that callback, or cancelFilePathCallback answers it
 * with null.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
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
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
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
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.lib.chat.utils.PathUtil;
import com.sohu.focus.lib.chat.widget.BottomSelectionDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class BridgeWebViewActivity extends BaseActivity {

    public static final String TAG = "BridgeWebViewActivity";

    private static final String cropImage = "crop.jpg";

    /**
     * Request code for the camera intent; onActivityResult matches on it to save the captured
     * image and deliver its Uri.
     */
    private final int CAMERACCODE = 0x12;

    /**
     * Request code for the system gallery intent; onActivityResult matches on it to hand the
     * picked Uri to the pending callback.
     */
    private final int GALLERYCODE = 0x13;

    private final int GALLERY_CROP_REQUEST_CODE = 4;

    private final int CROPCODE = 3;

    private static final int PICNUM = 1;

    private static final int ALBUMNUM = 10;

    private BridgeWebView mBridgeWebView;

    private String url;

    /**
     * Target file for a camera capture, created in selectPicFromCamera and written to in
     * onActivityResult once the camera returns.
     */
    private File cameraFile;

    private SimpleProgressDialog mProgressDialog;

    private RelativeLayout mTitle;

    private LinearLayout mNoDataLayout;

    private TextView mClose;

    private TextView mRefresh;

    private BottomSelectionDialog mDialog;

    private View mTopLine;

    /**
     * Uri handed to takePicture: a file Uri below API 24, otherwise a content Uri from
     * FileProvider.
     */
    private Uri imageUri;
    /**
     * Pending single-Uri callback stored by the openFileChooser overloads; it is set to null after
     * one value is delivered.
     */
    public ValueCallback<Uri> mFilePathCallback;
    /**
     * Pending multi-Uri callback stored by onShowFileChooser; getBitmap, the gallery branch and
     * cancelFilePathCallback check it before mFilePathCallback, and it is cleared after one
     * delivery.
     */
    public ValueCallback<Uri[]> mFilePathsCallback;

    /**
     * Which picker the user chose: 1 for camera, 2 for gallery; onRequestPermissionsResult reads
     * it to decide what to open after request code 16 is granted.
     */
    int type = 0;
    private boolean hasTitle = false;

    private String rightUrl = "";

    /**
     * -1 means no right icon was passed, so the icon stays hidden in initView.
     */
    private int rightView = -1;// 右侧图标的资源ID


    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.bridge_web_view);
        mTitle = (RelativeLayout) findViewById(R.id.bridge_webview_title);
        // Read before the status-bar block because initMargin uses it to decide whether the title
        // bar or the top line gets the margin.
        hasTitle = getIntent().getBooleanExtra("title", false);
        if (StatusBarHelper.statusBarLightMode(this) != -1) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int headerColor = tintManager.setTranslucentStatus(R.color.white);
            // 状态栏透明时，留出状态栏的高度
            if (headerColor == 512) {
                // Pushes the top view down so page content does not sit under the now-translucent
                // status bar.
                initMargin();
            }
        }
        // initView must run before checkNetwork, since checkNetwork toggles mBridgeWebView and
        // mNoDataLayout and, via loadData, mTitle, all looked up here.
        initTitle();
        initView();
        checkNetwork();//检测网络状态
    }

    /**
     * 按状态栏高度（最多45）设置顶部边距
     */
    private void initMargin() {
        // Clamps the status bar height to 45 px: for example, 63 becomes 45, while 24 stays 24.
        int topMargin = CommonUtils.getStatusBarHeight(this);
        if (topMargin > 45) {
            topMargin = 45;
        }
        mTopLine = findViewById(R.id.top_line);
        LinearLayout.LayoutParams linearParams =  null;
        if(hasTitle){
            linearParams = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        }else {
            linearParams = (LinearLayout.LayoutParams) mTopLine.getLayoutParams();
        }
        // The same LayoutParams object is changed and then set back on its view, so the layout
        // pass picks up the new margin.
        linearParams.topMargin = topMargin;
        (hasTitle ? mTitle : mTopLine).setLayoutParams(linearParams);
    }

    @Override
    public void initTitleView() {
        super.initTitleView();
    }

    /**
     * Looks up the web view and the no-network panel, wires refresh and close, and, when a title
     * is requested, sets up the optional right icon and the back button.
     */
    public void initView() {
        mProgressDialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
        mBridgeWebView = (BridgeWebView) findViewById(R.id.bridge_web_view);

        mNoDataLayout = (LinearLayout) findViewById(R.id.webview_no_network);
        mRefresh = (TextView) findViewById(R.id.webview_refresh);
        mClose = (TextView) findViewById(R.id.webview_close);
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refresh repeats the whole check, so on success loadData runs again: the
                // settings, cookies and handlers are reapplied and the URL reloads.
                checkNetwork();//重新检测网络
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCurrent();
            }
        });

        if (hasTitle) {
            mTitle.setVisibility(View.VISIBLE);
            rightUrl = getIntent().getStringExtra("right_url");
            rightView = getIntent().getIntExtra("right_view_resource", -1);
            mTitleHelper.setRightVisibility(View.GONE);
            // Only a real resource id shows the icon; the default -1 leaves it hidden.
            if (rightView != -1) {// 设置右侧的icon
                mTitleHelper.setRightImageVisible(View.VISIBLE);
                mTitleHelper.setRightViewImageSrc(rightView);
            }
            if (!CommonUtils.isEmpty(rightUrl)) { // 设置跳转链接
                // Tapping the icon loads rightUrl inside the same web view and hides the icon;
                // going back through history with the left button shows it again.
                mTitleHelper.setRightByImageClickLisenter(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        mBridgeWebView.loadUrl(rightUrl);
                        mTitleHelper.setRightImageVisible(View.GONE);
                    }
                });
            }

            mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Back steps through web history first and only finishes the activity when
                    // there is no earlier page.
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
     * Called by checkNetwork only once a connection is found. It sets title visibility, configures
     * the web view, copies cookies for the URL, loads it and registers the named handlers that the
     * page's JavaScript can call.
     */
    public void loadData() {
        url = getIntent().getStringExtra("url");
        int needTitle = getIntent().getIntExtra("needTitle", 0);
        // The title is shown if either extra asks for it: needTitle == 1 or the boolean title
        // extra.
        if (needTitle == 1) {
            mTitle.setVisibility(View.VISIBLE);
        } else if (hasTitle) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }

        mBridgeWebView.setDefaultHandler(new DefaultHandler());
        BridgeWebClient bwc = new BridgeWebClient();
        // The chrome client routes page titles to the title bar and file-input requests to the
        // photo dialog.
        mBridgeWebView.setWebChromeClient(bwc);
        mBridgeWebView.getSettings().setJavaScriptEnabled(true);
        setting();

        //不使用缓存
        mBridgeWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Cookies are written before loadUrl so that the first request for the URL already carries
        // them.
        syncCookie(this, url);

        mBridgeWebView.loadUrl(url);

        mBridgeWebView.registerHandler("backToNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                finishCurrent();
            }
        });

        mBridgeWebView.registerHandler("showClueStore", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Intent intent = new Intent(BridgeWebViewActivity.this, PrecisePotentialClientActivity.class);
                startActivity(intent);
            }
        });

        mBridgeWebView.registerHandler("addUpdate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Intent intent = new Intent(BridgeWebViewActivity.this, PublishDynamicActivity.class);
                startActivity(intent);
            }
        });

        mBridgeWebView.registerHandler("recharge", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Intent intent = new Intent(BridgeWebViewActivity.this, RechargeActivity.class);
                startActivity(intent);
            }
        });

        mBridgeWebView.registerHandler("showUpdates", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                Intent intent = new Intent(BridgeWebViewActivity.this, MyDynamicActivity.class);
                startActivity(intent);
            }
        });

        mBridgeWebView.registerHandler("showPurchasedClues", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                // The purchased clues are a page of the main screen's client tab (mode 13).
                Intent intent = new Intent(BridgeWebViewActivity.this, MainActivity.class);
                // Sends mode 13 with an empty result object to the main screen's listener before
                // starting it.
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 13, MainActivity.class.toString());
                startActivity(intent);
            }
        });
        //显示我的线索
        mBridgeWebView.registerHandler("showPackagedClues", new BridgeHandler() {
            @Override
            public void handler(String s, final CallBackFunction callBackFunction) {
                // Same behavior as showPurchasedClues: it opens the main screen in mode 13.
                Intent intent = new Intent(BridgeWebViewActivity.this, MainActivity.class);
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 13, MainActivity.class.toString());
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the progress dialog from page start to page finish. Both steps check isFinishing so
     * the dialog is not touched while the activity is closing.
     */
    public class MyWebViewClient extends BridgeWebViewClient {
        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            if (!isFinishing()) {
                mProgressDialog.show();
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (!isFinishing())
                mProgressDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the progress dialog when the activity leaves the foreground but is not finishing.
        if (!isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Decides between the web view and the no-network panel and starts loading when a connection
     * exists.
     */
    public void checkNetwork() {
        //Android 6.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connect = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            Network[] allNetworks = connect.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            int result = 0;
            // On API 23+, every known network is checked; the first connected one shows the web
            // view, runs loadData and ends the loop. Each unconnected network before it adds 1 to
            // result.
            for (int i = 0; i < allNetworks.length; i++) {
                NetworkInfo net = connect.getNetworkInfo(allNetworks[i]);
                if (net != null && net.isConnected()) {
                    mBridgeWebView.setVisibility(View.VISIBLE);
                    mNoDataLayout.setVisibility(View.GONE);
                    loadData();
                    break;
                } else {
                    result += 1;
                }
            }
            // The panel shows only when no network was connected. With 3 networks and none
            // connected, result is 3 == 3; if the second one is connected, result stops at 1. An
            // empty array gives 0 == 0, so the panel shows.
            if (result == allNetworks.length) {
                mBridgeWebView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.VISIBLE);
            }
        }
        //Android 6.0以下
        else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            // Below API 23, only the Wi-Fi and mobile network types are checked.
            NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            Boolean isWifiConn = activeNetInfo.isConnected();
            NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            Boolean isMobileConn = mobileNetInfo != null && mobileNetInfo.isConnected();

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

    /**
     * Sets up the web view for page content: it fits wide pages to the screen width, allows DOM
     * storage and content Uris, allows file access while blocking file-URL cross access, enables
     * zoom and appends an app marker to the user agent.
     */
    public void setting() {
        mBridgeWebView.getSettings().setUseWideViewPort(true);
        mBridgeWebView.getSettings().setLoadWithOverviewMode(true);

        mBridgeWebView.getSettings().setAllowFileAccess(true);

        mBridgeWebView.getSettings().setDomStorageEnabled(true);

        mBridgeWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mBridgeWebView.getSettings().setLoadsImagesAutomatically(true);
        mBridgeWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mBridgeWebView.getSettings().setAllowContentAccess(true);
        mBridgeWebView.getSettings().setAppCacheEnabled(true);
        mBridgeWebView.getSettings().setUseWideViewPort(true);
        String ua = mBridgeWebView.getSettings().getUserAgentString();
        // The suffix is appended to the existing user agent string, so the default device and
        // browser details stay in place.
        mBridgeWebView.getSettings().setUserAgentString(ua+" FocusApp_Android_PropertyConsultant_2.4");

        mBridgeWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mBridgeWebView.requestFocus();
        // Starts at 100% scale instead of the WebView's default scale.
        mBridgeWebView.setInitialScale(100);
        mBridgeWebView.getSettings().setBlockNetworkImage(false);

        // 缩放
        mBridgeWebView.getSettings().setSupportZoom(true);
        mBridgeWebView.getSettings().setBuiltInZoomControls(true);
    }

    /**
     * Chrome client that mirrors the page title into the title bar and turns file-input requests
     * into the camera/gallery dialog.
     */
    public class BridgeWebClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            mTitleHelper.setCenterText(title);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            showTakePhoto();
            BridgeWebViewActivity.this.mFilePathsCallback = filePathCallback;
            return true;
        }

        /**
         * These overloads store the single-Uri callback. It is answered only when no multi-Uri
         * callback is pending.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            showTakePhoto();
            BridgeWebViewActivity.this.mFilePathCallback = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            showTakePhoto();
            BridgeWebViewActivity.this.mFilePathCallback = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            showTakePhoto();
            BridgeWebViewActivity.this.mFilePathCallback = uploadMsg;
        }

    }

    /**
     * Replaces all cookies in the WebView store with the user's stored cookies for url. The stored
     * string is split on '&', and each piece is set separately: "a=1&b=2" results in two setCookie
     * calls. Any exception, such as a null cookie string failing on split, is logged and the page
     * still loads.
     */
    private void syncCookie(Context context, String url) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Session and persistent cookies are both cleared first, so cookies from an earlier
            // login do not stay alongside the new ones.
            cookieManager.removeSessionCookie();//移除
            cookieManager.removeAllCookie();

            String cookies = AccountManger.getInstance().getUserCookies();
            String[] cookie = cookies.split("&");
            for (int i = 0; i < cookie.length; i++) {
                cookieManager.setCookie(url, cookie[i]);
            }

            CookieSyncManager.getInstance().sync();
            String newCookie = cookieManager.getCookie(url);
            if (newCookie != null) {
                LogUtils.d("Nat: webView.syncCookie.newCookie", "synced");
            }
        } catch (Exception e) {
            LogUtils.e("Nat: webView.syncCookie failed", e.toString());
        }
    }

    /**
     * Builds a new bottom dialog on each file request. The first choice goes to camera permission,
     * the second to storage permission. The cancel button and a dialog cancel both answer the
     * pending callback with null, so the page is not left waiting.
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

    /**
     * 拍照的部分代码
     */
    public void selectPicFromCamera() {
        // Creates a uniquely named "<millis>.jpg" in the app image directory, builds a shareable
        // Uri for it, and asks for camera permission before starting the camera. If permission is
        // refused, the pending callback gets null.
        PathUtil.getInstance().initDirs(null, "camera", this);

        cameraFile = new File(PathUtil.getInstance().getImagePath(), System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        try {
            cameraFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!PathUtil.getInstance().getImagePath().exists()) {
            LogUtils.i(TAG, PathUtil.getInstance().getImagePath().getPath() + "  not exist");
        } else {
            LogUtils.i(TAG, PathUtil.getInstance().getImagePath().getPath() + "  exist");
        }
        imageUri = Uri.fromFile(cameraFile);
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(this, "com.sohu.focus.houseconsultant.fileProvider", cameraFile);
        }
        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.CAMERA, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                takePicture(BridgeWebViewActivity.this, imageUri, CAMERACCODE);
            }

            @Override
            public void cancel() {
                cancelFilePathCallback();
            }
        });
    }

    /**
     * 系统相册
     */
    public void selectPicFromIntent() {
        // Opens the system picker: ACTION_GET_CONTENT filtered to images below API 19, and the
        // MediaStore image picker otherwise. If no activity can handle the intent, the in-app
        // album is used instead.
        Intent intent;
        try {
            if (Build.VERSION.SDK_INT < 19) {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");

            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            }
            startActivityForResult(intent, GALLERYCODE);
        } catch (Exception e) {
            LogUtils.e(TAG, "系统相册出错!!使用自定义相册");
            selectPicFromLocal();
        }
    }

    /**
     * 自定义相册图片选择
     */
    public void selectPicFromLocal() {
        // Starts the in-app album with a limit of 1 and an empty preselected list, under request
        // code ALBUMNUM.
        try {
            Intent localDataIntent = new Intent(mContext, ShowPersonalDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("extNum", 1);
            bundle.putStringArrayList("intent_img_list", new ArrayList<String>());
            localDataIntent.putExtra("data", bundle);
            startActivityForResult(localDataIntent, ALBUMNUM);
        } catch (Exception e) {
            LogUtils.e(TAG, "自定义相册出错！！  msg>>> " + e.getMessage());
            showToast("无法进入相册！！！");
        }
    }

    /**
     * Delivers one Uri to whichever callback is pending. On API 18+ the array callback is used as
     * a one-element array; otherwise the single-Uri callback is used. Each callback is set to null
     * after use, so it receives only one value.
     */
    private void getBitmap(Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && mFilePathsCallback != null) {
            LogUtils.i(uri.toString());
            Uri[] results = new Uri[]{uri};
            mFilePathsCallback.onReceiveValue(results);
            mFilePathsCallback = null;
        } else if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uri);
            mFilePathCallback = null;
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (mFilePathsCallback == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            // If both ClipData and a data string are present, only the single data-string Uri is
            // delivered.
            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }
        mFilePathsCallback.onReceiveValue(results);
        mFilePathsCallback = null;
        return;

    }

    /**
     * 拍照的部分代码
     */
    public void takePicture(Activity activity, Uri imageUri,
                            int requestCode) {
        // Grants read access to the target Uri on API 24+, so the camera app can open the content
        // Uri.
        Intent intentCamera = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        /** 使用系统照相机 **/
        intentCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // With a null activity, nothing is started and the pending callback remains unanswered.
        if (activity != null) {
            activity.startActivityForResult(intentCamera, requestCode);
        }
    }

    /**
     * =****************************************************************=
     * ======================== android 动态权限请求==================================
     * =****************************************************************=
     **/

    private void checkCameraPermission() {
        // Sets the camera mode first so a later permission result with code 16 reopens the camera.
        // Storage permission is requested here, and selectPicFromCamera then asks for camera
        // permission.
        type = 1;
        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                selectPicFromCamera();
            }

            @Override
            public void cancel() {
                showToast("获取牌照权限失败，请前往获取");
                LogUtils.i("摄像头授权失败！");
                cancelFilePathCallback();
            }
        });
    }

    private void checkReadStorage() {
        // Sets the gallery mode so a later permission result with code 16 opens the gallery
        // picker.
        type = 2;
        PermissionUtils.showCheckPermissionDialog(this, Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionUtils.PermissionSuccessListener() {
            @Override
            public void success() {
                LogUtils.i("内存读取权限获取成功");
                selectPicFromIntent();
            }

            @Override
            public void cancel() {
                LogUtils.i("内存读取授权失败！退出页面~");
                cancelFilePathCallback();

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The capture is accepted only when the result is OK, the prepared file exists and the
            // returned extras hold a "data" bitmap. That bitmap is written into cameraFile and the
            // file Uri is delivered; any other outcome cancels the callback.
            case CAMERACCODE: {
                LogUtils.i("CAMERACCODE: //拍照");
                if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
                    if (data != null && data.getExtras().containsKey("data")) {
                        Bitmap bm = (Bitmap) data.getExtras().get("data");
                        saveBitmapToSdCard(bm, cameraFile.getPath());
                        getBitmap(Uri.fromFile(cameraFile));
                    } else {
                        cancelFilePathCallback();
                    }
                } else {
                    cancelFilePathCallback();
                }
                break;
            }
            case GALLERYCODE: {
                LogUtils.i("GALLERYCODE: //选择相册的");
                // A picked image requires both a result intent and a data Uri. The array callback
                // goes through onActivityResultAboveL, the single callback gets the Uri directly,
                // and a missing Uri cancels.
                if (data != null) {
                    Uri selectedImage = data.getData();
                    if (selectedImage != null) {
                        Uri filePath = data == null ? null : data.getData();
                        if (null != mFilePathsCallback) {
                            onActivityResultAboveL(requestCode, resultCode, data);
                        } else if (mFilePathCallback != null) {
                            mFilePathCallback.onReceiveValue(filePath);
                            mFilePathCallback = null;
                        }
                    } else {
                        System.out.println("照片没有取到");
                        cancelFilePathCallback();
                    }
                } else {
                    cancelFilePathCallback();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Answers the pending callback with null to report that nothing was chosen, and clears it. The
     * array callback takes priority over the single one, matching the order used elsewhere.
     */
    private void cancelFilePathCallback() {
        // 取消的情况也需要处理
        if (mFilePathsCallback != null) {
            mFilePathsCallback.onReceiveValue(null);
            mFilePathsCallback = null;
        } else if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the dialog and back-navigation cases so the system does not also handle
        // the key; other keys go to the superclass.
        boolean consumed = true;
        // An open photo dialog is closed first, before the key is used for web-history back.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mBridgeWebView.canGoBack()) {
                mBridgeWebView.goBack();
                mTitleHelper.setRightImageVisible(View.VISIBLE);
            } else {
                finish();
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Empty grant results, as from an interrupted request, are treated as a denial and cancel
        // the pending callback.
        if (grantResults == null || grantResults.length == 0) {
            showToast("获取拍照权限失败，请前往设置");
            cancelFilePathCallback();
            return;
        }
        switch (requestCode) {
            // Code 17 is treated as the camera request: granting it opens the camera flow.
            case 17:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectPicFromCamera();
                } else {
                    showToast("获取拍照权限失败，请前往设置");
                    cancelFilePathCallback();
                }
                break;
            case 16:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Code 16 opens the picker chosen in the dialog: type 2 opens the gallery, and
                    // anything else opens the camera.
                    if (type == 2)
                        selectPicFromIntent();
                    else
                        selectPicFromCamera();
                } else {
                    showToast("获取读取权限失败，请前往设置");
                    cancelFilePathCallback();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    // 保存图片
    public static void saveBitmapToSdCard(Bitmap bitmap, String imgPath) {
        // Writes bitmap to imgPath as JPEG at quality 80, replacing the file's contents. A null
        // bitmap or a path that cannot be opened returns without writing.
        if (bitmap == null) {
            return;
        }
        FileOutputStream fout = null;

        File f = new File(imgPath);
        if (f.exists()) {

            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            // FileOutputStream truncates an existing file, so the new JPEG replaces whatever was
            // there.
            fout = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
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

    @Override
    protected void onDestroy() {
        // Tear-down order: hide the web view, clear its cache, turn off JavaScript, drop the
        // chrome client and child views, then detach it from its parent before destroy().
        mProgressDialog.dismiss();
        mBridgeWebView.setVisibility(View.GONE);
        //清除数据
        mBridgeWebView.clearCache(true);
        //取消使用JavaScript支持
        mBridgeWebView.getSettings().setJavaScriptEnabled(false);
        //删除WebView回调Chrome客户端
        mBridgeWebView.setWebChromeClient(null);
        //移除所有的子View
        mBridgeWebView.removeAllViews();
        //判断当前BridgeWebView父视图不为空
        if (mBridgeWebView != null && mBridgeWebView.getParent() != null) {
            //从父视图中移除
            ((ViewGroup) mBridgeWebView.getParent()).removeView(mBridgeWebView);
            //销毁WebView
            mBridgeWebView.destroy();
            // The field is cleared so nothing uses the destroyed web view after this point.
            mBridgeWebView = null;
        }
        super.onDestroy();
    }

}

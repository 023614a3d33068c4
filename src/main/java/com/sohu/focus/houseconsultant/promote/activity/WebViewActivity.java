/*
 * Shows a web page whose URL comes from the launching intent, with a title bar, a no-network panel
 * and a progress dialog. onCreate fits the layout to the status bar. initView then configures the
 * WebView, copies the account's cookies into the cookie store and reads the optional intercept
 * extras, and checkNetwork either calls loadData or shows the offline panel. loadData installs the
 * clients that route each navigation: a URL containing the intercept string goes to deadIntercept,
 * a "/backtoapp" URL closes the screen, and any other URL loads in place. The close button, the
 * title's left button when there is no history, the "/backtoapp" link and both finishing branches
 * of deadIntercept all send the same two notifyOnBind calls before finishCurrent.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.mine.fragment.MineFragment;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.fragment.HomeInfoFragment;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;

import java.io.File;

public class WebViewActivity extends BaseActivity {
    private static final String TAG = "WebViewActiviry";
    /**
     * Activity class loaded by name from the "className" extra; it stays null when the extra is
     * empty or the lookup fails, and then deadIntercept can only finish for type 2560.
     */
    private Class<?> clazz = null;
    private SimpleProgressDialog dialog;
    private String url;
    private WebView mWebview;
    private LinearLayout mNoNetworkLayout;
    /**
     * Holds the "interceptUrl" extra once initView runs; isIntercept is set only when
     * CommonUtils.isEmpty rejects it, so shouldOverrideUrlLoading tests it only in intercept mode.
     */
    private String mInterceptUrl = "";
    private boolean isIntercept = false;
    private String webUrl;
    private String msg;
    private TextView mRefresh, mClose, mTitleLeft, mTitleCenter;
    /**
     * Read from the "type" extra with -1 as the default; only the value 2560 is checked, in
     * deadIntercept.
     */
    private int type = -1;
    private String className;
    private RelativeLayout mTitle;
    private View mTopLine;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.clew_pool);
        mTitle = (RelativeLayout) findViewById(R.id.clew_title);
        int limitHeight = -1;
        // With limitHeight at -1, the translucent status bar is tried only when statusBarLightMode
        // returns another value, and the top line is shifted only when setTranslucentStatus
        // returns 512.
        if (StatusBarHelper.statusBarLightMode(this) != limitHeight) {
            if (new SystemStatusManager(this).setTranslucentStatus(R.color.white) == 512) {
                initMargin();
            }
        }
        // Runs after mTitle is found, because initView hides the title bar for URLs that ask for
        // no navigation bar.
        initView();
    }

    /**
     * Pushes the line under the title down by the status-bar height, capped at 45, so a reported
     * 60 becomes 45 while 24 stays 24. The cast requires top_line to sit in a LinearLayout.
     */
    private void initMargin() {
        int barHeight = CommonUtils.getStatusBarHeight(this);
        int limitHeight = 45;
        if(barHeight>limitHeight){
            barHeight = 45;
        }
        mTopLine = findViewById(R.id.top_line);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)mTopLine.getLayoutParams();
        layoutParam.topMargin=barHeight;
        mTopLine.setLayoutParams(layoutParam);
    }
    /**
     * Applies the same capped margin to the WebView itself when the title bar is hidden; it must
     * run after initView has found mWebview.
     */
    private void initNoTitleMargin() {
        int barHeight = CommonUtils.getStatusBarHeight(this);
        int limitHeight = 45;
        if(barHeight>limitHeight){
            barHeight = 45;
        }
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)mWebview.getLayoutParams();
        layoutParam.topMargin=barHeight;
        mWebview.setLayoutParams(layoutParam);
    }
    public void initView() {
        dialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
        mWebview = (WebView) findViewById(R.id.clew_pool_webview);
        mNoNetworkLayout = (LinearLayout) findViewById(R.id.webview_no_network);
        mRefresh = (TextView) findViewById(R.id.webview_refresh);
        mClose = (TextView) findViewById(R.id.webview_close);
        mTitleLeft = (TextView) findViewById(R.id.title_left);
        mTitleCenter = (TextView) findViewById(R.id.title_center);
        // The "url" extra is required, because a missing extra leaves url null and the contains
        // call below throws.
        url = this.getIntent().getStringExtra("url");
        if ((url.contains("appnavigationbar=no"))) {
            mTitle.setVisibility(View.GONE);
            initNoTitleMargin();
        } else {
            mTitle.setVisibility(View.VISIBLE);
        }
        mRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetwork();
            }
        });
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes regardless of page history, after the same two notifications that the
                // other closing paths send.
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 202, MineFragment.class.toString());
                AppApplication.getInstance().notifyOnBind(new BindReslut(), 201, HomeInfoFragment.class.toString());
                finishCurrent();
            }
        });
        // Strips the marker before the URL is used for cookies and loading, so
        // "a.html?appnavigationbar=no" becomes "a.html?".
        url = url.replace("appnavigationbar=no","");
        WebSettings settings = mWebview.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        settings.setAllowFileAccess(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        boolean canSet = true;
        settings.setAllowFileAccessFromFileURLs(canSet); // {url:'file:///android_asset/login.html'} 可以在页面中通过ajax访问assets中的文件
        settings.setAllowContentAccess(canSet);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        // Appends the app tag to the WebView's default user agent, which keeps the stock string
        // and adds a marker that pages can match.
        String ua = mWebview.getSettings().getUserAgentString();
        ua = ua + " FocusApp_Android_PropertyConsultant_2.4";
        settings.setUserAgentString(ua);
        settings.setPluginState(WebSettings.PluginState.ON);
        mWebview.requestFocus();
        mWebview.setInitialScale(100);
        settings.setBlockNetworkImage(false);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        // Together with the cache sweep below, LOAD_NO_CACHE makes every load fetch its content
        // from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Passing the current time as the cutoff makes clearCacheFolder delete every entry in the
        // cache directory modified before this moment.
        clearCacheFolder(getCacheDir(), System.currentTimeMillis());
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Steps back through page history first; only with no history does it notify and
                // close.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                } else {
                    AppApplication.getInstance().notifyOnBind(new BindReslut(), 202, MineFragment.class.toString());
                    AppApplication.getInstance().notifyOnBind(new BindReslut(), 201, HomeInfoFragment.class.toString());
                    finishCurrent();
                }
            }
        });
        // Sets the cookies for the stripped URL, so they apply to the page that is about to load.
        syncCookie(this, url);
        mInterceptUrl = this.getIntent().getStringExtra("interceptUrl");
        // Intercept mode needs a non-empty "interceptUrl" extra; "className" and "type" are read
        // only in that case.
        if (!CommonUtils.isEmpty(mInterceptUrl)) {
            isIntercept = true;
            className = this.getIntent().getStringExtra("className");
            type = this.getIntent().getIntExtra("type", -1);
            if (!CommonUtil.isEmpty(className)) {
                try {
                    // A failed lookup only prints the stack trace and leaves clazz null.
                    clazz = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Loading waits for checkNetwork, which calls loadData only when a connection is up.
        checkNetwork();
    }

    /**
     * On API 23 and later it scans every network and loads on the first connected one. count
     * equals networks.length only when none is connected: two disconnected networks give 2 == 2
     * and the offline panel shows, an empty array gives 0 == 0 with the same result, and a break
     * on a connected network keeps count below the length. Older versions check only the Wi-Fi and
     * mobile types. The refresh button calls it again to retry.
     */
    public void checkNetwork() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            int count = 0;
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                if (networkInfo != null && networkInfo.isConnected()) {
                    mWebview.setVisibility(View.VISIBLE);
                    mNoNetworkLayout.setVisibility(View.GONE);
                    loadData();
                    break;
                } else {
                    count++;
                }
            }
            if (count == networks.length) {
                mTitleCenter.setText("无网络");
                mWebview.setVisibility(View.GONE);
                mNoNetworkLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService
                    (Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // devices without wifi or mobile radio return no info for that type
            Boolean wifi = wifiInfo != null && wifiInfo.isConnected();
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager
                    .TYPE_MOBILE);
            Boolean mobile = mobileInfo != null && mobileInfo.isConnected();
            if (wifi || mobile) {
                mWebview.setVisibility(View.VISIBLE);
                mNoNetworkLayout.setVisibility(View.GONE);
                loadData();
            } else {
                mTitleCenter.setText("无网络");
                mWebview.setVisibility(View.GONE);
                mNoNetworkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Replaces the whole cookie store with the account's cookies. Existing session and persistent
     * cookies are removed, then the stored string is split on "&" and each piece is set for url,
     * so "a=1&b=2" sets "a=1" and "b=2". Any exception, such as split on a null string, is only
     * logged, and the page still loads.
     */
    private void syncCookie(Context context, String url) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();

            String mSmsCookies = AccountManger.getInstance().getUserCookies();
            String[] tmp = mSmsCookies.split("&");
            for (int i = 0; i < tmp.length; i++) {
                cookieManager.setCookie(url, tmp[i]);
            }

            CookieSyncManager.getInstance().sync();

            // Reads the cookie back only to log whether anything was stored for url.
            String newCookie = cookieManager.getCookie(url);
            if (newCookie != null) {
                LogUtils.d("Nat: webView.syncCookie.newCookie", "cookie set");
            }
        } catch (Exception e) {
            LogUtils.e("Nat: webView.syncCookie failed", e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the dialog when the activity pauses without finishing; onDestroy dismisses it
        // on the finishing path.
        if (!isFinishing()) {
            dialog.dismiss();
        }
    }

    /**
     * Each call installs a new pair of clients, so a retry through checkNetwork replaces the old
     * ones rather than adding to them.
     */
    public void loadData() {
        VdsAgent.loadUrl(mWebview, url);
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The method always returns true, so the WebView never follows a link by itself:
                // every URL is either consumed here or loaded again through VdsAgent.loadUrl. In
                // intercept mode the "/backtoapp" check does not apply, and a matching URL is kept
                // in webUrl for deadIntercept.
                if (isIntercept) {
                    if (url.contains(mInterceptUrl)) {
                        webUrl = url;
                        deadIntercept();
                    } else {
                        VdsAgent.loadUrl(view, url);
                    }
                } else {
                    if (url.contains("/backtoapp")) {
                        AppApplication.getInstance().notifyOnBind(new BindReslut(), 202, MineFragment.class.toString());
                        AppApplication.getInstance().notifyOnBind(new BindReslut(), 201, HomeInfoFragment.class.toString());
                        finishCurrent();
                    } else {
                        VdsAgent.loadUrl(view, url);
                    }
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of going on with it.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The isFinishing checks keep the dialog from being shown or dismissed once the
                // activity is finishing; each page shows it on start and hides it on finish.
                if (!isFinishing()) {
                    VdsAgent.showDialog(dialog);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String
                    host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        });

        VdsAgent.setWebChromeClient(mWebview, new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A page titled exactly "frontend" leaves the centre title empty, and any other
                // title is shown as it is, replacing the no-network text.
                String titleCenter = "frontend";
                if (title.equals(titleCenter)) {
                    mTitleCenter.setText("");
                } else {
                    mTitleCenter.setText(title);
                }
            }
        });
    }

    /**
     * Deletes, depth first, every file and directory under dir whose last-modified time is below
     * numDays, which is compared directly as a millisecond timestamp. Children go first, so a
     * directory can then be deleted. The count includes successes at every depth: a folder holding
     * two old files counts 3 when all three deletes work. A null or non-directory dir returns 0,
     * and an exception ends the scan and returns the count so far.
     */
    private int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * Type 2560 shows the URL's "msg" query value as a toast and closes, so "...?msg=done" toasts
     * "done". Otherwise, when clazz was loaded, it opens that activity and closes. With neither,
     * the intercepted URL is dropped and the page stays, since shouldOverrideUrlLoading already
     * returned true.
     */
    public void deadIntercept() {
        if (type == 2560) {
            Uri uri = Uri.parse(webUrl);
            msg = uri.getQueryParameter("msg");
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            AppApplication.getInstance().notifyOnBind(new BindReslut(), 202, MineFragment.class.toString());
            AppApplication.getInstance().notifyOnBind(new BindReslut(), 201, HomeInfoFragment.class.toString());
            finishCurrent();
        } else if (clazz != null) {
            AppApplication.getInstance().notifyOnBind(new BindReslut(), 202, MineFragment.class.toString());
            AppApplication.getInstance().notifyOnBind(new BindReslut(), 201, HomeInfoFragment.class.toString());
            Intent intent = new Intent();
            intent.setClass(this, clazz);
            startActivity(intent);
            finishCurrent();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the page history first; with no history it falls through to the
        // default handling, which skips the notifyOnBind calls that the buttons make.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before super.onDestroy so that it does not outlive the window.
        dialog.dismiss();
        super.onDestroy();

        // Clears the disk cache and the session cookies, then detaches both clients and turns off
        // JavaScript before destroy, so that no page callback reaches this activity once it is
        // gone.
        mWebview.clearCache(true);
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

        VdsAgent.setWebChromeClient(mWebview, null);
        mWebview.setWebViewClient(null);
        mWebview.getSettings().setJavaScriptEnabled(false);
        mWebview.removeAllViews();
        mWebview.destroy();
    }
}

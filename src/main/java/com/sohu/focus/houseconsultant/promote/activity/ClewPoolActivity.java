/*
 * Shows the current user's lead pool web page, loaded by uid, in a WebView and hands two kinds of
 * link from it to native code. Links containing ADD_CLIENT_URL open the customer-add screen,
 * prefilled from the query string. Links containing CLUE_CALL_PHONE start the call flow: fetch the
 * clue's 400 number, check the CALL_PHONE permission, confirm in a dialog, then update the clue
 * status and dial only if that update succeeds. Any other link loads in the same WebView.
 * Returning from the add screen reloads the page. The lifecycle overrides pause, resume and
 * finally dismantle the WebView.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.clue.mode.Phone400Model;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.ui.activity.CustomerAddUpdateDeleteActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.File;

/**
 * Purpose :  线索池的页面
 */
public class ClewPoolActivity extends BaseActivity {

    private static final String TAG = "ClewPoolActivity";
    private WebView mWebview;
    private TextView mTitleLeft;
    private TextView mTitleCenter;
    private SimpleProgressDialog dialog;
    private RelativeLayout mTitle;
    /**
     * onActivityResult compares against the literal 11, which equals this value.
     */
    private static final int CLEW_POOL_REQUEST = 11;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.clew_pool);

        // The title is pushed below the status bar only when light status-bar mode is available
        // and setTranslucentStatus returns 512.
        if (-1 != StatusBarHelper.statusBarLightMode(this)) {
            SystemStatusManager tintManager = new SystemStatusManager(this);
            int color = tintManager.setTranslucentStatus(R.color.white);
            if (color == 512) {
                initMargin();
            }
        }
        initView();
    }

    //动态设置整体mTitle的marginTop的高度
    private void initMargin() {
        int statusHeight = CommonUtils.getStatusBarHeight(this);
        // Caps the margin at 45 pixels whatever the reported status-bar height is.
        if(statusHeight > 45){
            statusHeight = 45;
        }
        mTitle = (RelativeLayout) findViewById(R.id.clew_title);
        // The cast requires clew_title's parent to be a LinearLayout; any other parent type throws
        // ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTitle.getLayoutParams();
        params.topMargin = statusHeight;
        mTitle.setLayoutParams(params);
    }

    /**
     * 初始化页面 Describe：
     */
    public void initView() {
        dialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
        mWebview = (WebView) findViewById(R.id.clew_pool_webview);
        mTitleLeft = (TextView) findViewById(R.id.title_left);
        mTitleCenter = (TextView) findViewById(R.id.title_center);
        WebSettings settings = mWebview.getSettings();
        settings.setJavaScriptEnabled(true);//设置能够解析Javascript，【这个很重要】，高版本中在加载带js页面时必须设置该值为true

        settings.setUseWideViewPort(true); // 页面设置为宽页面,可以缩放
        settings.setLoadWithOverviewMode(true); //能够将内容缩小以适应屏幕
        settings.setAllowFileAccess(true); // 设置可以访问文件
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        mWebview.requestFocus();
        mWebview.setInitialScale(100);
        settings.setBlockNetworkImage(false);
        settings.setSupportZoom(true); //设置支持缩放
        settings.setBuiltInZoomControls(true); //设置出现缩放工具
        //不使用缓存，只从网络获取数据.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The cache cutoff is the current time, so every cache file last modified before this
        // moment is deleted. Directories are removed only if they end up empty.
        clearCacheFolder(getCacheDir(), System.currentTimeMillis());
        //监控title栏左侧上点击事件
        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //如果可以返回
                if (mWebview.canGoBack()) {
                    //执行返回方法
                    mWebview.goBack();
                } else {
                    finishCurrent();
                }
            }
        });

        //加载页面
        loadData();
    }

    /**
     * Describe：用webView加载网页
     */
    public void loadData() {
        final String url = UrlManager.CLUS_CLEW_POOL + AccountManger.getInstance().getUid();
        VdsAgent.loadUrl(mWebview, UrlManager.CLUS_CLEW_POOL + AccountManger.getInstance().getUid());
        mWebview.setWebViewClient(new WebViewClient() {
            /**
             * 一个页面的加载可能会调用多个shouldOverrideUrlLoading()方法，所以应该只在它们是链接跳转的时候才在shouldOverrideUrlLoading()方法中处理
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by substring and the add-client check runs first. Returning true for
                // every URL means the WebView never navigates by itself; other URLs are reloaded
                // explicitly.
                if(url.contains(UrlManager.ADD_CLIENT_URL)){
                    dealAddclientUrl(url);
                }else if(url.contains(UrlManager.CLUE_CALL_PHONE)){
                    dealCallPhone(url);
                }else {
                    VdsAgent.loadUrl(view, url);// 在当前的webview中跳转到新的url
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with any certificate error is not loaded.
                handler.cancel();
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

        });
        WebChromeClient wbc = new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A page titled "frontend" gets a fixed label; any other title is shown as it is.
                if(title.equals("frontend")){
                    mTitleCenter.setText("天玑客户");
                }else {
                    mTitleCenter.setText(title);
                }
            }
        };
        VdsAgent.setWebChromeClient(mWebview, wbc);//为了获取title
    }

    //处理立即添加的情况
    public void dealAddclientUrl(String url) {
        Intent mIntent = new Intent(this,CustomerAddUpdateDeleteActivity.class);
        // The add screen receives the caller's class name, mode 1, source 1, and name, phone and
        // clue id taken from the "name", "tel" and "clueid" query parameters. A missing parameter
        // gives a null extra.
        mIntent.putExtra("className",getClass().getName().toString());
        mIntent.putExtra("mode", 1);
        mIntent.putExtra("source",1);
        mIntent.putExtra("name", Uri.parse(url).getQueryParameter("name"));
        mIntent.putExtra("phone", Uri.parse(url).getQueryParameter("tel"));
        mIntent.putExtra("clueId", Uri.parse(url).getQueryParameter("clueid"));
        // The result comes back through onActivityResult, which reloads the pool page.
        startActivityForResult(mIntent, CLEW_POOL_REQUEST);
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause exists only from API 11, hence the check; onResume mirrors it.
        if (Build.VERSION.SDK_INT >= 11) {
            mWebview.onPause();
        }
        mWebview.pauseTimers(); //小心这个！！！暂停整个 WebView 所有布局、解析、JS。
        mWebview.clearCache(true);//这个api不仅清除缓存中的资源文件，还有缓存网页的内容。
    }

    /**
     * Describe： 处理打电话的操作
     */
    public void dealCallPhone(String url) {
        // The same clueid is used for the 400-number lookup and later for the status update in
        // call.
        String mPhoneId = Uri.parse(url).getQueryParameter("clueid");
        load400(mPhoneId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mWebview.clearCache(true);
        // Session cookies are removed after a cookie sync. The clients are then detached and
        // JavaScript turned off, and the view is removed from its parent before destroy, so no
        // callback reaches this finished activity.
        CookieSyncManager.createInstance(this);  //Create a singleton CookieSyncManager within a context
        CookieSyncManager.getInstance().startSync(); // sync the cookie manager 同步
        CookieManager.getInstance().removeSessionCookie(); // 移除   
        VdsAgent.setWebChromeClient(mWebview, null);
        mWebview.setWebViewClient(null);
        mWebview.getSettings().setJavaScriptEnabled(false);
        if (mWebview.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
        }
        mWebview.destroy();
    }

    @TargetApi(11)
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= 11) {
            mWebview.onResume();
        }
        // resumeTimers undoes the pauseTimers call in onPause.
        mWebview.resumeTimers();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; the activity handles the key only when there
        // is no history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 根据文件的最后修改时间进行判断
     */
    private int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    } // end if
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        } // end if
                    } // end if
                } // end for
            } // end try
            catch (Exception e) {
                e.printStackTrace();
            } // end catch
        } // end if
        return deletedFiles;
    }

//------------------------------------------------打电话部分------------------------------------------------------

    private String mPhoneNum;
    //得到400电话
    private void load400(String mPhoneId) {
        new Request<Phone400Model>(this).url(ParamManage.getPhone400(mPhoneId)).clazz(Phone400Model.class).listener(new ResponseListener<Phone400Model>() {
            @Override
            public void loadFromCache(Phone400Model cacheResponse, long dataTime) {
            }

            @Override
            public void loadFinish(final Phone400Model response, long dataTime) {
                // Only code 200 continues. A non-200 response shows the server message, while a
                // null response and loadError do nothing.
                if (null != response && response.getCode() == 200) {
                    mPhoneNum = response.getData().getPhone400();
                    // The last part after "-" is treated as an extension. For "1000-22", index is
                    // 1, so the dialog asks the user to dial 22 by hand and the call goes to
                    // "1000". For "1-2-3", index is 2: it dials "1" and shows "3". A number
                    // without "-" gives index 0 and is dialed whole.
                    final String[] phoneNum = mPhoneNum.split("-");

                    final int index = phoneNum.length - 1;
                    if (index > 0) {
                        PermissionUtils.showCheckPermissionDialog(ClewPoolActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                            @Override
                            public void success() {
                                showDialog("电话拨通后，请您手动拨打分机号" + phoneNum[index], "呼叫", "取消", new View.OnClickListener() {
                                    @Instrumented
                                    @Override
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        call(phoneNum[0], mPhoneId);
                                    }
                                });
                            }
                        });
                    } else {
                        PermissionUtils.showCheckPermissionDialog(ClewPoolActivity.this, Manifest.permission.CALL_PHONE, new PermissionUtils.PermissionSuccessListener() {
                            @Override
                            public void success() {
                                showDialog("" + mPhoneNum, "呼叫", "取消", new View.OnClickListener() {
                                    @Instrumented
                                    @Override
                                    public void onClick(View v) {
                                        VdsAgent.onClick(this, v);
                                        call(mPhoneNum, mPhoneId);
                                    }
                                });
                            }
                        });
                    }
                } else if (response != null) {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).exec();
    }

    //拨号
    private void showDialog(String callTxt, String confirmTxt, String cancelTxt, View.OnClickListener confirmListener) {
        AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(ClewPoolActivity.this)
                .content(callTxt).cancelText(cancelTxt).cancelTextColor(ContextCompat.getColor(this, R.color.text_new_gray))
                .confirmText(confirmTxt).confirmTextColor(ContextCompat.getColor(this, R.color.text_new_red))
                .confirmListener(confirmListener).cancelable(false).create();
        FragmentManager manager = getSupportFragmentManager();
        VdsAgent.showDialogFragment(dialog,manager,TAG);
    }

    /**
     * The clue status is updated on the server first. The phone is dialed only if that update
     * returns code 200; otherwise, and on a network error, a failure toast is shown. ACTION_CALL
     * relies on the CALL_PHONE permission checked in load400.
     */
    private void call(String phoneCall, String clueId) {
        new Request<BaseResponse>(this).url(ParamManage.getModifyClusStatus(clueId)).cache(false).clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFromCache(BaseResponse cacheResponse, long dataTime) {
            }

            @Override
            public void loadFinish(BaseResponse response, long dataTime) {
                if (response != null && response.getCode() == 200) {
                    Intent mIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", phoneCall, null));
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);
                } else {
                    VdsAgent.showToast(Toast.makeText(ClewPoolActivity.this, "更新状态失败", Toast.LENGTH_SHORT));
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
                VdsAgent.showToast(Toast.makeText(ClewPoolActivity.this, "更新状态失败", Toast.LENGTH_SHORT));
            }
        }).exec();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pool page is reloaded whatever resultCode the add screen returns.
        if(requestCode == 11){
            final String url = UrlManager.CLUS_CLEW_POOL + AccountManger.getInstance().getUid();
            VdsAgent.loadUrl(mWebview, url);
        }
    }
}

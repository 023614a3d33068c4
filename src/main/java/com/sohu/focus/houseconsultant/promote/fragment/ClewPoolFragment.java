/*
 * Shows the signed-in user's lead pool web page in a WebView and bridges a few of its links to
 * native screens. The start URL is UrlManager.CLUS_CLEW_POOL followed by the account uid. The
 * WebViewClient catches add-client links, which open CustomerAddUpdateDeleteActivity with the
 * lead's name, phone and id. It also catches call links, which fetch a 400 number, ask for the
 * call permission and a confirmation, mark the lead's status on the server, and only then dial.
 * Page titles switch a native title bar on and off. The title's left button and the back key step
 * back through WebView history. initView must run, from onActivityCreated, before the lifecycle
 * and click handlers, since they all use the views it looks up.
 */
package com.sohu.focus.houseconsultant.promote.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.sohu.focus.houseconsultant.ui.base.BaseFragment;
import com.sohu.focus.houseconsultant.ui.fragment.home.ClientFragment;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.PermissionUtils;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;
import com.sohu.focus.houseconsultant.widget.dialog.AdvisorCommonDialog;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.File;

/**
 * 描述：推广线索池
 */

public class ClewPoolFragment extends BaseFragment {
    /**
     * These three constants are matched exactly against the page title in onReceivedTitle and are
     * then copied into the native title bar.
     */
    private final String CLUS_GIVE_UP = "请选择放弃原因";
    private final String CLUS_MSG = "备注";
    private final String CLUS_HISTORY = "行为轨迹";
    private static final String TAG = "ClewPoolFragment";

    /**
     * Assigned in initView. onPause, onResume, onDestroy and onKeyDown use it directly, so they
     * rely on onActivityCreated having run first.
     */
    private WebView mWebview;

    //电话拨打弹框信息源
    private String mPhoneNum;


    private RelativeLayout mTitleLayout;
    private TextView mTitleCenter;
    private TextView mTitleLeft;
    private SimpleProgressDialog dialog;

    public static ClewPoolFragment newInstance() {


        ClewPoolFragment fragment = new ClewPoolFragment();
        return fragment;
    }

    public ClewPoolFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clew_pool, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    public void initView(){
        dialog=new SimpleProgressDialog(baseActivity,R.style.myProgressdialog);
        mWebview = (WebView) getView().findViewById(R.id.clew_pool_webview);
        mTitleLayout = (RelativeLayout) getView().findViewById(R.id.clew_title);
        mTitleLeft = (TextView) getView().findViewById(R.id.title_left);
        mTitleCenter = (TextView) getView().findViewById(R.id.title_center);
        // The bar starts hidden. Only dealTitle shows it; checkTitleStatus and the pool page title
        // hide it again.
        mTitleLayout.setVisibility(View.GONE);
        WebSettings mWebSettings = mWebview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebview.requestFocus();
        mWebview.setInitialScale(100);
        mWebSettings.setBlockNetworkImage(false);// 解决图片不显示
        mWebSettings.setSupportZoom(true); // 支持缩放
        mWebSettings.setBuiltInZoomControls(true);
        // With LOAD_NO_CACHE, every page comes from the network. The clearCacheFolder call and the
        // clearCache calls in onPause and onDestroy also keep the disk cache empty.
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The second argument is compared with each file's lastModified. Passing the current time
        // therefore deletes every cache file last modified before this call.
        clearCacheFolder(baseActivity.getCacheDir(),System.currentTimeMillis());

        mTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // goBack runs only when there is history. checkTitleStatus runs either way, so the
                // bar is hidden as soon as the WebView has nothing left to go back to.
                if (mWebview.canGoBack()) {
                    mWebview.goBack();
                }
                checkTitleStatus();

            }
        });
        loadData();
    }
    public void loadData(){
        //当前URL
        final String url= UrlManager.CLUS_CLEW_POOL +AccountManger.getInstance().getUid();
        // The same uid-based URL is rebuilt in onResume, so both loads always target the current
        // account's pool.
        String startUrl = UrlManager.CLUS_CLEW_POOL +AccountManger.getInstance().getUid();
        // A non-null WebView is always a View, so this test sends the load through
        // VdsAgent.loadUrl.
        if(!(mWebview instanceof View)){
            mWebview.loadUrl(startUrl);
        }else {
            VdsAgent.loadUrl((View)mWebview, startUrl);
        }
        mWebview.setWebViewClient(new WebViewClient(){
            // Always returns true, so the WebView never navigates by itself. Add-client links are
            // tested first, so a URL containing both markers is treated as add-client. Any other
            // URL is loaded again through loadUrl.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //拦截新建客户与拨打电话的链接，其余在当前页面加载
                if(url.contains(UrlManager.ADD_CLIENT_URL)){
                    dealAddclientUrl(url);
                }else if(url.contains(UrlManager.CLUE_CALL_PHONE)){
                    dealCallPhone(url);
                }else if(!(view instanceof View)){
                    view.loadUrl(url);
                }else {
                    VdsAgent.loadUrl((View)view, url);
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书有误时不继续加载
                if(null!=handler)handler.cancel();
            }
            // Delegates to the default WebViewClient handling; no credentials are supplied here.
            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        });

        final WebChromeClient wbc = new WebChromeClient(){
            // Only four titles change the bar. The three constant titles show it with that text,
            // and the pool title hides it. Any other title leaves the bar as it was.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if(title.equals(CLUS_GIVE_UP)){
                    dealTitle(CLUS_GIVE_UP);
                }else if(title.equals(CLUS_MSG)){
                    dealTitle(CLUS_MSG);
                }else if(title.equals(CLUS_HISTORY)){
                    dealTitle(CLUS_HISTORY);
                }else if(title.equals("线索池")){
                    mTitleLayout.setVisibility(View.GONE);
                }
            }
        };
        // wbc is declared as a WebChromeClient and mWebview is a WebView. So for a non-null view
        // the VdsAgent branch is taken.
        if(!(mWebview instanceof WebView)){
            mWebview.setWebChromeClient(wbc);
        }else {
            VdsAgent.setWebChromeClient((WebView)mWebview, wbc);
        }
    }
    /**
     * Shows the bar and sets its centre text; the left button's click handler is already set in
     * initView.
     */
    public void dealTitle(String text){
        mTitleLayout.setVisibility(View.VISIBLE);
        mTitleCenter.setText(text);
    }

    /**
     * The query keys differ from the extra keys. For example, "...?name=Li&tel=138&clueid=9" gives
     * the extras name "Li", phone "138" and clueId "9". mode 1 and source 1 are passed as fixed
     * values.
     */
    public void dealAddclientUrl(String url){
        Intent mIntent=new Intent(baseActivity, CustomerAddUpdateDeleteActivity.class);
        // 回调activity名称
        mIntent.putExtra("className", ClientFragment.class.getName().toString());
        // 新建客户
        mIntent.putExtra("mode", 1);
        // 线索来源
        mIntent.putExtra("source", 1);
        // getQueryParameter returns null when a key is absent, so the activity can receive a null
        // name, phone or clueId.
        mIntent.putExtra("name",Uri.parse(url).getQueryParameter("name"));
        mIntent.putExtra("phone",Uri.parse(url).getQueryParameter("tel"));
        mIntent.putExtra("clueId",Uri.parse(url).getQueryParameter("clueid"));
        startActivity(mIntent);
    }

    /**
     * 当应用程序(存在webview)被切换到后台时，这个方法不仅仅针对当前的webview而是全局
     * 的全应用程序的webview,它会暂停所有的webview的layout，parsing，javascripttimer。
     * 降低CPU功耗。
     */
    @Override
    public void onPause() {
        // The WebView's onPause is called only on Honeycomb and later. pauseTimers runs on every
        // version, and clearCache(true) also removes the disk files.
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            mWebview.onPause();
        }
        mWebview.pauseTimers();
        mWebview.clearCache(true);
    }

    /**
     * If the link has no clueid, load400 and then call receive null as the lead id.
     */
    public void dealCallPhone(String url){
        //电话拨打弹框信息源
        Uri uri=Uri.parse(url);
        String clueId=uri.getQueryParameter("clueid");
        load400(clueId);
    }

    /**
     * 当应用中的所有的webview都被销毁的时候,需要调用CookieSyncManager.createInstance(context)
     * sync()只有在一个cookiemanager的实例的时候才会运行。
     */
    @Override
    public void onDestroy() {
        // CookieSyncManager.getInstance throws unless createInstance was called first, so that
        // order is required. removeSessionCookie then drops every cookie that has no expiry time.
        super.onDestroy();
        mWebview.clearCache(true);
        CookieSyncManager.createInstance(baseActivity);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();

    }

    /**
     * 恢复webview的pause状态。
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mWebview.onResume(); // 这里调用WebView#onResume即可, 而不用浪费时间去调Activity#onResume
        mWebview.resumeTimers(); // 恢复全局的JS Timers
        // The start page is reloaded on every resume, including the first one right after
        // loadData. The user therefore returns to the pool page after leaving this screen.
        String resumeUrl = UrlManager.CLUS_CLEW_POOL +AccountManger.getInstance().getUid();
        if(!(mWebview instanceof View)){
            mWebview.loadUrl(resumeUrl);
        }else {
            VdsAgent.loadUrl((View)mWebview, resumeUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is consumed only when the WebView has history. Otherwise BaseFragment decides
        // what the back key does.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack(); //goBack()表示返回WebView的上一页面
            checkTitleStatus();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Check ,If can not back
     * hide title bar
     */
    public void checkTitleStatus(){
        // Hides the bar only when there is no history. If there is still history, the bar keeps
        // whatever state the last title gave it.
        if(!mWebview.canGoBack()){
            mTitleLayout.setVisibility(View.GONE);
        }
    }

    /***
     * 删除文件夹中修改时间早于numDays的文件
     * @param dir
     * @param numDays
     * @return 删除的文件数
     */
    private int clearCacheFolder(File dir, long numDays) {
        // Counts only successful deletes, including those made in subfolders. Returns 0 for a null
        // argument or one that is not a directory.
        int deletedFiles = 0;
        if (dir!= null && dir.isDirectory()) {
            try {
                // If listFiles returns null or a delete throws, the catch ends the loop for this
                // folder, and the count reached so far is returned.
                for (File child:dir.listFiles()) {
                    if (child.isDirectory()) {
                        // Children are cleared before the folder itself is checked. A folder can
                        // be deleted, and counted, only once it is empty.
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * Fetches the 400 number for the lead. A null response and loadError both end silently, and
     * cached responses are ignored. Dialling happens later, in call, only after permission and
     * confirmation.
     */
    private void load400(final String mPhoneId){
        new Request<Phone400Model>(baseActivity)
                .url(ParamManage.getPhone400(mPhoneId))
                .clazz(Phone400Model.class)
                .listener(new ResponseListener<Phone400Model>() {
                    @Override
                    public void loadFinish(Phone400Model response, long dataTime) {
                        // A non-null response with any code other than 200 shows its msg as a
                        // toast. In that case no number is stored and no dialog opens.
                        if (response !=null && response.getCode() == 200) {
                            mPhoneNum = response.getData().getPhone400();
                            // The number is split on "-" so the part after the last dash is read
                            // as an extension. For example "4001234567-890" gives ["4001234567",
                            // "890"] and index 1. The dialog then asks the user to dial 890 by
                            // hand, and the call goes to "4001234567". With no dash the array has
                            // one element and index is 0.
                            final String[] phoneNum = mPhoneNum.split("-");
                            final int index = phoneNum.length - 1;
                            // index is 0 when there is no dash, and below zero when split drops
                            // every empty piece, as for a string made only of dashes. Then the raw
                            // number is shown and dialled.
                            if(index > 0){
                                // The confirm dialog opens only inside success, so the user sees
                                // nothing to dial until the CALL_PHONE permission is granted.
                                PermissionUtils.showCheckPermissionDialog(baseActivity, "android.permission.CALL_PHONE", new PermissionUtils.PermissionSuccessListener() {
                                    @Override
                                    public void success() {
                                        showDialog("电话拨通后，请您手动拨打分机号" + phoneNum[index], "呼叫", "取消",
                                                new View.OnClickListener() {
                                                    @Override
                                                    @Instrumented
                                                    public void onClick(View v) {
                                                        VdsAgent.onClick(this, v);
                                                        call(phoneNum[0], mPhoneId);
                                                    }
                                                });
                                    }
                                });

                            }else {
                                PermissionUtils.showCheckPermissionDialog(baseActivity, "android.permission.CALL_PHONE", new PermissionUtils.PermissionSuccessListener() {
                                    @Override
                                    public void success() {
                                        showDialog("" + mPhoneNum, "呼叫", "取消",
                                                new View.OnClickListener() {
                                                    @Override
                                                    @Instrumented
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
                    public void loadFromCache(Phone400Model cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();
    }

    /**
     * cancelable(false) means the dialog closes only through its buttons. Only the confirm button
     * gets the given listener; cancel keeps the dialog's own behaviour.
     */
    private void showDialog(String content, String confirmText, String cancelText,
                            View.OnClickListener cl) {
        final AdvisorCommonDialog dialog = new AdvisorCommonDialog.CommonDialogBuilder(baseActivity)
                .content(content)
                .cancelText(cancelText)
                .cancelTextColor(ContextCompat.getColor(getContext(), R.color.text_new_gray))
                .confirmText(confirmText)
                .confirmTextColor(ContextCompat.getColor(getContext(), R.color.text_new_red))
                .confirmListener(cl)
                .cancelable(false)
                .create();
        FragmentManager fragmentManager = getFragmentManager();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(fragmentManager, TAG);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, fragmentManager, TAG);
        }
    }

    /**
     * The lead status is updated on the server before dialling. If that request does not return
     * code 200, no call is placed. cache(false) keeps a stored response from standing in for the
     * update.
     */
    private void call(final String phoneCall, String clueId) {
        new Request<BaseResponse>(baseActivity)
                .url(ParamManage.getModifyClusStatus(clueId))
                .cache(false)
                .clazz(BaseResponse.class)
                .listener(new ResponseListener<BaseResponse>() {
                    @Override
                    public void loadFinish(BaseResponse response, long dataTime) {
                        if (response != null && response.getCode() == 200 ) {
                            Intent mIntent=new Intent(
                                    Intent.ACTION_CALL, Uri.fromParts("tel",phoneCall, null));
                            // FLAG_ACTIVITY_NEW_TASK starts the phone app in its own task.
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(mIntent);
                        } else {
                            Toast toast = Toast.makeText(baseActivity, "更新状态失败", Toast.LENGTH_SHORT);
                            // Toast.makeText returns a Toast, so this test sends the failure
                            // message through VdsAgent.showToast.
                            if (!(toast instanceof Toast)) {
                                toast.show();
                            } else {
                                VdsAgent.showToast((Toast) toast);
                            }

                        }
                    }

                    @Override
                    public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {

                    }
                }).exec();
    }
}

/*
 * Shows a clue's behaviour history page in a WebView and turns special call links on that page
 * into native screens. onCreate sets the layout and may pad the title below a translucent status
 * bar. initView then configures the WebView, deletes older cache files and calls initData, which
 * builds the URL from the intent extras and loads it. Links matching the call-phone URL are parsed
 * in dealUrl and open either the order-complete screen or recharge. The WebView cache is cleared
 * on every pause, and session cookies are removed on destroy.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.clue.activity.OrderCompleteActivity;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;

import java.io.File;

public class ClueHistoryActivity extends BaseActivity implements View.OnClickListener {

	private static final int CHECK_DETAIL = 11;// 查看详情
	
	private WebView mWebview;
	private SimpleProgressDialog dialog;
	private String clueId, broker, intention, mobile, name ,sign;
	private RelativeLayout mTitle;
	/**
	 * 1 by default and 0 when opened with type CHECK_DETAIL; the value is passed into the history
	 * URL.
	 */
	private int phone = 1;	//用于判断从哪里进入
	private boolean isLoading = false;
	
	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.clue_history);
		//状态栏处理
		if (StatusBarHelper.statusBarLightMode(this) != -1) {
			SystemStatusManager tintManager = new SystemStatusManager(this);
			int type = tintManager.setTranslucentStatus(R.color.white);
			// The title margin is adjusted only when setTranslucentStatus returns 512.
			if (type == 512) {
				initMargin();
			}
		}
		
		initView();
	}
	
	private void initMargin(){
		int h = CommonUtils.getStatusBarHeight(this);
		
		//设置状态栏最大高度，避免某些机器状态栏过高
		if (h > 45) {
			h = 45;
		}
		mTitle = (RelativeLayout) findViewById(R.id.title);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
		// For example, a reported height of 60 gives a top margin of 45, while 30 is used as is.
		layoutParams.topMargin = h;
		mTitle.setLayoutParams(layoutParams);
	}

	public void initView() {
		initTitle();
		dialog = new SimpleProgressDialog(this, R.style.myProgressdialog);
		mWebview = (WebView) findViewById(R.id.clue_history);
		WebSettings settings = mWebview.getSettings();
		settings.setJavaScriptEnabled(true);
		
		settings.setLoadWithOverviewMode(true);    // 设置WebView自适应屏幕大小
		settings.setAllowFileAccess(true);    // 允许加载本地文件html  file协议
		settings.setJavaScriptCanOpenWindowsAutomatically(true);    // 允许JS自动打开窗口
		settings.setLoadsImagesAutomatically(true); //支持自动加载图片
		
		mWebview.requestFocus();  // 使页面获得焦点
		
		settings.setDomStorageEnabled(true);
		
		mWebview.setInitialScale(100);
		
		//允许网络加载图片
		settings.setBlockNetworkImage(false);
		
		//开启WebView缩放功能
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);    // 不使用缓存
		
		settings.setAllowFileAccessFromFileURLs(false);    // 不允许通过file协议去读资源
		settings.setAllowContentAccess(true);    // 允许通过content协议去读数据
		
		settings.setAppCacheEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		
		// Passing the current time deletes every cache file last modified before this moment.
		clearCacheFolder(getCacheDir(), System.currentTimeMillis());
		initData();
	}
	
	@Override
	public void initTitleView() {
		super.initTitleView();
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setCenterText("行为轨迹");
		mTitleHelper.setRightVisibility(View.GONE);
	}
	
	public void initData(){
		Bundle bundle = this.getIntent().getExtras();
		// Needs extras on the starting intent; without them bundle is null.
		sign = bundle.getString("sign");
		clueId = bundle.getString("clueId");
		broker = bundle.getString("broker");
		intention = bundle.getString("intention");
		name = bundle.getString("name");
		if(bundle.getInt("type") == CHECK_DETAIL){
			phone = 0;
		}
		// The URL is loaded before setWebViewClient runs, and links followed after that go through
		// the client below.
		String mUrl = UrlUtils.getClueHistory(broker, clueId, phone, sign);
		if (!(mWebview instanceof View)) {
			mWebview.loadUrl(mUrl);
		} else {
			VdsAgent.loadUrl((View) mWebview, mUrl);
		}
		/**
		 * 回调方法
		 */
		mWebview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.contains(UrlUtils.getCallPhoneUrl())){//拦截URL处理拨打电话
					dealUrl(url);
				}else if (!(view instanceof View)) {
					view.loadUrl(url);
				}else{
					VdsAgent.loadUrl((View) view, url);
				}
				// Returning true for every URL keeps navigation in this handler. Call links are
				// handled natively, and everything else is loaded again into the same WebView.
				return true;
			}
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler,
					SslError error) {
				if (handler != null) {
					handler.cancel();// 证书校验失败时不继续加载
				}
			}
			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}

		});
	}

	/**
	 * 点击事件处理
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
			case R.id.title_left:
				finishCurrent();
				break;
			default:
				break;
		}
	}



	public void dealUrl(String url) {
		Uri uri = Uri.parse(url);
		// mobile is kept in a field so gotoOrderComplete can pass it on.
		mobile = uri.getQueryParameter("mobile");
	 // A missing type matches no case. Values other than free,
	 // cost and charge are ignored.
	 switch(String.valueOf(uri.getQueryParameter("type"))) {
	 	case "free":
	 	case "cost":
		 	gotoOrderComplete();
		 	break;
	 	case "charge":
		 	gotoRecharge();
		 	break;
	 }
		
		
	}
	/**
	 * 充值
	 */
	public void gotoRecharge(){
		startActivity(new Intent(this,RechargeActivity.class));
	}
	/**
	 * 打电话
	 */
	public void gotoOrderComplete(){
		Intent intent = new Intent(this, OrderCompleteActivity.class);
		intent.putExtra("intention",intention);
		intent.putExtra("name",name);
		intent.putExtra("clueId", clueId);
		intent.putExtra("mobile", mobile);
		startActivity(intent);
		// Closes this page after opening the order screen, so going back skips it.
		finishCurrent();
	}
	@Override
	public void onPause() {
		super.onPause();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebview.onPause();
		}
		// pauseTimers is process-wide and affects every WebView; resumeTimers in onResume undoes
		// it.
		mWebview.pauseTimers();
		
		// Clears the cache, disk files included, on every pause.
		mWebview.clearCache(true);
		
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWebview.clearCache(true);

		/**
		 * 清除会话Cookie
		 */
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		// Session cookies are removed only after CookieSyncManager has been created, which the
		// older cookie API needs.
		CookieManager.getInstance().removeSessionCookie();
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebview.onResume();
		}
		
		mWebview.resumeTimers();

	}
	
	/**
	 * Recursively deletes files and folders whose lastModified is earlier than numDays, and
	 * returns how many it deleted. numDays is compared directly with lastModified, so it works as
	 * a cutoff time in milliseconds. Subfolders are emptied first so that deleting the folder
	 * itself can succeed. Any exception, such as a null listing, stops the scan of that folder and
	 * is only printed.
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
						// delete fails on a folder that still holds files, and such a folder is
						// not counted.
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

}

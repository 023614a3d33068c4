/*
 * Shows the recharge payment web page inside a WebView and reacts to where it navigates. initView
 * configures the WebView, clears the cache directory and calls loadData. loadData builds the start
 * URL from the broker id, the device's IPv4 address and the amount, then installs the clients. The
 * WebViewClient opens RechargeSuccessActivtiy for the success URL, answers Alipay links with a
 * toast and loads every other link in place; the WebChromeClient copies page titles into the title
 * bar. The lifecycle methods pause and resume WebView timers and clear its cache, and onDestroy
 * also removes session cookies and clears the static instance.
 */
package com.sohu.focus.houseconsultant.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.http.SslError;
import android.net.wifi.WifiManager;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtil;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.houseconsultant.utils.statusbar.StatusBarHelper;
import com.sohu.focus.houseconsultant.utils.statusbar.SystemStatusManager;
import com.sohu.focus.houseconsultant.widget.SimpleProgressDialog;

import java.io.File;

public class RechargeWebActivity extends BaseActivity implements View.OnClickListener{
	
	private String broker;
	private String ip;
	private String rechargeSuccessUrl=UrlUtils.getRechargeSuccess();
	private WebView mWebview;
	private boolean isLoading=false;
	private SimpleProgressDialog dialog;
	private WifiManager wifiManager;
	private Double recharge;
	/**
	 * Static handle that RechargeSuccessActivtiy uses to close this page; onDestroy resets it only
	 * while it still refers to this object.
	 */
	public static RechargeWebActivity instance=null;
	private RelativeLayout mTitle;

	@Override
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.recharge_page);
		int flag = StatusBarHelper.statusBarLightMode(this);
		if(flag!=-1){
			SystemStatusManager tintManager = new SystemStatusManager(this);
			if(tintManager.setTranslucentStatus(R.color.white)==512){
				initMargin();
			}
		}
		instance=this;
		wifiManager = (WifiManager)getApplicationContext().getSystemService("wifi");
		initView();
	}
	
	 private void initMargin(){
		   int height= CommonUtils.getStatusBarHeight(this);
		   if(height>45){
			   height=45;
		   }
		   mTitle = (RelativeLayout)findViewById(R.id.title);
		   // Here the title sits in a RelativeLayout, so its layout params are cast to that type;
		   // the margin is still capped at 45.
		   RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)mTitle.getLayoutParams();
		   param.topMargin=height;
		   mTitle.setLayoutParams(param);
     }

	public void initView(){
		dialog = new SimpleProgressDialog(this,R.style.myProgressdialog);
		
		mWebview = (WebView)findViewById(R.id.recharge_webview);
		 
		WebSettings settings = mWebview.getSettings();
		
		// 支持javascript
		settings.setJavaScriptEnabled(true);
		// 打开页面时， 自适应屏幕
		// 将图片调整到适合webview的大小
		settings.setUseWideViewPort(true);

		// 缩放至屏幕的大小
		settings.setLoadWithOverviewMode(true);
				
		settings.setAllowFileAccess(true); // 设置允许访问文件数据
		settings.setJavaScriptCanOpenWindowsAutomatically(true); 
		settings.setLoadsImagesAutomatically(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowContentAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		mWebview.requestFocus();
		
		mWebview.setInitialScale(100);
		settings.setBlockNetworkImage(false);
		
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		//不缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Passing the current time as the cutoff removes each cache file last modified before this
        // moment.
        clearCacheFolder(getCacheDir(),System.currentTimeMillis());
		initTitle();
		loadData();
	}
	
	@Override
	public void initTitleView() {
		super.initTitleView();
		mTitleHelper.setLeftOnClickLisenter(this);
		mTitleHelper.setCenterText("选择支付方式");
		mTitleHelper.setRightVisibility(View.GONE);
	}


	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		switch(id){
		case R.id.title_left:
			finishCurrent();
			break;
		default:
			break;
		}
		
	}
	
	
	
	public void loadData(){
		Bundle bundle = this.getIntent().getExtras();
		
		broker = bundle.getString("broker");
		ip=CommonUtil.getLocalIpv4Address();
		// Bundle.getDouble returns 0.0 when the "recharge" key is absent, and that 0.0 then goes
		// into the URL.
		recharge = bundle.getDouble("recharge");
		// If either broker or the local IP is null, broker falls back to the logged-in account's
		// uid, while ip keeps whatever value was read.
		if(broker==null||ip==null){
			broker= AccountManger.getInstance().getUid();
		}
		WebView mwebView = mWebview;
		String url = UrlUtils.getRecharge(broker, ip, recharge);
		// A WebView is always a View, so the URL is always loaded through VdsAgent.loadUrl.
		if(!(mwebView instanceof View)){
			mwebView.loadUrl(url);
		}else{
			VdsAgent.loadUrl((View) mwebView, url);
		}
		
		mWebview.setWebViewClient(new WebViewClient(){
		
			@Override
			 public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL means the WebView never navigates on its own. The
				// success URL, matched as a substring, opens the result screen; Alipay download
				// links only show a "not supported" toast; any other link is loaded in this same
				// WebView.
				if(url.contains(UrlUtils.getRechargeSuccess())){
					gotoRechargeSuccess();
				}else if(url.contains("https://d.alipay.com")){
					Toast toast=Toast.makeText(RechargeWebActivity.this, "暂不支持此功能", Toast.LENGTH_SHORT);
					if(!(toast instanceof Toast)){
						toast.show();
					}else{
						VdsAgent.showToast((Toast) toast);
					}
				}else{
					if(!(view instanceof View)){
						view.loadUrl(url);
					}else{
						VdsAgent.loadUrl((View) view, url);
					}
				}
				return true;
			}
			
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				 // Any certificate error cancels the load, so a page with an invalid certificate
				 // is never shown.
				 if (handler != null) {
	                    handler.cancel();
	                }
			}
			
			@Override
			public void onReceivedHttpAuthRequest(WebView view,HttpAuthHandler handler, String host, String realm) {
				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
			
		});
		
		WebChromeClient wbc= new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				//获取网页的标题
				if(title.equals("frontend")||title.equals("支付")){
					mTitleHelper.setCenterText("选择支付方式");
				}else{
					mTitleHelper.setCenterText(title);
				}
				
            }
			
		};
		
		WebView webview = mWebview;
		// mWebview is always a WebView, so the chrome client is installed through
		// VdsAgent.setWebChromeClient.
		if(!(webview instanceof WebView)){
			mWebview.setWebChromeClient(wbc);
		}else{
			VdsAgent.setWebChromeClient((WebView) webview, wbc);
		}
		
		
	}
	
	@Override
	public void onPause() {
	// 暂停所有布局、JavaScrip运动，停止定位，不听音乐，不播放视频
	super.onPause();

	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
		// WebView.onPause and onResume exist only from Honeycomb onward, hence the version check
		// here and in onResume.
		mWebview.onPause();
	}

	//暂停所有正在运动的布局动画
	mWebview.pauseTimers();  

	//清除缓存
	mWebview.clearCache(true);
	}
	
	//摧毁APP后清除应用的Cookie
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// CookieSyncManager.createInstance must run before getInstance, which otherwise throws;
		// after that, removeSessionCookie drops session cookies.
		mWebview.clearCache(true);
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		// destroy releases the WebView, so nothing may use mWebview after this call.
		mWebview.destroy();
		if(instance==this){
			instance=null;
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onResume() {
		super.onResume();

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mWebview.onResume();
		}

		//恢复所有布局pause*之前的布局动画、JavaScript动画
		mWebview.resumeTimers();  

	}
	
	
	public void gotoRechargeSuccess(){
		
		// Finishing this page after starting the result screen keeps it off the back stack, so
		// going back from the result screen does not return to the payment page.
		Intent intent = new Intent(this,RechargeSuccessActivtiy.class);
		startActivity(intent);
		finishCurrent();
		
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history; only when there is no history does the key
		// reach the activity and close the page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
			mWebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	//清除缓存文件
	 private int clearCacheFolder(File dir, long numDays) {
		 // Recursively deletes entries last modified before numDays, which is compared as a
		 // millisecond timestamp. Children are handled before their folder, so a folder can only
		 // be deleted once it is empty. Returns the count deleted; any exception, including one
		 // from listFiles returning null, is printed and ends the scan of that folder.
		 int deletedFiles = 0;
	        if (dir!= null && dir.isDirectory()) {
	            try {
	                for (File child:dir.listFiles()) {
	                    if (child.isDirectory()) {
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

}

package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;

/**
 * 经纪人注册页面。页面注册成功后跳到注册成功地址（UrlManager.CLUS_REGISTER_SUCCESS 的形式，带
 * mobile 参数），此时把手机号作为 "phone" 返回给登录页并关闭。
 */
public class RegisterActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_web_view);
        initTitle();
        mWebView = (WebView) findViewById(R.id.title_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isRegisterSuccess(url)) {
                    Intent data = new Intent();
                    data.putExtra("phone", Uri.parse(url).getQueryParameter("mobile"));
                    setResult(RESULT_OK, data);
                    finishCurrent();
                    return true;
                }
                return false;
            }
        });
        mWebView.loadUrl(UrlManager.CLUS_REGISTER);
    }

    /**
     * Whether url is the success page: the host of CLUS_REGISTER_SUCCESS, with type=register.
     */
    private boolean isRegisterSuccess(String url) {
        Uri success = Uri.parse(UrlManager.CLUS_REGISTER_SUCCESS);
        Uri uri = Uri.parse(url);
        return success.getHost() != null && success.getHost().equals(uri.getHost())
                && "register".equals(uri.getQueryParameter("type"));
    }

    @Override
    protected void initTitleView() {
        mTitleHelper.setCenterText("注册");
        mTitleHelper.setRightVisibility(View.GONE);
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

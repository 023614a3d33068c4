/*
 * Hosts the broker registration web page inside the titled WebView screen from the base class,
 * which takes the title, start URL and WebViewClient from the three overrides here. Each
 * navigation is checked by isRegisterSuccess. A match ends the screen with RESULT_OK and the
 * mobile query value. Any other URL loads normally in the WebView.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sohu.focus.houseconsultant.http.UrlManager;
import com.sohu.focus.houseconsultant.ui.base.TitleWebViewActivity;

/**
 * 经纪人注册页面。页面注册成功后跳到注册成功地址（UrlManager.CLUS_REGISTER_SUCCESS 的形式，带
 * mobile 参数），此时把手机号作为 "phone" 返回给登录页并关闭。
 */
public class RegisterActivity extends TitleWebViewActivity {

    @Override
    protected String getTitleText() {
        return "注册";
    }

    @Override
    protected String getUrl() {
        return UrlManager.CLUS_REGISTER;
    }

    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the success page, because the
                // screen closes instead; false lets every other URL load as usual.
                if (isRegisterSuccess(url)) {
                    Intent data = new Intent();
                    // This is null when the URL has no mobile parameter; the extra is set anyway.
                    data.putExtra("phone", Uri.parse(url).getQueryParameter("mobile"));
                    setResult(RESULT_OK, data);
                    finishCurrent();
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Whether url is the success page: the host of CLUS_REGISTER_SUCCESS, with type=register.
     */
    private boolean isRegisterSuccess(String url) {
        Uri success = Uri.parse(UrlManager.CLUS_REGISTER_SUCCESS);
        Uri uri = Uri.parse(url);
        // Only the host and the type parameter are compared, so the path and other parameters
        // don't matter. A success URL with no host never matches.
        return success.getHost() != null && success.getHost().equals(uri.getHost())
                && "register".equals(uri.getQueryParameter("type"));
    }
}

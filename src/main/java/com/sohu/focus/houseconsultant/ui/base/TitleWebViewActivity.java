package com.sohu.focus.houseconsultant.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sohu.focus.houseconsultant.R;

/**
 * A web page under the app's title bar. The back key first goes back inside the page and closes
 * the screen only when there is nothing left to go back to.
 */
public abstract class TitleWebViewActivity extends BaseActivity {

    private WebView mWebView;

    /** The title bar's text. */
    protected abstract String getTitleText();

    /** The page to open. */
    protected abstract String getUrl();

    /** Where the page's links go; a plain client keeps them in this WebView. */
    protected WebViewClient createWebViewClient() {
        return new WebViewClient();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.title_web_view);
        initTitle();
        mWebView = (WebView) findViewById(R.id.title_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(createWebViewClient());
        mWebView.loadUrl(getUrl());
    }

    @Override
    protected void initTitleView() {
        mTitleHelper.setCenterText(getTitleText());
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

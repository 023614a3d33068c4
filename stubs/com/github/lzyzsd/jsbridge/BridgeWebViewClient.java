/*
 * Stand-in for JsBridge (com.github.lzyzsd:JsBridge), which is served only by JitPack, not by the
 * registries this build uses. The web view client that BridgeWebView sets on itself: the page's
 * bridge script hands its calls over by loading a "yy://return/_fetchQueue/<json>" URL, which is
 * caught here and given to the web view; other "yy://" URLs are swallowed, the rest load as usual.
 */
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class BridgeWebViewClient extends WebViewClient {

    static final String YY_SCHEMA = "yy://";

    static final String YY_FETCH_QUEUE = "yy://return/_fetchQueue/";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // the URL is used as it came
        }
        if (url.startsWith(YY_FETCH_QUEUE)) {
            webView.handleMessages(url.substring(YY_FETCH_QUEUE.length()));
            return true;
        }
        if (url.startsWith(YY_SCHEMA)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}

/*
 * Stand-in for JsBridge (com.github.lzyzsd:JsBridge), which is served only by JitPack, not by the
 * registries this build uses. A WebView that keeps the handlers registered by name and runs the
 * page's calls on them: a call is {"handlerName", "data", "callbackId"} (in the JSON array that
 * BridgeWebViewClient catches); a handler's answer goes back to the page as the library sends it,
 * through WebViewJavascriptBridge._handleMessageFromNative({"responseId", "responseData"}).
 * A call naming no registered handler goes to the default handler.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();

    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * Runs each call of the page's queue (a JSON array) on its handler.
     */
    void handleMessages(String queueJson) {
        JSONArray calls;
        try {
            calls = new JSONArray(queueJson);
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.optJSONObject(i);
            if (call == null) {
                continue;
            }
            final String callbackId = call.optString("callbackId", "");
            CallBackFunction answer = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (!callbackId.isEmpty()) {
                        answerPage(callbackId, data);
                    }
                }
            };
            BridgeHandler handler = messageHandlers.get(call.optString("handlerName", ""));
            if (handler == null) {
                handler = defaultHandler;
            }
            if (handler != null) {
                handler.handler(call.optString("data", null), answer);
            }
        }
    }

    private void answerPage(String callbackId, String data) {
        JSONObject response = new JSONObject();
        try {
            response.put("responseId", callbackId);
            response.put("responseData", data);
        } catch (JSONException e) {
            return;
        }
        String json = response.toString().replace("\\", "\\\\").replace("'", "\\'");
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative('" + json + "');");
    }
}

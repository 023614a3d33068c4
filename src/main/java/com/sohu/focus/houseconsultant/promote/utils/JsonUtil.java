/*
 * Sends a JSON string as the UTF-8 body of a POST, with an optional Cookie header, through the
 * framework's RequestLoader, and turns the reply into an org.json.JSONObject. The reply is decoded
 * with the charset named in its headers, UTF-8 by default. Any decoding or parsing failure becomes
 * a ParseError error response instead of a result. Caching is turned off, so each call goes to the
 * network.
 */
package com.sohu.focus.houseconsultant.promote.utils;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.volley.Request;
import com.sohu.focus.framework.volley.Response;

import org.json.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs a JSON body and hands the JSON reply to the listener as an org.json.JSONObject.
 */
public class JsonUtil {

    /**
     * Only static helpers; no instances.
     */
    private JsonUtil() {
    }

    public static void postJSON(Context context, String url, String json,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // Same request without a Cookie header.
        postJSON(context, url, null, json, listener, errorListener);
    }

    /**
     * cookie, when given, goes in the Cookie header.
     */
    public static void postJSON(Context context, String url, final String cookie, final String json,
                                final Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        Request<JSONObject> request = new Request<JSONObject>(com.android.volley.Request.Method.POST, url, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // A null cookie sends an empty header map, not an empty Cookie header.
                if (cookie != null) {
                    headers.put("Cookie", cookie);
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                // A null json sends the POST with no body.
                return json == null ? null : json.getBytes(Charset.forName("UTF-8"));
            }

            @Override
            protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    // Uses the charset from the Content-Type header; e.g. a reply without one is
                    // read as UTF-8.
                    String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    return com.android.volley.Response.success(new JSONObject(body),
                            HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    // Covers a body that is not a JSON object as well as an unknown charset name.
                    return com.android.volley.Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JSONObject response) {
                // With no listener the parsed reply is simply dropped.
                if (listener != null) {
                    listener.onResponse(response);
                }
            }
        };
        // Replies to POSTs are never stored, so a repeated call cannot be answered from cache.
        request.setShouldCache(false);
        RequestLoader.getInstance(context).exec(request);
    }
}

/*
 * exec wraps the chained settings in an anonymous Volley request whose overrides read this
 * object's fields when Volley calls them. Replies are parsed by one shared ObjectMapper into clazz
 * and passed to loadFinish; network and parse failures reach loadError as a FocusResponseError
 * code.
 */
package com.sohu.focus.houseconsultant.http;

import android.content.Context;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * A request to the app's servers, built as a chain: url, clazz (the model the JSON reply is read
 * into with its Jackson annotations), listener, then exec(). A POST sends postContent as a form
 * body; without method() a request with postContent is a POST and one without is a GET.
 */
public class Request<T> {

    /**
     * Shared by all requests; unknown JSON keys are skipped even for models that lack the ignore
     * annotation.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Context context;
    private String url;
    private Class<T> clazz;
    private boolean cache;
    private ResponseListener<T> listener;
    private String postContent;
    /**
     * -1 means unset, which lets exec pick the method from postContent.
     */
    private int method = -1;
    private Object tag;
    private String cookies;
    private int expiredTime;

    public Request(Context context) {
        this.context = context;
    }

    public Request<T> url(String url) {
        this.url = url;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <E> Request<E> clazz(Class<E> clazz) {
        // Returns this same object under a new type parameter, so call it before listener for the
        // listener's type to match; the cast is unchecked, and a mismatched class only fails when
        // the result is delivered.
        Request<E> request = (Request<E>) this;
        request.clazz = clazz;
        return request;
    }

    public Request<T> cache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public Request<T> listener(ResponseListener<T> listener) {
        this.listener = listener;
        return this;
    }

    public Request<T> postContent(String postContent) {
        this.postContent = postContent;
        return this;
    }

    /**
     * 0 GET, 1 POST.
     */
    public Request<T> method(int method) {
        this.method = method;
        return this;
    }

    public Request<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Request<T> setCookies(String cookies) {
        this.cookies = cookies;
        return this;
    }

    /**
     * How long, in milliseconds, a cached reply stays fresh.
     */
    public Request<T> expiredTime(int expiredTime) {
        this.expiredTime = expiredTime;
        return this;
    }

    public void exec() {
        // An explicit method wins; otherwise a body means POST. For example, postContent("a=1")
        // with no method() sends 1 (POST), while method(0) with the same body still sends GET.
        int httpMethod = method >= 0 ? method : (postContent != null ? 1 : 0);
        com.sohu.focus.framework.volley.Request<T> request = new com.sohu.focus.framework.volley.Request<T>(
                httpMethod, url, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) {
                    listener.loadError(FocusResponseError.getErrorCode(error));
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                // A fresh map on each call, holding only a Cookie header and only when setCookies
                // gave a value.
                Map<String, String> headers = new HashMap<String, String>();
                if (cookies != null) {
                    headers.put("Cookie", cookies);
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                return "application/x-www-form-urlencoded; charset=UTF-8";
            }

            @Override
            public byte[] getBody() {
                return postContent == null ? null : postContent.getBytes(java.nio.charset.Charset.forName("UTF-8"));
            }

            @Override
            protected com.android.volley.Response<T> parseNetworkResponse(NetworkResponse response) {
                try {
                    String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                    Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
                    // A positive expiredTime replaces both freshness limits, e.g. 60000 makes the
                    // entry fresh for one minute from parsing, whatever the server headers said; 0
                    // keeps the header values, and a null entry is left alone.
                    if (expiredTime > 0 && entry != null) {
                        entry.softTtl = entry.ttl = System.currentTimeMillis() + expiredTime;
                    }
                    // Any exception here, including JSON that does not fit clazz or a null clazz,
                    // becomes a ParseError that Volley routes to the error listener.
                    return com.android.volley.Response.success(MAPPER.readValue(body, clazz), entry);
                } catch (Exception e) {
                    return com.android.volley.Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(T response) {
                if (listener != null) {
                    // The delivery time is passed as dataTime; loadFromCache is never called from
                    // this class, so cached replies also arrive through loadFinish.
                    listener.loadFinish(response, System.currentTimeMillis());
                }
            }
        };
        request.setShouldCache(cache);
        request.setTag(tag);
        RequestLoader.getInstance(context).exec(request);
    }
}

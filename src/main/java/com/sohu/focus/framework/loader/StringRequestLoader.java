/*
 * Fluent builder for one string request. The setters store the url, listener, caching flag and
 * method; exec builds an anonymous Request that decodes the body by its charset header, hands it
 * or an error kind to the listener, and queues it through RequestLoader. The listener must be set
 * before exec, as both callbacks call it without a check. No method here sets tag, so it stays
 * null unless a subclass assigns it.
 */
package com.sohu.focus.framework.loader;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sohu.focus.framework.volley.Request;
import com.sohu.focus.framework.volley.Response;
import com.sohu.focus.framework.volley.VolleyError;

import java.io.UnsupportedEncodingException;

/**
 * Loads the body at url as a string: GET unless post() was called.
 */
public class StringRequestLoader {

    protected Context context;
    /** The request's url. */
    protected String param;
    protected LoaderInterface.StringResponseListener listener;
    protected Object tag;
    /**
     * False by default; exec passes it to setShouldCache.
     */
    protected boolean cache;
    protected int method = Request.Method.GET;

    public StringRequestLoader(Context context) {
        this.context = context;
    }

    public StringRequestLoader listener(LoaderInterface.StringResponseListener listener) {
        this.listener = listener;
        return this;
    }

    public StringRequestLoader cache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public StringRequestLoader url(String url) {
        this.param = url;
        return this;
    }

    public StringRequestLoader post() {
        this.method = Request.Method.POST;
        return this;
    }

    public Request<String> exec() {
        Request<String> request = new Request<String>(method, param, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onError(FocusResponseError.getErrorCode(error));
            }
        }) {
            @Override
            protected com.android.volley.Response<String> parseNetworkResponse(NetworkResponse response) {
                String body;
                try {
                    // The charset comes from the Content-Type header, UTF-8 when none is given; an
                    // unknown charset name falls back to the platform default.
                    body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    body = new String(response.data);
                }
                // parseCacheHeaders builds the entry that Volley stores when caching is on.
                return com.android.volley.Response.success(body, HttpHeaderParser.parseCacheHeaders(response));
            }

            @Override
            protected void deliverResponse(String response) {
                // The time of delivery, not of the server's data, is passed as dataTime.
                listener.onResponse(response, System.currentTimeMillis());
            }
        };
        request.setShouldCache(cache);
        request.setTag(tag);
        // getInstance(context) builds the shared queue here if it does not exist yet.
        return RequestLoader.getInstance(context).exec(request);
    }
}

/*
 * Base request that adapts Volley's error callback to the framework's: each Volley error is
 * wrapped in a framework VolleyError before it reaches the listener.
 */
package com.sohu.focus.framework.volley;

/**
 * A Volley request whose errors go to the framework's ErrorListener.
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

    public Request(int method, String url, final Response.ErrorListener listener) {
        // A null listener stays null, so Volley gets no error listener at all.
        super(method, url, listener == null ? null : new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(com.android.volley.VolleyError error) {
                listener.onErrorResponse(new VolleyError(error));
            }
        });
    }
}

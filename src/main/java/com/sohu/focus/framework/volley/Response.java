/*
 * Holds the framework's two callback types: success with the parsed value, and failure with a
 * framework VolleyError.
 */
package com.sohu.focus.framework.volley;

/**
 * Callbacks of a request.
 */
public class Response {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}

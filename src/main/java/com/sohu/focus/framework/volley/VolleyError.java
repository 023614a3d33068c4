package com.sohu.focus.framework.volley;

/**
 * A failed request, as Volley reported it (the cause).
 */
public class VolleyError extends Exception {

    public VolleyError(com.android.volley.VolleyError cause) {
        super(cause);
    }
}

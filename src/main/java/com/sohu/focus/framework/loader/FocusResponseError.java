/*
 * Sorts a failed request into one of six error kinds by the type of the Volley error wrapped as
 * the cause of the framework's VolleyError.
 */
package com.sohu.focus.framework.loader;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.sohu.focus.framework.volley.VolleyError;

/**
 * The kinds of failed requests.
 */
public class FocusResponseError {

    public enum CODE {
        NoConnectionError, TimeoutError, AuthFailureError, ServerError, ParseError, NetworkError
    }

    public static CODE getErrorCode(VolleyError error) {
        // A null error, or one without a cause, matches none of the checks and ends up as
        // NetworkError.
        Throwable cause = error == null ? null : error.getCause();
        if (cause instanceof AuthFailureError) {
            return CODE.AuthFailureError;
        } else if (cause instanceof NoConnectionError) {
            return CODE.NoConnectionError;
        } else if (cause instanceof TimeoutError) {
            return CODE.TimeoutError;
        } else if (cause instanceof ServerError) {
            return CODE.ServerError;
        } else if (cause instanceof ParseError) {
            return CODE.ParseError;
        }
        // Any other cause ends here, Volley's own NetworkError included.
        return CODE.NetworkError;
    }
}

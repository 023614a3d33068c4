package com.sohu.focus.lib.chat.http;

import android.content.Context;

/**
 * The chat library's name for the app's request chain.
 */
public class Request<T> extends com.sohu.focus.houseconsultant.http.Request<T> {

    public Request(Context context) {
        super(context);
    }
}

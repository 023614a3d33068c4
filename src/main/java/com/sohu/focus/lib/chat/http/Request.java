package com.sohu.focus.lib.chat.http;

import android.content.Context;

/**
 * The chat library's name for the app's request chain. The chain steps return this type, so a
 * chain can be kept in a variable of it.
 */
public class Request<T> extends com.sohu.focus.houseconsultant.http.Request<T> {

    public Request(Context context) {
        super(context);
    }

    @Override
    public Request<T> url(String url) {
        super.url(url);
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <E> Request<E> clazz(Class<E> clazz) {
        super.clazz(clazz);
        return (Request<E>) this;
    }

    @Override
    public Request<T> cache(boolean cache) {
        super.cache(cache);
        return this;
    }

    @Override
    public Request<T> listener(com.sohu.focus.houseconsultant.http.ResponseListener<T> listener) {
        super.listener(listener);
        return this;
    }

    @Override
    public Request<T> method(int method) {
        super.method(method);
        return this;
    }
}

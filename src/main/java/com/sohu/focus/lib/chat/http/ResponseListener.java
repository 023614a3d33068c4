package com.sohu.focus.lib.chat.http;

/**
 * The chat library's name for the app's request callbacks.
 */
public interface ResponseListener<T> extends com.sohu.focus.houseconsultant.http.ResponseListener<T> {
}

/*
 * Generic response callbacks: cached and final results each carry a last-modified time, and errors
 * carry a FocusResponseError code.
 */
package com.sohu.focus.houseconsultant.http;

import com.sohu.focus.framework.loader.FocusResponseError;

public interface ResponseListener<T> {
    void loadFromCache(T response, long lastModify);
    void loadFinish(T response,long lastModify);
    void loadError(FocusResponseError.CODE errorCode);
}

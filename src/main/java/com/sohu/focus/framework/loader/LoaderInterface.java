/*
 * Callbacks for a string request: a fresh body with a time, a cached body with a time, or an error
 * kind.
 */
package com.sohu.focus.framework.loader;

/**
 * Callbacks of the string loaders.
 */
public interface LoaderInterface {

    interface StringResponseListener {
        void onResponse(String response, long dataTime);

        void onCache(String response, long dataTime);

        void onError(FocusResponseError.CODE errorCode);
    }
}

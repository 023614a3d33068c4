/*
 * Callback pair for a bitmap fetch: the decoded image on success, or the error kind on failure.
 */
package com.sohu.focus.framework.loader;

import android.graphics.Bitmap;

/**
 * Result of RequestLoader.getImage.
 */
public interface ImageLoadingListener {
    void onResponse(Bitmap bitmap);

    void onError(FocusResponseError.CODE errorCode);
}

package com.sohu.focus.framework.volley.toolbox;

/**
 * Told when an image has been shown.
 */
public interface ImageLoadFinishListener {
    void onLoadFinish();
}

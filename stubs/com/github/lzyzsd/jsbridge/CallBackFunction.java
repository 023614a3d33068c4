/*
 * Stand-in for JsBridge (com.github.lzyzsd:JsBridge), which is served only by JitPack, not by the
 * registries this build uses. Answers one call of the page.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}

/*
 * Stand-in for JsBridge (com.github.lzyzsd:JsBridge), which is served only by JitPack, not by the
 * registries this build uses. A handler that BridgeWebView runs when the page calls it by name.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    /**
     * data is what the page sent; function answers the page.
     */
    void handler(String data, CallBackFunction function);
}

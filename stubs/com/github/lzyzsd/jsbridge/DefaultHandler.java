/*
 * Stand-in for JsBridge (com.github.lzyzsd:JsBridge), which is served only by JitPack, not by the
 * registries this build uses. Runs the page's calls that name no registered handler; like the
 * library's, it answers them with a fixed text.
 */
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}

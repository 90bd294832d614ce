/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which is not served on Maven Central. It keeps
 * the library's Java API (handlers by name, calls both ways with callbacks) and gives the page the
 * same window.WebViewJavascriptBridge object (init, send, registerHandler, callHandler and the
 * WebViewJavascriptBridgeReady event), but carries messages through a JavascriptInterface instead
 * of the library's yy:// URLs.
 */
package com.github.lzyzsd.jsbridge;

/** Answers every message the page sends without a handler name. */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}

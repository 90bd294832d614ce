/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which is not served on Maven Central. It keeps
 * the library's Java API (handlers by name, calls both ways with callbacks) and gives the page the
 * same window.WebViewJavascriptBridge object (init, send, registerHandler, callHandler and the
 * WebViewJavascriptBridgeReady event), but carries messages through a JavascriptInterface instead
 * of the library's yy:// URLs.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}

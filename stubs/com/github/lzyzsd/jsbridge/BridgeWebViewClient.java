/*
 * Stand-in for JsBridge (com.github.lzyzsd.jsbridge), which is not served on Maven Central. It keeps
 * the library's Java API (handlers by name, calls both ways with callbacks) and gives the page the
 * same window.WebViewJavascriptBridge object (init, send, registerHandler, callHandler and the
 * WebViewJavascriptBridgeReady event), but carries messages through a JavascriptInterface instead
 * of the library's yy:// URLs.
 */
package com.github.lzyzsd.jsbridge;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Puts the bridge into each page once it has loaded. */
public class BridgeWebViewClient extends WebViewClient {

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.injectBridge();
    }
}

/*
 * Gives WebViewClient subclasses the BridgeWebView they serve, set once in the constructor and
 * kept in a protected final field they read directly.
 */
package com.brivovex.sdk.union.jsbrdige;

import android.webkit.WebViewClient;

/**
 * 桥接网页的WebViewClient基类，子类按地址处理 yy:// 消息
 */
public class BridgeWebViewClient extends WebViewClient {

    protected final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }
}

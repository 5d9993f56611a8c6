/*
 * Receives the data text of a bridge reply; callbacks stored in BridgeWebView's pending map run at
 * most once.
 */
package com.brivovex.sdk.union.jsbrdige;

/**
 * JS桥的应答
 */
public interface CallBackFunction {
    void onCallBack(String data);
}

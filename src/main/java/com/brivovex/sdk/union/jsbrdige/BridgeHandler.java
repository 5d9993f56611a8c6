/*
 * Java-side handler for a named bridge call from the page; data is the message's data text, and
 * function sends a reply back.
 */
package com.brivovex.sdk.union.jsbrdige;

/**
 * 网页可调用的Java处理方法
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}

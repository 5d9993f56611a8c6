package com.brivovex.sdk.union.iapi;

/**
 * 网页通过JS桥发来的消息
 */
public interface JsHandle {

    /*登录结果*/
    void handle(String message);

    /*其它页面（支付、防沉迷等）的结果，原样交给回调*/
    void handleAnti(String message);
}

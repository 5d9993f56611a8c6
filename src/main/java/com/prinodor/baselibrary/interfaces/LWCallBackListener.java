/*
 * Generic result listener: it gets a typed value on success, or an integer code with a message on
 * failure.
 */
package com.prinodor.baselibrary.interfaces;

/**
 * 结果回调
 */
public interface LWCallBackListener<T> {

    void onSuccess(T data);

    void onFailure(int errorCode, String msg);
}

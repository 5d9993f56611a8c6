/*
 * Generic one-method callback that delivers a single result of type T.
 */
package com.brivovex.sdk.union.model;

/**
 * 单值结果回调
 */
public interface CallbackListener<T> {
    void callback(T result);
}

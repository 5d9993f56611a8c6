/*
 * Part of the Zhangkun channel SDK stand-in: the result of a channel call.
 */
package com.zhangkun.core.interfaces;

public interface UnionCallBack<T> {

    void onSuccess(T data);

    void onFailure(String msg);
}

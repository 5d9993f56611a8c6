/*
 * Single-method result callback that takes an integer code and a JSON payload.
 */
package com.norteria.sdkpubliclib.isdk;

import org.json.JSONObject;

/**
 * SDK结果回调：retCode 0 为成功，其它为失败，data 为结果内容
 */
public interface ICallback {
    void onFinished(int retCode, JSONObject data);
}

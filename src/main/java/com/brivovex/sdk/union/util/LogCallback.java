/*
 * An HTTP string callback that logs the reply prefixed with its name, such as "upInitInfo: …", and
 * prints the stack trace on error. PollingTTOrder subclasses it to parse the reply.
 */
package com.brivovex.sdk.union.util;

import com.brivovex.sdk.union.common.Log;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 只记录服务器答复的请求回调
 */
public class LogCallback extends StringCallback {

    private final String name;

    public LogCallback(String name) {
        this.name = name;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(String response, int id) {
        Log.i(name + ": " + response);
    }
}

/*
 * Base for ad and CPS channel plugins: each subclass names its channel and reports through isOpen
 * whether it is configured, and report posts one event form to AD_URL only while that holds. The
 * post is fire-and-forget, and its result goes only to LogCallback.
 */
package com.brivovex.sdk.union.plugin;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.util.LogCallback;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告与CPS渠道插件的共同部分：渠道开启时，把游戏事件连同用户与角色信息上报到广告服务器
 */
abstract class AdPlugin {

    private final String channel;

    AdPlugin(String channel) {
        this.channel = channel;
    }

    /*该渠道是否已配置*/
    abstract boolean isOpen();

    void report(String event, String uid, Map<String, String> params) {
        if (!isOpen()) {
            return;
        }
        // The caller's params are copied first, so channel, event, user_id and appkey override any
        // keys of the same name.
        HashMap<String, String> form = new HashMap<>();
        if (params != null) {
            form.putAll(params);
        }
        form.put("channel", channel);
        form.put("event", event);
        // String.valueOf turns a null uid into the text "null".
        form.put("user_id", String.valueOf(uid));
        form.put("appkey", SDKManager.getInstance().getAppKey());
        OkHttpUtils.post().url(COMMON_URL.AD_URL).params(form).build().execute(new LogCallback("AdPlugin " + channel));
    }
}

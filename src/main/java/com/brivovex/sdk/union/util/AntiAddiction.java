/*
 * A singleton that posts an anti-addiction heartbeat on the main thread every INTERVAL ms. polling
 * posts the first beat immediately, and each run posts itself again after INTERVAL. is_guest is
 * read at every beat, so setIs_guest changes all later beats.
 */
package com.brivovex.sdk.union.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brivovex.sdk.union.SDKManager;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * 防沉迷心跳：玩家游戏期间定时上报。handler与runnable公开，UnionSDK在onStop时移除、onRestart时重新投递
 */
public class AntiAddiction {

    private static final AntiAddiction instance = new AntiAddiction();
    /*心跳间隔（毫秒）*/
    public static final long INTERVAL = 60 * 1000;

    public Handler handler;
    public Runnable runnable;
    private String is_guest = "0";

    public static AntiAddiction getInstance() {
        return instance;
    }

    public void setIs_guest(String is_guest) {
        this.is_guest = is_guest;
    }

    /**
     * 开始（或换一个用户重新开始）心跳，立即上报一次
     */
    public void polling(Context context, final String uid, final String token) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Removing the old runnable first keeps a single loop when polling starts again for
        // another user; otherwise both loops would keep sending.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                beat(uid, token);
                handler.postDelayed(this, INTERVAL);
            }
        };
        handler.post(runnable);
    }

    private void beat(String uid, String token) {
        OkHttpUtils.post().url(COMMON_URL.ANTI_ADDICTION)
                .addParams("user_id", uid)
                .addParams("access_token", token)
                .addParams("appkey", SDKManager.getInstance().getAppKey())
                .addParams("is_guest", is_guest)
                .build().execute(new LogCallback("AntiAddiction beats"));
    }
}

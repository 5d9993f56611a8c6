/*
 * Asks the server for the user's paid orders not yet reported and, while the tt switch in
 * ThirdSdkInfo is on, reports each through UnionSDK's TT SDK as a purchase. deleteAll tells
 * another endpoint the orders are handled. polling never calls deleteAll, so the caller decides
 * when it runs.
 */
package com.brivovex.sdk.union.util;

import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告渠道的充值上报：向服务器查询该用户已支付、还未上报广告渠道的订单，头条开启时逐个上报为购买事件
 */
public class PollingTTOrder {

    private static final PollingTTOrder instance = new PollingTTOrder();

    public static PollingTTOrder getInstance() {
        return instance;
    }

    public void polling(String uid, String token) {
        OkHttpUtils.post().url(COMMON_URL.QUERY_ORDER_RESULTS)
                .addParams("user_id", uid)
                .addParams("access_token", token)
                .addParams("appkey", SDKManager.getInstance().getAppKey())
                .build().execute(new LogCallback("polling") {
            @Override
            public void onResponse(String response, int id) {
                try {
                    // A reply without a "data" array gives null and the loop runs zero times; a
                    // reply that is not JSON is caught below and only printed.
                    JSONArray orders = new JSONObject(response).optJSONArray("data");
                    for (int i = 0; orders != null && i < orders.length(); i++) {
                        JSONObject order = orders.getJSONObject(i);
                        Log.i("ad order: " + order);
                        // The switch is checked for each order, so while tt is off nothing is
                        // reported but every order is still logged.
                        if (ThirdSdkInfo.TTinfo.isTtUp()) {
                            // Each order goes out as quantity 1 in ¥ with success true. optInt
                            // turns a missing or non-numeric money into 0 and truncates 6.5 to 6.
                            UnionSDK.getInstance().getTTSDK().purchase("recharge", order.optString("product_name"),
                                    order.optString("product_id"), 1, order.optString("order_id"), "¥", true,
                                    order.optInt("money"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通知服务器该用户的订单已交给广告渠道，不必再上报
     */
    public void deleteAll(String uid, String token) {
        OkHttpUtils.post().url(COMMON_URL.AD_VERIFY)
                .addParams("user_id", uid)
                .addParams("access_token", token)
                .addParams("appkey", SDKManager.getInstance().getAppKey())
                .build().execute(new LogCallback("ad orders reported"));
    }
}

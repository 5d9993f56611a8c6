/*
 * Reports player milestones to the SDK's own log endpoints and to attached third-party tracking
 * SDKs: reaching the server list, the role creation page, role creation, level-ups and entering
 * the game. logReport maps a numeric event type to one of the posting helpers, then forwards the
 * same event to the plugins using the current user's uid. Each helper builds a fresh form of
 * device and app fields with getCommonInfo and adds user and server fields. It then posts the form
 * asynchronously through OkHttpUtils; responses are ignored or only logged, and errors are
 * printed.
 */
package com.brivovex.sdk.union.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.cps.CPSSDKInterface;
import com.norteria.sdkpubliclib.cps.RoleParameter;
import com.brivovex.sdk.union.SDKManager;
import com.brivovex.sdk.union.UnionSDK;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.ApkInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.plugin.CpsSDKPlugin;
import com.brivovex.sdk.union.plugin.DaLanSDKPlugin;
import com.brivovex.sdk.union.plugin.JiYouCpsPlugin;
import com.brivovex.sdk.union.plugin.LingLingCpsPlugin;
import com.brivovex.sdk.union.plugin.TTUpdateData;
import com.brivovex.sdk.union.util.IntenetUtil;
import com.brivovex.sdk.union.util.Time;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;

import okhttp3.Call;

public class LogModel {


    /**
     * The log text of each case gives its meaning: 141 is the role creation page, 353 role
     * created, 383 level-up, 634 game start and 873 the server selection page. Any other type does
     * nothing. The user info must already be set, because uid is read before the switch. Any
     * exception, there or in a case, is caught below and ends the report, so steps after the
     * failing call are skipped.
     */
    public static void logReport(int type, HashMap<String, String> params, Context context) {
        try {
            String uid = UserManager.getInstance().getUserInfo().getUid();

            switch (type) {
                case 141:
                    Log.d("LogModel ：", "进入角色创建页");
                    roleCreate(context, params, uid);
                    // The CPS event is handed over through a listener that receives the CPS SDK
                    // instance; uid is captured from the enclosing method, which is why it is
                    // never reassigned.
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface CPSsdk) {
                            CPSsdk.onCreateRolePage(uid);
                        }
                    });
                    break;
                case 353:
                    Log.d("LogModel ：", "角色创建成功时");
                    // params is passed both as the field source and as roleInfo, so every role
                    // field the game supplied is merged into the posted form.
                    roleCreateSuccess(context, params, uid, params);
                    if (ThirdSdkInfo.TTinfo.isTtUp()) {
                        // String.valueOf turns an absent role_id into the text "null" instead of
                        // throwing.
                        UnionSDK.getInstance().getTTSDK().createRole(String.valueOf(params.get("role_id")));
                        TTUpdateData.getInstance().createRole(String.valueOf(params.get("role_id")));
                    }

                    SDKManager.getInstance().updateRoleInfo(params, null);
                    DaLanSDKPlugin.getInstance().createRole(uid, params);
                    JiYouCpsPlugin.getInstance().createRole(uid, params);
                    LingLingCpsPlugin.getInstance().createRole(context, uid, params);
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface CPSsdk) {
                            CPSsdk.roleCreateEvent(uid, RoleParameter.create(params));
                        }
                    });
                    break;
                case 383:
                    Log.d("LogModel ：", "角色升级时");

                    // level must be an integer string: "12" becomes 12. An absent level becomes
                    // the text "null" and throws NumberFormatException, which ends the whole
                    // level-up report in the catch below.
                    int level = Integer.parseInt(String.valueOf(params.get("level")));
                    if (ThirdSdkInfo.TTinfo.isTtUp()) {
                        UnionSDK.getInstance().getTTSDK().updateRole(level);
                        TTUpdateData.getInstance().updateRole(String.valueOf(params.get("level")));
                    }

                    SDKManager.getInstance().updateRoleInfo(params, null);
                    DaLanSDKPlugin.getInstance().levelUp(uid, params);
                    JiYouCpsPlugin.getInstance().levelUp(uid, params);
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface CPSsdk) {
                            CPSsdk.roleUpgradeEvent(level, uid, RoleParameter.create(params));
                        }
                    });
                    break;
                case 634:
                    Log.d("LogModel ：", "正式开始游戏时");
                    // As with role creation, the game's params double as roleInfo, so all role
                    // fields go into the enter-game form.
                    enterGame(context, params, uid, params);
                    DaLanSDKPlugin.getInstance().enterGame(uid, params);
                    JiYouCpsPlugin.getInstance().enterGame(uid, params);
                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface CPSsdk) {
                            CPSsdk.beginGame(uid, RoleParameter.create(params));
                        }
                    });
                    break;
                case 873:
                    Log.d("LogModel ：", "进入区服选择页");
                    // Only the first-party report, DaLan and the CPS SDK receive the server page
                    // event; JiYou and LingLing are not called for this type.
                    serverPage(context, params, uid);
                    DaLanSDKPlugin.getInstance().serverPage(uid, params);

                    CpsSDKPlugin.getCpsSdkNoEmpty(new CpsSDKPlugin.NoEmptyUseListener() {
                        @Override
                        public void noEmpty(@NonNull CPSSDKInterface CPSsdk) {
                            CPSsdk.onSelectServerPage(uid);
                        }
                    });
                    break;

            }


        } catch (Exception e) {
            // Exceptions are only printed; the caller never learns that a report failed.
            e.printStackTrace();
        }
    }

    /**
     * Posts only the common device and app fields, with no user or server data, and logs the
     * server's reply.
     */
    public static void loginPageComplete(Context context) {
        HashMap<String, String> commonInfo = getCommonInfo(context);
        OkHttpUtils.post()
                .url(COMMON_URL.LOGIN_PAGE_COMPLETE_LOG)
                .params(commonInfo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i(response);
            }
        });
    }

    //上报进区服选择页时
    public static void serverPage(Context context, HashMap<String, String> params, String user_id) {

        // Without a uid nothing is sent; the response body is ignored.
        if (user_id != null) {
            HashMap<String, String> commonInfo = getCommonInfo(context);
            OkHttpUtils.post()
                    .url(COMMON_URL.SERVER_PAGE_LOG)
                    .params(commonInfo)
                    .addParams("user_id", user_id)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                }
            });
        }

    }

    //进入角色创建页上报时
    public static void roleCreate(Context context, HashMap<String, String> params, String user_id) {
        if (user_id != null) {
            String server_id = params.get("server_id");
            String server_name = params.get("server_name");
            Log.d("LogModel>>roleCreate:", params.toString());
            // Both server fields must be non-empty, and TextUtils.isEmpty treats null and ""
            // alike. Otherwise a short toast is shown instead of the request, so the context
            // passed in must be able to show toasts.
            if (!TextUtils.isEmpty(server_id) && !TextUtils.isEmpty(server_name)) {
                HashMap<String, String> commonInfo = getCommonInfo(context);
                OkHttpUtils.post()
                        .url(COMMON_URL.ROLE_CREATE_LOG)
                        .params(commonInfo)
                        .addParams("user_id", user_id)
                        .addParams("server_id", server_id)
                        .addParams("server_name", server_name)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
            } else {
                Toast.makeText(context, "server_id or server_name is null", Toast.LENGTH_SHORT).show();
            }
        }

    }


    //角色创建成功时
    public static void roleCreateSuccess(Context context, HashMap<String, String> params, String user_id, HashMap<String, String> roleInfo) {

        if (user_id != null) {
            String server_id = params.get("server_id");
            String server_name = params.get("server_name");
            Log.d("LogModel>>roleCreaSu:", params.toString());
            if (!TextUtils.isEmpty(server_id) && !TextUtils.isEmpty(server_name)) {
                HashMap<String, String> commonInfo = getCommonInfo(context);
                // putAll replaces existing entries, so a role field with the same key as a common
                // field, such as os, overrides it. The map is new on each call, so nothing carries
                // over between reports.
                commonInfo.putAll(roleInfo);
                OkHttpUtils.post()
                        .url(COMMON_URL.ROLE_CREATE_SUCCESS_LOG)
                        .params(commonInfo)
                        .addParams("user_id", user_id)
                        .addParams("server_id", server_id)
                        .addParams("server_name", server_name)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
            } else {
                Toast.makeText(context, "server_id or server_name is null", Toast.LENGTH_SHORT).show();
            }

        }

    }

    //点击进入游戏时
    public static void enterGame(Context context, HashMap<String, String> params, String user_id, HashMap<String, String> roleInfo) {
        if (user_id != null) {
            String server_id = params.get("server_id");
            String server_name = params.get("server_name");
            Log.d("LogModel>>enterGame:", params.toString());
            if (!TextUtils.isEmpty(server_id) && !TextUtils.isEmpty(server_name)) {
                HashMap<String, String> commonInfo = getCommonInfo(context);
                // Same merge as roleCreateSuccess: role fields from the game replace common keys
                // of the same name before user and server fields are added.
                commonInfo.putAll(roleInfo);
                OkHttpUtils.post()
                        .url(COMMON_URL.ENTER_GAME_LOG)
                        .params(commonInfo)
                        .addParams("user_id", user_id)
                        .addParams("server_id", server_id)
                        .addParams("server_name", server_name)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }
                });
            } else {
                Toast.makeText(context, "server_id or server_name is null", Toast.LENGTH_SHORT).show();
            }
        }

    }


    //获取公用头信息
    private static HashMap<String, String> getCommonInfo(Context context) {
        // A new map is built on every call, so callers may add to it freely.
        HashMap<String, String> commonInfo = new HashMap<>();
        // device_id is the IMEI from DeviceInfo and device_id_second the Android ID, giving the
        // server two device identifiers.
        commonInfo.put("device_id", DeviceInfo.getInstance(context).getIMEI());
        commonInfo.put("device_id_second", AndroidOSInfo.getAndroidId(context));
        commonInfo.put("device_type", AndroidOSInfo.getSystemModel());
        commonInfo.put("network", IntenetUtil.getNetwork(context));
        commonInfo.put("op", AndroidOSInfo.getOperator(context));
        commonInfo.put("os", "android");
        commonInfo.put("osversion", AndroidOSInfo.getAndroidVersion());
        // Stamped when the map is built, just before the request is queued, by formatting the
        // current epoch milliseconds with Time.formatSTime.
        commonInfo.put("device_time", Time.formatSTime(new Date().getTime()));
        commonInfo.put("appkey", SDKManager.getInstance().getAppKey());
        //游戏版本号
        commonInfo.put("game_version", ApkInfo.getApkVersion(context));
        //SDK版本号
        commonInfo.put("sdk_version", SDKManager.getInstance().getSdkVersion());
        return commonInfo;
    }
}

/*
 * Reads the app's manifest meta-data into the static holders SdkInfo and ThirdSdkInfo, starts the
 * TT statistics SDK when an aid is configured, and reports the outcome of that setup to the
 * caller's ICallback. Later calls such as updateRoleInfo, getExitNotice, getAppKey and
 * getChannelId read the app key and channel back out of SdkInfo, so init has to run first or they
 * send a null app key. Server calls are OkHttpUtils form posts whose answers arrive
 * asynchronously. The class also supplies device identifiers: the WLAN MAC address, and the IMEI
 * with the Android ID as fallback.
 */
package com.brivovex.sdk.union;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brivovex.sdk.union.account.UserInfo;
import com.brivovex.sdk.union.account.UserManager;
import com.brivovex.sdk.union.common.AndroidOSInfo;
import com.brivovex.sdk.union.common.DeviceInfo;
import com.brivovex.sdk.union.common.Log;
import com.brivovex.sdk.union.common.SdkInfo;
import com.brivovex.sdk.union.common.ThirdSdkInfo;
import com.brivovex.sdk.union.util.LogCallback;
import com.norteria.sdkpubliclib.api.COMMON_URL;
import com.norteria.sdkpubliclib.isdk.ICallback;
import com.norteria.sdkpubliclib.utils.BasePreference;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.NetworkInterface;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取SDK设置（AndroidManifest的meta-data），并负责角色上报与退出公告
 */
public class SDKManager {

    public static final String SDK_VERSION = "1.0.0";

    /*meta-data 名称*/
    public static final String META_APP_KEY = "UNION_APP_KEY";
    public static final String META_CHANNEL_ID = "UNION_CHANNEL_ID";
    public static final String META_DEBUG = "UNION_DEBUG";
    public static final String META_SDK_TYPE = "UNION_SDK_TYPE";
    public static final String META_TT_AID = "UNION_TT_AID";
    public static final String META_GDT = "UNION_GDT";

    /**
     * Eager singleton with no fields of its own; every setting it reads or writes lives in SdkInfo
     * and ThirdSdkInfo.
     */
    private static final SDKManager instance = new SDKManager();

    public static SDKManager getInstance() {
        return instance;
    }

    /**
     * Returns an empty Bundle when the package lookup fails or no meta-data is declared, so
     * callers read keys without null checks; a missing key then gives getBoolean false, getInt 0
     * and get null.
     */
    private static Bundle metaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /**
     * Turns whatever type the manifest value was parsed as into text, where getString would return
     * null for a non-String value; e.g. a numeric channel id 1001 comes back as "1001", and a
     * missing key gives null.
     */
    private static String text(Bundle metaData, String key) {
        Object value = metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Reads the manifest directly, so it works before init has run.
     */
    public static boolean isDebugEnble(Activity activity) {
        return metaData(activity).getBoolean(META_DEBUG);
    }

    /**
     * 读入设置；配置了头条时启动头条统计。appkey缺失时回调非0
     */
    public void init(Activity activity, ICallback callback) {
        Bundle metaData = metaData(activity);
        SdkInfo.getInstance().setAppKey(text(metaData, META_APP_KEY));
        SdkInfo.getInstance().setChannelId(text(metaData, META_CHANNEL_ID));
        SdkInfo.setDebug(metaData.getBoolean(META_DEBUG));
        SdkInfo.setSDKType(metaData.getInt(META_SDK_TYPE));
        // Uses the app's label as the TT app name; an absent UNION_TT_AID reads as 0, which leaves
        // isTtUp false and skips the TT init below.
        ThirdSdkInfo.TTinfo.set(String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())),
                metaData.getInt(META_TT_AID));
        ThirdSdkInfo.setGdtUp(metaData.getBoolean(META_GDT));
        if (ThirdSdkInfo.TTinfo.isTtUp()) {
            UnionSDK.getInstance().getTTSDK().init(ThirdSdkInfo.TTinfo.getAppName(), getChannelId(),
                    ThirdSdkInfo.TTinfo.getAid(), activity);
        }
        // The key check runs after the third-party setup, so TT still starts when the key is
        // missing; null and empty both give code 1, a present key gives 0.
        if (getAppKey() == null || getAppKey().isEmpty()) {
            callback.onFinished(1, message("缺少appkey，请在AndroidManifest中配置" + META_APP_KEY));
        } else {
            callback.onFinished(0, message("初始化成功"));
        }
    }

    /*只有提示信息的结果*/
    public static JSONObject message(String msg) {
        // A null msg removes the key, because JSONObject.put with a null value drops the mapping,
        // leaving an empty object.
        JSONObject data = new JSONObject();
        try {
            data.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 上报角色信息；callback可为null
     */
    public void updateRoleInfo(HashMap<String, String> params, final ICallback callback) {
        // The caller's params go in first and appkey is added after them; user_id and access_token
        // are added only while a user is logged in.
        PostFormBuilder builder = OkHttpUtils.post().url(COMMON_URL.ROLE_UPDATE).params(params)
                .addParams("appkey", getAppKey());
        UserInfo user = UserManager.getInstance().getUserInfo();
        if (user != null) {
            builder.addParams("user_id", user.getUid()).addParams("access_token", user.getAccessToken());
        }
        builder.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network or HTTP failure gives code 1 with the exception message; a null message
                // leaves msg out of the object.
                if (callback != null) {
                    callback.onFinished(1, message(e.getMessage()));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("updateRoleInfo: " + response);
                if (callback != null) {
                    try {
                        JSONObject data = new JSONObject(response);
                        // Server code 1 maps to callback code 0; any other code, or a missing one
                        // (optInt gives 0), maps to 1. E.g. {"code":1} gives 0 with the parsed
                        // object, while a plain-text body "error" fails parsing and gives 1 with
                        // {"msg":"error"}.
                        callback.onFinished(data.optInt("code") == 1 ? 0 : 1, data);
                    } catch (JSONException e) {
                        callback.onFinished(1, message(response));
                    }
                }
            }
        });
    }

    /**
     * 拉取退出公告，存入配置 exit_notice
     */
    public void getExitNotice(final Context context, String userId) {
        OkHttpUtils.post().url(COMMON_URL.EXIT_NOTICE)
                .addParams("user_id", userId)
                .addParams("appkey", getAppKey())
                .build().execute(new LogCallback("exitNotice") {
            @Override
            public void onResponse(String response, int id) {
                try {
                    // optString returns "" when data is missing, so the stored notice is then
                    // empty instead of left unchanged.
                    String notice = new JSONObject(response).optString("data");
                    // apply writes in the background; readers of exit_notice see the previous
                    // value until this response has arrived.
                    context.getSharedPreferences(BasePreference.SP_NAME, Context.MODE_PRIVATE).edit()
                            .putString("exit_notice", notice).apply();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public String getAppKey() {
        return SdkInfo.getInstance().getAppKey();
    }

    public String getChannelId() {
        return SdkInfo.getInstance().getChannelId();
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * WLAN的MAC地址，取不到时为系统的默认值
     */
    public String getMACAddress() {
        try {
            // A missing wlan0 interface or hardware address ends up in the catch through the
            // resulting exception, along with SocketException.
            byte[] mac = NetworkInterface.getByName("wlan0").getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two lowercase hex digits, with colons between them; negative
                // bytes print unsigned, e.g. bytes 0x0A and 0xFF give "0a:ff".
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "02:00:00:00:00:00";
        }
    }

    /**
     * 设备标识：IMEI，没有时为Android ID
     */
    public String getDeviceId() {
        // Takes the context stored by UnionSDK rather than a parameter; the IMEI is "" without the
        // phone-state permission, and then the Android ID stands in.
        Context context = UnionSDK.getInstance().getInitContext();
        String imei = DeviceInfo.getInstance(context).getIMEI();
        return imei.isEmpty() ? AndroidOSInfo.getAndroidId(context) : imei;
    }
}

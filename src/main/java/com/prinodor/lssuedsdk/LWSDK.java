/*
 * Each game-facing call resolves the channel Project and passes the Activity and arguments
 * through. For pay, ingot and role reports, it first repacks the typed params object into a
 * HashMap keyed by the names the Project receives. The resolved Project is cached in the
 * singleton, so the class chosen on the first successful resolution serves every later call.
 * ingotConsumption and isVip read the cached field without resolving it, so an Activity-taking
 * call must have run before them.
 */
package com.prinodor.lssuedsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLifeCycleInterface;
import com.prinodor.baselibrary.project.Project;
import com.prinodor.baselibrary.utils.LogUtils;
import com.prinodor.baselibrary.utils.Utils;
import com.prinodor.lssuedsdk.bean.params.GameRoleParams;
import com.prinodor.lssuedsdk.bean.params.IngotsParams;
import com.prinodor.lssuedsdk.bean.params.PayParams;

import java.util.HashMap;

/**
 * 发行SDK：游戏只调用这里，由它转给渠道项目（Project）。渠道项目的类名写在AndroidManifest的
 * meta-data LW_PROJECT里，第一次用到时通过它的静态getInstance()取得。
 */
public class LWSDK implements LWLifeCycleInterface {

    private static final String TAG = "LWSDK";
    private static final String META_PROJECT = "LW_PROJECT";

    /**
     * volatile makes the double-checked locking in getInstance correct; without it another thread
     * could see a non-null reference to an object that is not fully constructed.
     */
    private static volatile LWSDK INSTANCE = null;

    /**
     * Set by getProject on first successful use and then reused; no code here resets it.
     */
    private Project project;

    private LWSDK() {
    }

    public static LWSDK getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (LWSDK.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LWSDK();
                }
            }
        }
        return INSTANCE;
    }

    /*按meta-data中的类名加载渠道项目*/
    private Project getProject(Activity activity) {
        if (project == null) {
            // If LW_PROJECT is absent, className is null and Class.forName throws; the catch below
            // wraps that.
            String className = Utils.getMetaData(activity, META_PROJECT);
            try {
                // Calls a public static no-argument getInstance on the named class, with a null
                // target because the method is static, and casts the result. A missing class or
                // method, or a result that is not a Project, ends in the catch below.
                project = (Project) Class.forName(className).getMethod("getInstance").invoke(null);
                LogUtils.d(TAG, "渠道项目：" + className);
            } catch (Exception e) {
                // Every failure becomes an unchecked IllegalStateException that names the class.
                // project stays null, so the next call tries loading again.
                throw new IllegalStateException("无法加载渠道项目 " + className, e);
            }
        }
        return project;
    }

    public void init(Activity activity, boolean isDebug, LWCallBackListener callBackListener) {
        getProject(activity).init(activity, isDebug, callBackListener);
    }

    public void startSplashFragment(Activity activity, boolean isShow) {
        getProject(activity).startSplashFragment(activity, isShow);
    }

    public void setAccountCallBackLister(Activity activity, LWCallBackListener callBackListener) {
        getProject(activity).setAccountCallBackLister(activity, callBackListener);
    }

    public void setRealNameCallbackListener(Activity activity, LWCallBackListener callBackListener) {
        getProject(activity).setRealNameCallbackListener(activity, callBackListener);
    }

    public void login(Activity activity, HashMap<String, Object> params) {
        getProject(activity).login(activity, params);
    }

    /**
     * The Activity is used only to resolve the Project and is not passed on.
     */
    public void initUserInfo(Activity activity, String token, String playerId, String playerName) {
        getProject(activity).initUserInfo(token, playerId, playerName);
    }

    public void logout(Activity activity) {
        getProject(activity).logout(activity);
    }

    public void switchAccount(Activity activity) {
        getProject(activity).switchAccount(activity);
    }

    public void pay(Activity activity, PayParams payParams, LWCallBackListener callBackListener) {
        // Renames PayParams fields to the keys the Project receives: gorder becomes cp_trade_no,
        // money becomes total_fee, productName becomes product and productDesc becomes body.
        // serverName, accessToken, roleLevel, roleVipLevel and rate are not copied into the map.
        HashMap<String, Object> payMap = new HashMap<>();
        payMap.put("cp_trade_no", payParams.getGorder());
        // money is an int autoboxed to Integer, so this map holds a mix of String and Integer
        // values.
        payMap.put("total_fee", payParams.getMoney());
        payMap.put("app_role_id", payParams.getRoleID());
        payMap.put("app_role_name", payParams.getRoleName());
        payMap.put("server_id", payParams.getServerID());
        payMap.put("product_id", payParams.getProductId());
        payMap.put("product_number", payParams.getProductNumber());
        payMap.put("product", payParams.getProductName());
        payMap.put("body", payParams.getProductDesc());
        payMap.put("notify_url", payParams.getNotifyUrl());
        getProject(activity).pay(activity, payMap, callBackListener);
    }

    public void showFloatView(Activity activity) {
        getProject(activity).showFloatView(activity);
    }

    public void dismissFloatView(Activity activity) {
        getProject(activity).dismissFloatView(activity);
    }

    public void showTrigAntiIndulgence(Activity activity, int type, LWCallBackListener callBackListener) {
        getProject(activity).showTrigAntiIndulgence(activity, type, callBackListener);
    }

    public void ingotConsumption(IngotsParams params) {
        HashMap<String, Object> map = new HashMap<>();
        // type, trade_count, remain_count and item_count go in as boxed Integers; every other
        // value is a String, trade_time included.
        map.put("type", params.getType());
        map.put("role_id", params.getRole_id());
        map.put("role_name", params.getRole_name());
        map.put("server_id", params.getServer_id());
        map.put("server_name", params.getServer_name());
        map.put("trade_count", params.getTrade_count());
        map.put("remain_count", params.getRemain_count());
        map.put("item_name", params.getItem_name());
        map.put("item_count", params.getItem_count());
        map.put("trade_desc", params.getTrade_desc());
        map.put("trade_time", params.getTrade_time());
        // The whole map is logged through HashMap.toString, so the order of entries is
        // unspecified.
        LogUtils.d(TAG, "ingotConsumption>>>>" + map);
        // Uses the cached field rather than getProject. If no Activity-taking call has resolved
        // the Project yet, project is null here and this line throws NullPointerException.
        project.ingotConsumption(map);
    }

    public void submitRoleInfo(Activity activity, GameRoleParams params) {
        // Unlike pay, every value here is a String. Numeric fields go through String.valueOf, so a
        // roleBalance of 12.5f becomes "12.5" and an unset roleCreateTime becomes "0". String
        // fields left unset go in as null values.
        HashMap<String, String> map = new HashMap<>();
        map.put("reportType", String.valueOf(params.getReportType()));
        map.put("roleId", params.getRoleId());
        map.put("roleName", params.getRoleName());
        map.put("roleLevel", params.getRoleLevel());
        map.put("roleUnionName", params.getRoleUnionName());
        map.put("serverId", params.getServerId());
        map.put("serverName", params.getServerName());
        map.put("roleCreateTime", String.valueOf(params.getRoleCreateTime()));
        map.put("roleVipLevel", params.getRoleVipLevel());
        map.put("roleUpLevelTime", String.valueOf(params.getRoleUpLevelTime()));
        map.put("roleBalance", String.valueOf(params.getRoleBalance()));
        LogUtils.d(TAG, "submitRoleInfo>>>>" + map);
        getProject(activity).reportData(activity, map);
    }

    public void exit(Activity activity) {
        getProject(activity).exit(activity);
    }

    public void isVip(String userId, LWCallBackListener<Boolean> callback) {
        // Reads the cached field directly, so it has the same precondition as ingotConsumption.
        project.isVip(userId, callback);
    }

    /**
     * Lifecycle calls resolve the Project from the Activity they receive, so forwarding onCreate
     * is enough to load it before the cached-field methods run.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        getProject(activity).onCreate(activity, savedInstanceState);
    }

    @Override
    public void onStart(Activity activity) {
        getProject(activity).onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        getProject(activity).onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        getProject(activity).onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        getProject(activity).onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        getProject(activity).onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        getProject(activity).onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        getProject(activity).onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        getProject(activity).onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        getProject(activity).onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        getProject(activity).onSaveInstanceState(activity, outState);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        getProject(activity).onWindowFocusChanged(activity, hasFocus);
    }

    @Override
    public void onBackPressed(Activity activity) {
        getProject(activity).onBackPressed(activity);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        getProject(activity).onConfigurationChanged(activity, configuration);
    }
}

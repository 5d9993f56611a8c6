/*
 * Defines the abstract channel contract that an integration subclass fills in, adding login,
 * payment, account and reporting calls to the lifecycle hooks of LWLifeCycleInterface. Abstract
 * methods must be implemented by every subclass, while the float-view, extension, VIP,
 * role-switch, real-name and anti-indulgence methods default to empty bodies, so a channel
 * overrides only what it supports. Asynchronous outcomes come back through LWCallBackListener
 * instances passed to init, pay, isVip and the listener setters.
 */
package com.prinodor.baselibrary.project;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.prinodor.baselibrary.interfaces.LWCallBackListener;
import com.prinodor.baselibrary.interfaces.LWLifeCycleInterface;

import java.util.HashMap;

public abstract class Project implements LWLifeCycleInterface {


    /*初始化项目*/
    public abstract void initApplication(Application application);

    /*初始化项目-SDK*/
    public abstract void init(Activity activity, boolean isBaseDebug, LWCallBackListener callBackListener);

    /*渠道登录*/
    public abstract void login(Activity activity, HashMap<String, Object> hashMap);

    /*获取渠道id*/
    public abstract String getChannelID();

    /*获取渠道名*/
    public abstract String getChannelName();

    /*项目id*/
    public abstract String getProjectID();

    /*项目名*/
    public abstract String getProjectName();

    /*初始化用户信息*/
    public abstract void initUserInfo(String token, String playerId, String playerName);

    /*支付*/
    public abstract void pay(Activity activity, HashMap<String, Object> hashMap, LWCallBackListener callBackListener);

    /*切换账号*/
    public abstract void switchAccount(Activity activity);

    /*退出*/
    public abstract void exit(Activity activity);

    /*注销登录*/
    public abstract void logout(Activity activity);

    /*显示悬浮窗-项目SDK*/
    public void showFloatView(Activity activity) {
    }

    /*关闭悬浮窗-项目SDK*/
    public void dismissFloatView(Activity activity) {
    }

    /*玩家在游戏内上报当前信息-项目SDK*/
    public abstract void reportData(Activity activity, HashMap<String, String> hashMap);

    /*消费金币-项目SDK*/
    public abstract void ingotConsumption(HashMap<String, Object> hashMap);

    /*插件功能扩展-项目SDK*/
    public void extendFunction(Activity activity, int funCode, Object params, LWCallBackListener callback) {
    }

    /*当前用户是否为vip*/
    public void isVip(String userId, LWCallBackListener<Boolean> callback) {
    }

    /**
     * Default does nothing; unlike switchAccount, a subclass need not implement it.
     */
    public void switchRoles(Activity activity) {
    }

    /*显示vip窗口*/
    public void showVipWindow(Context context) {
    }

    /*属于渠道自己的方法,需要回调的在这里写接口*/
    public abstract void startSplashFragment(Activity activity, boolean isShow);

    /**
     * Abstract, so each channel must accept the listener through which it reports account results.
     */
    public abstract void setAccountCallBackLister(Activity activity, LWCallBackListener callBackLister);

    /**
     * Default does nothing, so a channel without real-name checks never invokes the listener.
     */
    public void setRealNameCallbackListener(Activity activity, LWCallBackListener callbackListener) {
    }

    /**
     * Default does nothing, so the callback is never invoked unless a subclass overrides this.
     */
    public void showTrigAntiIndulgence(Activity activity, int facePersonType, LWCallBackListener callback) {
    }

}

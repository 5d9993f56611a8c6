/*
 * Part of the Zhangkun channel SDK stand-in: the channel's settings, of which the app id is used.
 */
package com.zhangkun.core.common.bean;

public class SdkInfo {

    private static final SdkInfo instance = new SdkInfo();

    private String appId;

    public static SdkInfo getInstance() {
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }
}

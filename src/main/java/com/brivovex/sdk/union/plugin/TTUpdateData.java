/*
 * A singleton ad plugin named "tt", switched by ThirdSdkInfo.TTinfo.isTtUp, that reports login,
 * role creation and role updates. login must be called first: it stores the "user_id" from its map
 * in the uid field, which createRole and updateRole then send with a one-entry map. Before any
 * login they send a null uid.
 */
package com.brivovex.sdk.union.plugin;

import com.brivovex.sdk.union.common.ThirdSdkInfo;

import java.util.Collections;
import java.util.HashMap;

/**
 * 头条：登录、创角、升级同时上报到广告服务器
 */
public class TTUpdateData extends AdPlugin {

    private static final TTUpdateData instance = new TTUpdateData();
    private String uid;

    private TTUpdateData() {
        super("tt");
    }

    public static TTUpdateData getInstance() {
        return instance;
    }

    @Override
    boolean isOpen() {
        return ThirdSdkInfo.TTinfo.isTtUp();
    }

    public void login(HashMap<String, String> params) {
        uid = params.get("user_id");
        report("login", uid, params);
    }

    public void createRole(String roleId) {
        report("createRole", uid, Collections.singletonMap("role_id", roleId));
    }

    public void updateRole(String level) {
        report("updateRole", uid, Collections.singletonMap("level", level));
    }
}

/*
 * Eager singleton that derives a fixed login password from an app-store openId by MD5-hashing it,
 * so the same openId always gives the same password.
 */
package com.brivovex.sdk.union.account;

import com.prinodor.baselibrary.utils.Security;

/**
 * 第三方账号（应用宝openId）登录用的密码
 */
public class UserAction {

    private static final UserAction instance = new UserAction();

    public static UserAction getInstance() {
        return instance;
    }

    /**
     * 由openId得出固定的密码：openId的MD5
     */
    public String generatePassword(String openId) {
        return Security.generateMD5String(openId);
    }
}

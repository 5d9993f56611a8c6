package com.brivovex.sdk.union.account;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 第三方账号（应用宝openId）登录用的密码
 */
public class UserAction {

    private static final UserAction instance = new UserAction();

    public static UserAction getInstance() {
        return instance;
    }

    /**
     * 由openId得出固定的密码：openId的MD5（小写十六进制）
     */
    public String generatePassword(String openId) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(openId.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

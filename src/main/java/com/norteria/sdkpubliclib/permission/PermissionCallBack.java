package com.norteria.sdkpubliclib.permission;

/**
 * 权限申请结果
 */
public interface PermissionCallBack {

    /*已授权*/
    void accept(String permission);

    /*拒绝，下次还可再申请*/
    void reject(String permission);

    /*拒绝并不再询问*/
    void alwaysReject(String permission);
}

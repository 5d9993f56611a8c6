/*
 * Mutable order bean the game fills before calling LWSDK.pay, which copies ten of its fields into
 * the Project's pay map. Fields that have only a setter (serverName, accessToken, roleLevel,
 * roleVipLevel and rate) cannot be read back and stay inside this object.
 */
package com.prinodor.lssuedsdk.bean.params;

/**
 * 支付参数
 */
public class PayParams {

    /**
     * Sent under cp_trade_no.
     */
    private String gorder;//游戏订单号
    private String serverID;
    private String serverName;
    private String roleID;
    private String accessToken;
    private String roleLevel;
    private String roleVipLevel;
    private String roleName;
    /**
     * Whole yuan as an int, so a fractional price cannot be expressed; it is sent unchanged as
     * total_fee.
     */
    private int money;//金额（元）
    /**
     * Has a setter but no getter, so LWSDK.pay never reads it.
     */
    private int rate;//游戏币和人民币比率
    /**
     * Sent under body, while productName goes under product.
     */
    private String productDesc;
    private String productId;
    private String productName;
    /**
     * A String, unlike money, so it passes through as text under product_number.
     */
    private String productNumber;
    private String notifyUrl;//支付回调地址

    public String getGorder() {
        return gorder;
    }

    public void setGorder(String gorder) {
        this.gorder = gorder;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}

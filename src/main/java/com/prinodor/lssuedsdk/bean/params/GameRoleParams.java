/*
 * Mutable bean the game fills to describe a role. LWSDK.submitRoleInfo reads every field and turns
 * each into a string map entry.
 */
package com.prinodor.lssuedsdk.bean.params;

/**
 * 角色信息
 */
public class GameRoleParams {

    /**
     * An int that submitRoleInfo sends as its decimal string under reportType; it is 0 when never
     * set.
     */
    private int reportType;//上报阶段
    private String roleId;
    private String roleName;
    /**
     * Kept as text, so any level format passes through unchanged.
     */
    private String roleLevel;
    /**
     * Null when unset, and then sent as a null map value, like the other String fields.
     */
    private String roleUnionName;
    private String serverId;
    private String serverName;
    /**
     * A long that defaults to 0. This class fixes no unit for it, and it is reported as its
     * decimal string, like roleUpLevelTime.
     */
    private long roleCreateTime;
    private String roleVipLevel;
    private long roleUpLevelTime;
    /**
     * A float, so large or finely fractional balances can lose precision; submitRoleInfo reports
     * it through String.valueOf, so 100f is sent as "100.0".
     */
    private float roleBalance;

    public int getReportType() {
        return reportType;
    }

    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleUnionName() {
        return roleUnionName;
    }

    public void setRoleUnionName(String roleUnionName) {
        this.roleUnionName = roleUnionName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public long getRoleUpLevelTime() {
        return roleUpLevelTime;
    }

    public void setRoleUpLevelTime(long roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }

    public float getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(float roleBalance) {
        this.roleBalance = roleBalance;
    }
}

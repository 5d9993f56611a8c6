/*
 * Read-only role snapshot built in a single step from a string map; once it is created its fields
 * can only be read.
 */
package com.norteria.sdkpubliclib.cps;

import java.util.HashMap;

/**
 * 上报给CPS渠道的角色信息
 */
public class RoleParameter {

    private String roleId;
    private String roleName;
    private String roleLevel;
    private String serverId;
    private String serverName;

    /**
     * Copies five keys: role_id, role_name, level, server_id and server_name. A missing key leaves
     * its field null, and a null map throws NullPointerException.
     */
    public static RoleParameter create(HashMap<String, String> params) {
        RoleParameter role = new RoleParameter();
        role.roleId = params.get("role_id");
        role.roleName = params.get("role_name");
        // The key here is level, not role_level, and the value stays text without being parsed.
        role.roleLevel = params.get("level");
        role.serverId = params.get("server_id");
        role.serverName = params.get("server_name");
        return role;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}

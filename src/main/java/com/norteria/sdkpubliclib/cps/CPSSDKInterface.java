/*
 * Declares the hooks an implementer receives as a player moves from server selection through role
 * creation and level-ups into the game; role events pass a RoleParameter along with the uid.
 */
package com.norteria.sdkpubliclib.cps;

/**
 * CPS渠道SDK的接入接口，由接入CPS渠道的游戏实现
 */
public interface CPSSDKInterface {

    void onCreate();

    /*进入区服选择页*/
    void onSelectServerPage(String uid);

    /*进入角色创建页*/
    void onCreateRolePage(String uid);

    /*角色创建成功*/
    void roleCreateEvent(String uid, RoleParameter role);

    /*角色升级*/
    void roleUpgradeEvent(int level, String uid, RoleParameter role);

    /*开始游戏*/
    void beginGame(String uid, RoleParameter role);
}

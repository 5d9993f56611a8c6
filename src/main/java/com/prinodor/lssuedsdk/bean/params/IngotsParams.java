/*
 * Mutable bean describing one ingot trade. LWSDK.ingotConsumption reads it field by field and
 * keeps the snake_case names as its map keys.
 */
package com.prinodor.lssuedsdk.bean.params;

/**
 * 元宝消费信息
 */
public class IngotsParams {

    /**
     * Passed on unchanged as a boxed Integer under the key type; this class gives its values no
     * meaning.
     */
    private int type;
    private String role_id;
    private String role_name;
    private String server_id;
    private String server_name;
    /**
     * As an int it is capped at Integer.MAX_VALUE; spending 30 is recorded as -30.
     */
    private int trade_count;//交易数，负数表示消费
    /**
     * Sent exactly as given; nothing here checks it against trade_count.
     */
    private int remain_count;//剩余数
    private String item_name;
    /**
     * Defaults to 0 when unset and is sent as a boxed Integer.
     */
    private int item_count;
    private String trade_desc;
    /**
     * Stored as a String, so the result of TimeUtils.unixTime() can be assigned directly.
     */
    private String trade_time;//Unix时间戳

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public int getTrade_count() {
        return trade_count;
    }

    public void setTrade_count(int trade_count) {
        this.trade_count = trade_count;
    }

    public int getRemain_count() {
        return remain_count;
    }

    public void setRemain_count(int remain_count) {
        this.remain_count = remain_count;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public int getItem_count() {
        return item_count;
    }

    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public String getTrade_desc() {
        return trade_desc;
    }

    public void setTrade_desc(String trade_desc) {
        this.trade_desc = trade_desc;
    }

    public String getTrade_time() {
        return trade_time;
    }

    public void setTrade_time(String trade_time) {
        this.trade_time = trade_time;
    }
}

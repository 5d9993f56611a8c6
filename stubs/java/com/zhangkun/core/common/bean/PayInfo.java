/*
 * Part of the Zhangkun channel SDK stand-in: one order as the channel's pay takes it.
 */
package com.zhangkun.core.common.bean;

public class PayInfo {

    private int total_charge;
    private String access_token;
    private String out_trade_no;
    private String role_id;
    private String role_name;
    private String server_id;
    private String product_id;
    private int product_amount;
    private String product_name;
    private String product_desc;
    private String extend;
    private String currency_code;
    private String async_callback_url;

    public void setTotal_charge(int total_charge) {
        this.total_charge = total_charge;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setProduct_amount(int product_amount) {
        this.product_amount = product_amount;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setCurrency_code(String currency_code) {
        this.currency_code = currency_code;
    }

    public void setAsync_callback_url(String async_callback_url) {
        this.async_callback_url = async_callback_url;
    }

    @Override
    public String toString() {
        return "PayInfo{total_charge=" + total_charge + ", access_token=" + access_token
                + ", out_trade_no=" + out_trade_no + ", role_id=" + role_id + ", role_name=" + role_name
                + ", server_id=" + server_id + ", product_id=" + product_id + ", product_amount=" + product_amount
                + ", product_name=" + product_name + ", product_desc=" + product_desc + ", extend=" + extend
                + ", currency_code=" + currency_code + ", async_callback_url=" + async_callback_url + "}";
    }
}

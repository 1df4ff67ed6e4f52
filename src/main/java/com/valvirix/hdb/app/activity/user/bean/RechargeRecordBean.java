/*
 * Recharge history entry read by RechargeRecordAdapter, which treats a status of "1" as success
 * and shows money inside 充值…元.
 */
package com.valvirix.hdb.app.activity.user.bean;

public class RechargeRecordBean {
    private String money;
    private String pay_type;
    private String time;
    private String status;

    public String getMoney() {
        return money;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }
}

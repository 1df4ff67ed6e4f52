/*
 * Payment option for RechargeAdapter; choose is the only mutable field and drives the chosen
 * marker, starting false until setChoose is called.
 */
package com.valvirix.hdb.app.activity.user.bean;

public class RechangeBean {
    private String pay_class;
    private String pay_name;
    private boolean choose;

    public String getPay_class() {
        return pay_class;
    }

    public String getPay_name() {
        return pay_name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}

/*
 * Cart entry built through its constructor; only num can change afterwards, through setNum, and
 * like id and state it stays a string.
 */
package com.valvirix.hdb.app.bean;

public class CarBean {
    private String id;
    private String num;
    private String state;

    public CarBean(String id, String num, String state) {
        this.id = id;
        this.num = num;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getState() {
        return state;
    }
}

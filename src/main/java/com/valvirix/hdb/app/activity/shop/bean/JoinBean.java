/*
 * Holds six string fields with getters only; with no setters or value constructor, each getter
 * returns null until the field is assigned from outside.
 */
package com.valvirix.hdb.app.activity.shop.bean;

public class JoinBean {
    private String uid;
    private String username;
    private String img;
    private String ip;
    private String time;
    private String gonumber;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getImg() {
        return img;
    }

    public String getIp() {
        return ip;
    }

    public String getTime() {
        return time;
    }

    public String getGonumber() {
        return gonumber;
    }
}

/*
 * Read-only user profile of eight string fields, with the balance and score also kept as text.
 * There are no setters or constructor, so values arrive only through reflective deserialization
 * and are otherwise null.
 */
package com.valvirix.hdb.app.activity.user.bean;

public class UserBean {
    private String uid;
    private String code;
    private String tid;
    private String username;
    private String mobile;
    private String img;
    private String money;
    private String score;

    public String getUid() {
        return uid;
    }

    public String getCode() {
        return code;
    }

    public String getTid() {
        return tid;
    }

    public String getUsername() {
        return username;
    }

    public String getMobile() {
        return mobile;
    }

    public String getImg() {
        return img;
    }

    public String getMoney() {
        return money;
    }

    public String getScore() {
        return score;
    }
}

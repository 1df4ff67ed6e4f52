/*
 * Read-only record with fourteen String fields, each exposed through a getter. Values that look
 * numeric, such as counts and prices, stay strings, so callers must parse them. With no setters or
 * constructor, only reflective deserialization can fill the fields; otherwise every getter returns
 * null.
 */
package com.valvirix.hdb.app.activity.user.bean;

public class IndianaRecordBean {
    private String shopid;
    private String q_uid;
    private String qishu;
    private String sid;
    private String jiexiao_time;
    private String zongrenshu;
    private String canyurenshu;
    private String xiangou;
    private String yunjiage;
    private String title;
    private String thumb;
    private String gonumber;
    private String username;
    private String q_user_code;

    public String getShopid() {
        return shopid;
    }

    public String getQ_uid() {
        return q_uid;
    }

    public String getQishu() {
        return qishu;
    }

    public String getSid() {
        return sid;
    }

    public String getJiexiao_time() {
        return jiexiao_time;
    }

    /**
     * Returned as a raw string; parse it before any arithmetic, such as comparing it with
     * getCanyurenshu.
     */
    public String getZongrenshu() {
        return zongrenshu;
    }

    public String getCanyurenshu() {
        return canyurenshu;
    }

    public String getXiangou() {
        return xiangou;
    }

    public String getYunjiage() {
        return yunjiage;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getGonumber() {
        return gonumber;
    }

    public String getUsername() {
        return username;
    }

    public String getQ_user_code() {
        return q_user_code;
    }
}

/*
 * Product shown in home grid cells; HomeShopAdapter reads thumb, title, zongrenshu and
 * shengyurenshu. All ten fields are read-only strings, so counts and prices need parsing before
 * any arithmetic. Every getter returns null unless the fields were filled reflectively.
 */
package com.valvirix.hdb.app.bean;

public class HomeShopBean {
    private String id;
    private String title;
    private String thumb;
    private String xiangou;
    private String xg_number;
    private String yunjiage;
    private String zongrenshu;
    private String canyurenshu;
    private String shengyurenshu;
    private String minNumber;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getXiangou() {
        return xiangou;
    }

    public String getXg_number() {
        return xg_number;
    }

    public String getYunjiage() {
        return yunjiage;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public String getCanyurenshu() {
        return canyurenshu;
    }

    public String getShengyurenshu() {
        return shengyurenshu;
    }

    public String getMinNumber() {
        return minNumber;
    }
}

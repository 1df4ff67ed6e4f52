/*
 * Holds one entry of a list as plain data: several text fields, an image string, a list of photo
 * strings and a boolean flag. Most fields have only getters, so nothing in this class writes them.
 * Only sd_type, zan_number and parise can be changed through setters after the object is built.
 */
package com.valvirix.hdb.app.activity.bask.bean;

import java.util.List;

public class BaskListBean {
    private String sd_id;
    private String img;
    private String shopid;
    /**
     * Never initialized in this class, so callers must check for null before iterating.
     */
    private List<String> sd_photolist;
    private String sd_type;
    /**
     * Kept as a String, so any arithmetic on the count needs parsing first.
     */
    private String zan_number;
    private String username;
    private String sd_title;
    private String sd_content;
    private String sd_time;
    private boolean parise;

    public String getSd_id() {
        return sd_id;
    }

    public String getImg() {
        return img;
    }

    public String getShopid() {
        return shopid;
    }

    public List<String> getSd_photolist() {
        return sd_photolist;
    }

    public String getSd_type() {
        return sd_type;
    }

    public void setSd_type(String sd_type) {
        this.sd_type = sd_type;
    }

    public String getZan_number() {
        return zan_number;
    }

    public void setZan_number(String zan_number) {
        this.zan_number = zan_number;
    }

    public String getUsername() {
        return username;
    }

    public String getSd_title() {
        return sd_title;
    }

    public String getSd_content() {
        return sd_content;
    }

    public String getSd_time() {
        return sd_time;
    }

    public boolean isParise() {
        return parise;
    }

    public void setParise(boolean parise) {
        this.parise = parise;
    }
}

/*
 * Home category entry; HomeDtCateAdapter shows its title, while type and cateid are read-only
 * strings.
 */
package com.valvirix.hdb.app.bean;

public class CateBean {
    private String type;
    private String cateid;
    private String title;

    public String getType() {
        return type;
    }

    public String getCateid() {
        return cateid;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Category entry whose name CateAdapter shows; cateid and type are read-only strings, null unless
 * filled reflectively.
 */
package com.valvirix.hdb.app.bean;

public class AllShopCateBean {
    private String cateid;
    private String name;
    private String type;

    public String getCateid() {
        return cateid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}

/*
 * Read-only holder of a type, a name and a cateid string, exposed only by getters.
 */
package com.valvirix.hdb.app.activity.home.bean;

public class ClassifyBean {
    private String type;
    private String name;
    private String cateid;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getCateid() {
        return cateid;
    }
}

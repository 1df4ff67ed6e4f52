/*
 * Read-only holder for gonumber, shopqishu, shopname and goucode; with no setters or constructor,
 * each getter returns null until the private fields are filled elsewhere.
 */
package com.valvirix.hdb.app.activity.order.bean;

public class OrderResultBean {
    private String gonumber;
    private String shopqishu;
    private String shopname;
    private String goucode;

    public String getGonumber() {
        return gonumber;
    }

    public String getShopqishu() {
        return shopqishu;
    }

    public String getShopname() {
        return shopname;
    }

    public String getGoucode() {
        return goucode;
    }
}

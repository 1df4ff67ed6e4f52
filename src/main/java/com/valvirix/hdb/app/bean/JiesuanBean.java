/*
 * Pairs a shop id with a count; it has no getters, so only reflection, such as serialization,
 * reads these fields.
 */
package com.valvirix.hdb.app.bean;

public class JiesuanBean {
    private String shopid;
    private String num;

    public JiesuanBean(String shopid, String num) {
        this.shopid = shopid;
        this.num = num;
    }
}

/*
 * Carries three counts as strings, read-only; nothing here turns them into numbers.
 */
package com.valvirix.hdb.app.activity.user.bean;

public class IndianaCountBean {
    private String all;
    private String jinxing;
    private String jiexiao;

    public String getAll() {
        return all;
    }

    public String getJinxing() {
        return jinxing;
    }

    public String getJiexiao() {
        return jiexiao;
    }
}

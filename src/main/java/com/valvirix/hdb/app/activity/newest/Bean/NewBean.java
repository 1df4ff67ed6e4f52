/*
 * Read-only holder of one entry whose fields are all strings, exposed only by getters.
 * NewListAdapter reads type to choose the row form: "0" shows a countdown from waittime, "1" shows
 * username and q_user_code, and any other value shows tishi.
 */
package com.valvirix.hdb.app.activity.newest.Bean;

public class NewBean {
    private String id;
    private String uid;
    private String qishu;
    private String sid;
    private String thumb;
    private String xiangou;
    private String title;
    private String type;
    /**
     * Treated as seconds by NewListAdapter, which passes it to Integer.parseInt, so non-numeric
     * text throws there.
     */
    private String waittime;
    private String username;
    private String tishi;
    private String q_user_code;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getQishu() {
        return qishu;
    }

    public String getSid() {
        return sid;
    }

    public String getThumb() {
        return thumb;
    }

    public String getXiangou() {
        return xiangou;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getWaittime() {
        return waittime;
    }

    public String getUsername() {
        return username;
    }

    public String getTishi() {
        return tishi;
    }

    public String getQ_user_code() {
        return q_user_code;
    }
}

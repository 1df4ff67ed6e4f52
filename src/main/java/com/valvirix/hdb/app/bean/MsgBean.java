/*
 * Message entry with an id, username, issue number and title, all read-only strings and null
 * unless filled reflectively.
 */
package com.valvirix.hdb.app.bean;

public class MsgBean {
    private String id;
    private String username;
    private String qishu;
    private String title;

    public String getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getQishu() {
        return qishu;
    }

    public String getTitle() {
        return title;
    }
}

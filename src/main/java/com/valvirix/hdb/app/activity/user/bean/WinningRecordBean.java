/*
 * Winning record shown by WinningRecordAdapter, which reads thumb, title, qishu and q_user_code
 * directly.
 */
package com.valvirix.hdb.app.activity.user.bean;

public class WinningRecordBean {
    private String id;
    private String shopid;
    private String title;
    private String thumb;
    private String qishu;
    private String q_user_code;
    private String status;

    public String getId() {
        return id;
    }

    public String getShopid() {
        return shopid;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getQishu() {
        return qishu;
    }

    public String getQ_user_code() {
        return q_user_code;
    }

    /**
     * WinningRecordAdapter parses this as an index into its STATUS array, so it must hold 0, 1 or
     * 2.
     */
    public String getStatus() {
        return status;
    }
}

/*
 * List entry holding product strings plus three mutable view flags: isBianji and isDel start as
 * "0", and baowei starts false.
 */
package com.valvirix.hdb.app.bean;

public class ListBean {
    private String thumb;
    private String qishu;
    private String title;
    private String zongrenshu;
    private String shengyurenshu;
    private String xiangou;
    private String xg_number;
    private String yunjiage;
    /**
     * Set at declaration so a fresh object reads "0" instead of null for these two flags.
     */
    private String isBianji = "0";
    private String isDel = "0";
    private boolean baowei;

    public String getThumb() {
        return thumb;
    }

    public String getQishu() {
        return qishu;
    }

    public String getTitle() {
        return title;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    public String getShengyurenshu() {
        return shengyurenshu;
    }

    public String getXiangou() {
        return xiangou;
    }

    public String getXg_number() {
        return xg_number;
    }

    public String getYunjiage() {
        return yunjiage;
    }

    /**
     * Returns the flag string as last set; nothing here limits it to particular values.
     */
    public String getIsBianji() {
        return isBianji;
    }

    public void setIsBianji(String isBianji) {
        this.isBianji = isBianji;
    }

    public String getIsDel() {
        return isDel;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    /**
     * A primitive boolean, so it reads false until setBaowei changes it.
     */
    public boolean isBaowei() {
        return baowei;
    }

    public void setBaowei(boolean baowei) {
        this.baowei = baowei;
    }
}

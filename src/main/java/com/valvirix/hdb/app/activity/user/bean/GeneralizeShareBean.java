/*
 * Holds share data (an earnings figure, text, link, title and image URL) behind getters only; with
 * no setters or constructor, the fields are filled by reflection or stay null.
 */
package com.valvirix.hdb.app.activity.user.bean;

public class GeneralizeShareBean {
    private String shouyi;
    private String content;
    private String url;
    private String title;
    private String imgurl;

    public String getShouyi() {
        return shouyi;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getImgurl() {
        return imgurl;
    }
}

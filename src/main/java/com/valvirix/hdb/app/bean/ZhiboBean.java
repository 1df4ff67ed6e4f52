/*
 * Carries one live-stream list entry. The constructor sets every field once, and there are no
 * setters. getUserName returns username and getBanderLink returns url (the room link).
 */
package com.valvirix.hdb.app.bean;

import java.util.ArrayList;
import java.util.List;

public class ZhiboBean {
    private String id;
    private String avater;
    private String username;
    private String title;
    private String qishu;
    private String thumb;
    private String yklink;
    private String url;   // 直播间链接
    private ArrayList<String> pic;

    public ZhiboBean(String id, String avater, String username, String title, String qishu, String thumb, String yklink, String url, ArrayList<String> pic) {
        this.id = id;
        this.avater = avater;
        this.username = username;
        this.title = title;
        this.qishu = qishu;
        this.thumb = thumb;
        this.yklink = yklink;
        this.url = url;
        this.pic = pic;
    }

    public String getId() {
        return id;
    }

    public String getAvater() {
        return avater;
    }

    public String getUserName() {
        return username;
    }

    public String getTitle() {
        return title;
    }

    public String getQishu() {
        return qishu;
    }

    public String getYklink() {
        return yklink;
    }

    /**
     * Returns the same list object that was passed to the constructor, typed as List, so changes
     * made through it show up in this bean.
     */
    public List<String> getPic() {
        return pic;
    }

    public String getBanderLink() {
        return url;
    }
}

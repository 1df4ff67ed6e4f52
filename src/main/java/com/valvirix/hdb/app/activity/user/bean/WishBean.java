/*
 * Title and content pair read by WishListAdapter; both stay null unless filled reflectively.
 */
package com.valvirix.hdb.app.activity.user.bean;

public class WishBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

/*
 * Read-only holder of a title and a content string, exposed by getters.
 */
package com.valvirix.hdb.app.activity.home.bean;

public class QuestionBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}

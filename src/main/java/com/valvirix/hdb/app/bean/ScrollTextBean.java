/*
 * Holds one scrolling notice: its text plus start and end offsets marking the highlighted part,
 * with plain getters and setters and no check that the offsets fall inside the text.
 */
package com.valvirix.hdb.app.bean;

/**
 * 滚动公告, start..end 为高亮部分
 */
public class ScrollTextBean {
    private String text;
    private int start;
    private int end;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}

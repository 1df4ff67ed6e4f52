/*
 * Rolling ad item whose type decides how val is used; img is the only field that can be replaced
 * after creation.
 */
package com.valvirix.hdb.app.bean;

/**
 * 轮播广告
 */
public class FocusAdBean {
    private String type;  // 3 商品 4 搜索 其他 网页
    private String val;
    private String title;
    private String img;

    public String getType() {
        return type;
    }

    public String getVal() {
        return val;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

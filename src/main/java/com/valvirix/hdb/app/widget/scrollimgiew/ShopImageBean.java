/*
 * Serializable holder for one image address, so a list of them can travel in an intent extra.
 */
package com.valvirix.hdb.app.widget.scrollimgiew;

import java.io.Serializable;

public class ShopImageBean implements Serializable {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}

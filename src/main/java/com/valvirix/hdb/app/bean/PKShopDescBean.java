/*
 * Plain mutable holder for a PK item: title, red and blue avatars, a diamond total and a team
 * string, all as public fields.
 */
package com.valvirix.hdb.app.bean;

public class PKShopDescBean {
    public String shopTitle;  // 商品标题
    public String redAvater;  // 红队图像
    public String blueAvater; // 蓝队图像
    public int total;        // 总钻石
    public String team;   // 获取队伍

    public PKShopDescBean(String shopTitle, String redAvater, String blueAvater, int total, String team) {
        this.shopTitle = shopTitle;
        this.redAvater = redAvater;
        this.blueAvater = blueAvater;
        this.total = total;
        this.team = team;
    }

    /**
     * Leaves every string null and total at 0.
     */
    public PKShopDescBean() {
    }
}

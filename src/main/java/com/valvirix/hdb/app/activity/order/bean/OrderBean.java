/*
 * Carries order data as strings: jiage, money, a list of ShopBean items and a list of HongbaoBean
 * items. There are only getters and no setters or constructor, so every field, lists included,
 * reads null until something fills the private fields.
 */
package com.valvirix.hdb.app.activity.order.bean;

import java.util.List;

public class OrderBean {
    private String jiage;
    private String money;
    private List<ShopBean> shop;
    private List<HongbaoBean> hongbao;

    public String getJiage() {
        return jiage;
    }

    public String getMoney() {
        return money;
    }

    public List<ShopBean> getShop() {
        return shop;
    }

    public List<HongbaoBean> getHongbao() {
        return hongbao;
    }

    /**
     * Keeps qishu, title and num as raw strings; num is not parsed here, so any numeric check
     * falls to the reader.
     */
    public static class ShopBean {
        private String qishu;
        private String title;
        private String num;

        public String getQishu() {
            return qishu;
        }

        public String getTitle() {
            return title;
        }

        public String getNum() {
            return num;
        }
    }

    /**
     * Keeps use_end_date as an unparsed string, alongside type_money, type_id and type_name.
     */
    public static class HongbaoBean {
        private String type_money;
        private String type_id;
        private String type_name;
        private String use_end_date;

        public String getType_money() {
            return type_money;
        }

        public String getType_id() {
            return type_id;
        }

        public String getType_name() {
            return type_name;
        }

        public String getUse_end_date() {
            return use_end_date;
        }
    }
}

/*
 * Holds five string fields and a list of Q_contentBean entries, each entry holding three strings
 * of its own. Neither class has setters or a constructor that takes values, so each getter returns
 * whatever was assigned from outside, or null until then.
 */
package com.valvirix.hdb.app.activity.shop.bean;

import java.util.List;

public class CountBean {
    private String q_counttime;
    private String status;
    private String q_user_code;
    private String caipiao_haoma;
    private String caipiao_qishu;
    private List<Q_contentBean> q_content;

    public String getQ_counttime() {
        return q_counttime;
    }

    public String getStatus() {
        return status;
    }

    public String getQ_user_code() {
        return q_user_code;
    }

    public String getCaipiao_haoma() {
        return caipiao_haoma;
    }

    public String getCaipiao_qishu() {
        return caipiao_qishu;
    }

    public List<Q_contentBean> getQ_content() {
        return q_content;
    }

    /**
     * Static nested, so entries can be created without an enclosing CountBean instance.
     */
    public static class Q_contentBean {
        private String riqi;
        private String shijian;
        private String username;

        public String getRiqi() {
            return riqi;
        }

        public String getShijian() {
            return shijian;
        }

        public String getUsername() {
            return username;
        }
    }
}

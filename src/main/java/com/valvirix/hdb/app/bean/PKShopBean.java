/*
 * Detail record for an item with twenty-three fields: ids, text, counts and times kept as strings,
 * plus two PeopleBean lists (user and people) and picarr, a list of strings. Only zongrenshu has a
 * setter, and everything else is read-only. The list getters return the stored lists themselves,
 * so callers that change them change this bean, and they are null if never filled.
 */
package com.valvirix.hdb.app.bean;

import java.util.List;

public class PKShopBean {
    private String id;
    private String qishu;
    private String sid;
    private String thumb;
    private String title;
    private String zongrenshu;
    private List<PeopleBean> user;
    private List<PeopleBean> people;
    private List<String> picarr;
    private String waittime;
    private String type;
    private String img;
    private String username;
    private String ip;
    private String uid;
    private String zjgonumber;
    private String jiexiao_time;
    private String q_user_code;
    private String tishi;
    private String shengyurenshu;
    private String yunjiage;
    private String minNumber;
    private String nextId;

    public String getId() {
        return id;
    }

    public String getQishu() {
        return qishu;
    }

    public String getSid() {
        return sid;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getZongrenshu() {
        return zongrenshu;
    }

    /**
     * The only way to change a field after creation; the value is stored as given, without any
     * check.
     */
    public void setZongrenshu(String zongrenshu) {
        this.zongrenshu = zongrenshu;
    }

    /**
     * user and people both hold PeopleBean; nothing here says how their members differ.
     */
    public List<PeopleBean> getUser() {
        return user;
    }

    public List<PeopleBean> getPeople() {
        return people;
    }

    public List<String> getPicarr() {
        return picarr;
    }

    public String getWaittime() {
        return waittime;
    }

    public String getType() {
        return type;
    }

    public String getImg() {
        return img;
    }

    public String getUsername() {
        return username;
    }

    public String getIp() {
        return ip;
    }

    public String getUid() {
        return uid;
    }

    public String getZjgonumber() {
        return zjgonumber;
    }

    public String getJiexiao_time() {
        return jiexiao_time;
    }

    public String getQ_user_code() {
        return q_user_code;
    }

    public String getTishi() {
        return tishi;
    }

    public String getShengyurenshu() {
        return shengyurenshu;
    }

    public String getYunjiage() {
        return yunjiage;
    }

    public String getMinNumber() {
        return minNumber;
    }

    public String getNextId() {
        return nextId;
    }

    /**
     * Same four fields as PKRecodeBean.MemeberBean in a different order, but a separate type, so
     * values have to be copied to move between the two.
     */
    public static class PeopleBean {
        private String uid;
        private String team;
        private String img;
        private String username;

        public String getUid() {
            return uid;
        }

        public String getTeam() {
            return team;
        }

        public String getImg() {
            return img;
        }

        public String getUsername() {
            return username;
        }
    }
}

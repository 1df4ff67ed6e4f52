/*
 * Record of a match: a member list plus timing strings, the issue number and q_uid. The nested
 * MemeberBean holds each member's team, uid, image and username. getMemeber returns the stored
 * list itself, so changes made through it affect this object, and it is null when no list was
 * filled.
 */
package com.valvirix.hdb.app.bean;

import java.util.List;

public class PKRecodeBean {
    private List<MemeberBean> memeber;
    private String jiexiao_time;
    private String waittime;
    private String qishu;
    private String q_uid;

    public List<MemeberBean> getMemeber() {
        return memeber;
    }

    public String getJiexiao_time() {
        return jiexiao_time;
    }

    public String getWaittime() {
        return waittime;
    }

    public String getQishu() {
        return qishu;
    }

    public String getQ_uid() {
        return q_uid;
    }

    public static class MemeberBean {
        private String team;
        private String uid;
        private String img;
        private String username;

        public String getTeam() {
            return team;
        }

        public String getUid() {
            return uid;
        }

        public String getImg() {
            return img;
        }

        public String getUsername() {
            return username;
        }
    }
}

/*
 * Red packet item that Gson parses from the data array in MyRedPacketHadUsedFragment; Gson maps by
 * field name, so these names must match the JSON keys.
 */
package com.valvirix.hdb.app.activity.user.bean;

public class MyRedPacketBean {
    private String type_money;
    private String type_name;
    private String use_end_date;

    public String getType_money() {
        return type_money;
    }

    public String getType_name() {
        return type_name;
    }

    public String getUse_end_date() {
        return use_end_date;
    }
}

/*
 * Read-only score summary with four string fields; nothing here parses them, so any handling of
 * them as numbers is left to callers.
 */
package com.valvirix.hdb.app.activity.user.bean;

public class MyScoreBean {
    private String integral;
    private String proportion;
    private String continuous;
    private String status;

    public String getIntegral() {
        return integral;
    }

    public String getProportion() {
        return proportion;
    }

    public String getContinuous() {
        return continuous;
    }

    public String getStatus() {
        return status;
    }
}

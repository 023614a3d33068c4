/*
 * Holds four integer counters for daily tasks, filled by Jackson from JSON with unknown properties
 * ignored, and Serializable so it can be passed between components whole.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Class Notes : "日常任务model"
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DailyTaskDataModel implements Serializable{
    private static final long serialVersionUID = 4679585506611296402L;

    /**
     * All four counters are primitive ints, so a counter missing from the JSON reads as 0, which
     * cannot be told apart from an explicit 0 sent by the server.
     */
    private int buyConsultant;
    private int dailyLogin;
    private int publishDynamic;
    private int publishLive;

    public int getBuyConsultant() {
        return buyConsultant;
    }

    public void setBuyConsultant(int buyConsultant) {
        this.buyConsultant = buyConsultant;
    }

    public int getDailyLogin() {
        return dailyLogin;
    }

    public void setDailyLogin(int dailyLogin) {
        this.dailyLogin = dailyLogin;
    }

    public int getPublishDynamic() {
        return publishDynamic;
    }

    public void setPublishDynamic(int publishDynamic) {
        this.publishDynamic = publishDynamic;
    }

    public int getPublishLive() {
        return publishLive;
    }

    public void setPublishLive(int publishLive) {
        this.publishLive = publishLive;
    }
}

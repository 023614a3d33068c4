/*
 * One promotion price entry read from JSON: an int price, the building name and a time window
 * given as two strings.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 推广价目
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetailModel implements Serializable {

    private static final long serialVersionUID = 3840858513931833192L;
    /**
     * A whole-number price that is 0 when the JSON omits it.
     */
    private int price;
    private String groupName;
    /**
     * Both ends of the window stay raw strings; nothing here parses them or checks that fromTime
     * comes before toTime.
     */
    private String fromTime;
    private String toTime;

    public OrderDetailModel() {
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }
}

/*
 * A consultant's bid read from JSON: the building bid on and the current price as an int.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 顾问竞价信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConsultantBiddingDetail implements Serializable {

    private static final long serialVersionUID = 2311580738677108066L;
    private String groupName; // 竞价楼盘
    /**
     * A whole-number price that is 0 when the JSON omits it, so it cannot hold decimals.
     */
    private int price; // 当前出价

    public ConsultantBiddingDetail() {
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}

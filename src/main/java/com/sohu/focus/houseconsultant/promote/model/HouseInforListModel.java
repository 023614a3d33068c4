/*
 * One on-sale building in the consultant's list, read from JSON: city name, building name and a
 * review-state code.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 经纪人的一个在售楼盘
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseInforListModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cityName;
    private String houseName;
    /**
     * An int that defaults to 0, so a response without type reads as the 0 case.
     */
    private int type; // 0 删除审核中，1 添加审核中，其他 已通过

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

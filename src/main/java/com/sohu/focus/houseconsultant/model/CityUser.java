/*
 * Holds one city parsed from JSON: its id, name and initial letter. The id is a string, not a
 * number, and extra JSON fields are ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 城市
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityUser implements Serializable {

    private static final long serialVersionUID = -892921904098593456L;
    private String cityId;
    private String cityName;
    /**
     * A string, so an absent value is null rather than an empty letter.
     */
    private String initial; // 首字母

    public CityUser() {
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}

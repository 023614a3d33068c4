/*
 * One city read from JSON, made of an int id and a name; RegisterCityAdapter shows the name as a
 * row under its letter header.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 城市
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityDetailModel implements Serializable {

    private static final long serialVersionUID = 2021106435248094336L;
    /**
     * Defaults to 0 when the JSON has no id.
     */
    private int id;
    private String name;

    public CityDetailModel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Groups city entry lists in a TreeMap keyed by string, so iteration always runs in ascending key
 * order whatever order the JSON used; Jackson fills it and skips unknown properties.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 城市列表model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityBaseListModel implements Serializable{
    private static final long serialVersionUID = 453465373318220534L;

    /**
     * Starts as an empty map rather than null, though setCities can still replace it with null.
     */
    private TreeMap<String, ArrayList<CityDetailModel>> cities = new TreeMap<String, ArrayList<CityDetailModel>>();

    public TreeMap<String, ArrayList<CityDetailModel>> getCities() {
        return cities;
    }

    public void setCities(TreeMap<String, ArrayList<CityDetailModel>> cities) {
        this.cities = cities;
    }
}

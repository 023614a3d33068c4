/*
 * Carries the BaseResponse fields plus a TreeMap of city lists under data; the TreeMap sorts keys
 * in natural string order regardless of the order in the JSON.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.List;
import java.util.TreeMap;

/**
 * 城市列表model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CityListModel extends BaseResponse {
    private static final long serialVersionUID = -1923261456251333412L;
    /**
     * Initialised empty, so getData returns a map until setData stores null.
     */
    private TreeMap<String, List<CityDetailModel>> data = new TreeMap<String, List<CityDetailModel>>();

    public TreeMap<String, List<CityDetailModel>> getData() {
        return data;
    }

    public void setData(TreeMap<String, List<CityDetailModel>> data) {
        this.data = data;
    }
}

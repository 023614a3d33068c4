/*
 * Carries the help entries parsed from JSON: Jackson builds it through the empty constructor and
 * setData, and drops any JSON keys without a matching property.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * 使用帮助
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HelpList implements Serializable {

    private static final long serialVersionUID = 1393588314124868055L;
    private List<HelpListItem> data;

    public HelpList() {
    }

    public List<HelpListItem> getData() {
        return data;
    }

    public void setData(List<HelpListItem> data) {
        this.data = data;
    }
}

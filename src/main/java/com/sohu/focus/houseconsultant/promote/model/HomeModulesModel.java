/*
 * One home-screen module read from JSON: a title and an int count, both set through setters.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 首页模块
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeModulesModel implements Serializable {

    private static final long serialVersionUID = 2349967718206720295L;
    /**
     * Defaults to 0 when the JSON omits it, which looks the same as a real zero.
     */
    private int count;
    private String title;

    public HomeModulesModel() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

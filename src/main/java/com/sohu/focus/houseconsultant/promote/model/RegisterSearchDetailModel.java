/*
 * One building found by a search: id, name, city and a display string, filled by Jackson from the
 * reply, where fields the class lacks are skipped rather than failing the parse.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 楼盘搜索结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterSearchDetailModel implements Serializable {

    private static final long serialVersionUID = -3151018127064945959L;
    private String proj_id;
    private String proj_name;
    /**
     * A primitive int, so a reply without city_id leaves it at 0 rather than null.
     */
    private int city_id;
    private String str; // 显示的楼盘名

    public RegisterSearchDetailModel() {
    }

    public String getProj_id() {
        return proj_id;
    }

    public void setProj_id(String proj_id) {
        this.proj_id = proj_id;
    }

    public String getProj_name() {
        return proj_name;
    }

    public void setProj_name(String proj_name) {
        this.proj_name = proj_name;
    }

    public int getCity_id() {
        return city_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }
}

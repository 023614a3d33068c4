/*
 * One home-screen icon read from JSON, pairing an int icon id with a title.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 首页图标
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeIconListModel implements Serializable {

    private static final long serialVersionUID = 3719153319376948597L;
    private int iconId; // 1 买线索 2 绑定楼盘 3 400电话 4 网站公告 5 积分等级
    /**
     * The title text comes from the response, not from the id.
     */
    private String title;

    public HomeIconListModel() {
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

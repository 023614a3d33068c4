package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 首页图标
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeIconListModel implements Serializable {

    private static final long serialVersionUID = 3719153319376948597L;
    private int iconId;

    public HomeIconListModel() {
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
}

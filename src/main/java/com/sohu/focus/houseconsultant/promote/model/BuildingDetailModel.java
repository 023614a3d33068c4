/*
 * One promotable building read from JSON: an id and a display name, which the search result list
 * shows.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 可推广的楼盘
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildingDetailModel implements Serializable {

    private static final long serialVersionUID = -3488794458323521828L;
    /**
     * Held as a String here, while DynamicDataModel keeps its groupId as an int.
     */
    private String groupId;
    private String groupName; // 楼盘名

    public BuildingDetailModel() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}

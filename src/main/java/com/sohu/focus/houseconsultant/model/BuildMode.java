/*
 * Holds one building, or work group, entry parsed from JSON: its group id, display name and a sort
 * key. Extra JSON fields are ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 楼盘(工作组)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildMode implements Serializable {

    private static final long serialVersionUID = 1378085088132169130L;
    /**
     * Reads 0 when the JSON omits it, as int fields default to zero.
     */
    private int groupId;
    private String buildName;
    private String sort; // 首字母，用于排序

    public BuildMode() {
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}

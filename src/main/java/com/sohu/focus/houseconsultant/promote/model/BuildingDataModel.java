/*
 * Holds a list of building detail entries plus an integer type, filled by Jackson from JSON with
 * unknown properties ignored; being Serializable, it can also be passed around as a whole Java
 * object.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 楼盘信息数据model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildingDataModel implements Serializable{
    private static final long serialVersionUID = -2101069925271883212L;

    /**
     * Left null when the JSON lacks groupList, so callers check before iterating.
     */
    private ArrayList<BuildingDetailModel> groupList;
    private int type;


    public ArrayList<BuildingDetailModel> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<BuildingDetailModel> groupList) {
        this.groupList = groupList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

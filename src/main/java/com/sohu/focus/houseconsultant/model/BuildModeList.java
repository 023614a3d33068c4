/*
 * Holds the building list as BuildMode entries under data. It does not extend BaseResponse, so
 * only data is read and other top-level keys are ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 楼盘列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildModeList implements Serializable {

    private static final long serialVersionUID = -3413810664878184511L;
    private ArrayList<BuildMode> data;

    public BuildModeList() {
    }

    public ArrayList<BuildMode> getData() {
        return data;
    }

    public void setData(ArrayList<BuildMode> data) {
        this.data = data;
    }
}

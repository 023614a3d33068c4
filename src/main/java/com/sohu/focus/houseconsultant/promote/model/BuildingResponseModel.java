/*
 * Pairs the shared BaseResponse fields with one BuildingDataModel under data, so a building reply
 * deserializes in a single pass; extra JSON properties are dropped.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 楼盘信息model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BuildingResponseModel extends BaseResponse {
    private static final long serialVersionUID = -2690849804170217845L;
    private BuildingDataModel data;

    public BuildingDataModel getData() {
        return data;
    }

    public void setData(BuildingDataModel data) {
        this.data = data;
    }
}

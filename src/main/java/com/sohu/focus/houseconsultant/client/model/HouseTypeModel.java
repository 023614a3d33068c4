/*
 * Carries a response listing DataKeyValue entries, the same element type CommonDataListModel uses
 * but declared as List. data starts empty, so omitting the key gives an empty list.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 户型选择 model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HouseTypeModel extends BaseResponse {

    private static final long serialVersionUID = -2045081869011737570L;
    private List<DataKeyValue> data;

    public HouseTypeModel() {
        data = new ArrayList<>();
    }

    public List<DataKeyValue> getData() {
        return data;
    }

    public void setData(List<DataKeyValue> data) {
        this.data = data;
    }
}

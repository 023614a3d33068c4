/*
 * Carries a response whose data is a List of DataMaxMin entries. The list starts empty, so a
 * missing data key still gives an empty list, though an explicit JSON null replaces it.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取列表里 的价格的最高值跟最低值
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConditionPriceModel extends BaseResponse {

    private static final long serialVersionUID = 837849920340303841L;
    private List<DataMaxMin> data;

    public ConditionPriceModel() {
        data = new ArrayList<>();
    }

    public List<DataMaxMin> getData() {
        return data;
    }

    public void setData(List<DataMaxMin> data) {
        this.data = data;
    }
}

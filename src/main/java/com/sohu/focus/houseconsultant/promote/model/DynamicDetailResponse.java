/*
 * Wraps a DynamicResponseModel.DynamicDataModel under data beside the shared BaseResponse fields,
 * so a detail reply shares that nested type; unknown JSON properties are skipped.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 动态详情model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicDetailResponse extends BaseResponse {
    private static final long serialVersionUID = -2652210284127834503L;

    private DynamicResponseModel.DynamicDataModel data;

    public DynamicResponseModel.DynamicDataModel getData() {
        return data;
    }

    public void setData(DynamicResponseModel.DynamicDataModel data) {
        this.data = data;
    }
}

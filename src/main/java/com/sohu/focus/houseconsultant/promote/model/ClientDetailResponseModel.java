/*
 * Wraps a ClientDetailDataModel under data next to the shared BaseResponse fields; Jackson binds
 * it and ignores JSON properties it has no field for.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * Class Notes : "客户详情model"
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientDetailResponseModel extends BaseResponse{
    private static final long serialVersionUID = -8043239306479764442L;

    private ClientDetailDataModel data;

    public ClientDetailDataModel getData() {
        return data;
    }

    public void setData(ClientDetailDataModel data) {
        this.data = data;
    }
}

/*
 * Carries a payment order as an OrderDetailModel under data alongside the shared BaseResponse
 * fields, with unknown JSON properties ignored during binding.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 支付订单model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderResponseModel extends BaseResponse{
    private static final long serialVersionUID = 3302789797040748271L;

    private OrderDetailModel data;

    public OrderDetailModel getData() {
        return data;
    }

    public void setData(OrderDetailModel data) {
        this.data = data;
    }
}

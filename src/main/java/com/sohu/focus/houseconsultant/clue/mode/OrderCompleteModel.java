/*
 * Jackson-bound reply to placing an order for a clue: the BaseResponse envelope holds an
 * OrderCompleteData whose single field is the mobile string, with unknown keys ignored.
 */
package com.sohu.focus.houseconsultant.clue.mode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 * 购买线索的下单结果，data 里带回线索的手机号
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderCompleteModel extends BaseResponse {

    private static final long serialVersionUID = -1200774312580569918L;
    /**
     * Null when the reply carries no data, so check it before calling getMobile.
     */
    private OrderCompleteData data;

    public OrderCompleteModel() {
    }

    public OrderCompleteData getData() {
        return data;
    }

    public void setData(OrderCompleteData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class OrderCompleteData implements Serializable {

        private static final long serialVersionUID = 6425086143985219714L;
        /**
         * Bound to the JSON key mobile, spelled differently from the moblie key that ClientUnit
         * reads.
         */
        private String mobile;

        public OrderCompleteData() {
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}

/*
 * Holds the reply to an order request: the BaseResponse fields and a nested object carrying a
 * message and promotion info. Both the outer class and the nested one ignore unknown JSON
 * properties.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 * Class Notes : "创建订单请求"
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MakeOrderResponseModel extends BaseResponse{
    private static final long serialVersionUID = 9003588490058161731L;

    private MakeOrderMessageModel data;

    public MakeOrderMessageModel getData() {
        return data;
    }

    public void setData(MakeOrderMessageModel data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public class MakeOrderMessageModel implements Serializable{

        private static final long serialVersionUID = -357711742071169028L;


        /**
         * Message text from the order reply; null when the JSON omits it.
         */
        private String message;
        /**
         * Promotion details of the placed order as a PlaceOrderDetailModel, likewise null when
         * absent.
         */
        private PlaceOrderDetailModel promotionInfo;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public PlaceOrderDetailModel getPromotionInfo() {
            return promotionInfo;
        }

        public void setPromotionInfo(PlaceOrderDetailModel promotionInfo) {
            this.promotionInfo = promotionInfo;
        }
    }
}

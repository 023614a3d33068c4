/*
 * Carries the order data returned by the top-up prepay call, parsed from JSON, in one flat object
 * that covers the three channels named beside the fields. A field the response does not send stays
 * null. The JSON keys must match the accessor names exactly, underscores and the leading
 * underscore included, because no name-mapping annotations are used. Unknown properties are
 * ignored both on the response and on the data object.
 */
package com.sohu.focus.houseconsultant.mine.pay;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 * 充值下单（api/recharge/prepay）返回的支付信息：银联的 tn，微信的 PayReq 字段，支付宝的订单参数。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayInfoModel extends BaseResponse {

    private static final long serialVersionUID = 3633405508124807565L;
    /**
     * Null when the response has no data object.
     */
    private PayInfoData data;

    public PayInfoModel() {
    }

    public PayInfoData getData() {
        return data;
    }

    public void setData(PayInfoData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PayInfoData implements Serializable {

        private static final long serialVersionUID = -3272658226814320523L;
        // 银联：交易流水号
        private String tn;
        // 微信：PayReq 的字段（sign 也用于支付宝订单）
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * A string, not a number, so its digits are kept exactly as sent.
         */
        private String timestamp;
        private String sign;
        // 支付宝：订单参数
        private String partner;
        private String seller_id;
        private String out_trade_no;
        private String subject;
        private String body;
        /**
         * Amount as text; any reader that needs a number must parse it.
         */
        private String total_fee;
        private String notify_url;
        private String service;
        private String payment_type;
        /**
         * The leading underscore is part of the JSON key; Jackson derives the property name
         * _input_charset from the get_input_charset and set_input_charset pair.
         */
        private String _input_charset;
        private String sign_type;

        public PayInfoData() {
        }

        public String getTn() {
            return tn;
        }

        public void setTn(String tn) {
            this.tn = tn;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getPartner() {
            return partner;
        }

        public void setPartner(String partner) {
            this.partner = partner;
        }

        /**
         * The underscored accessor names are what bind the snake_case JSON keys; renaming them to
         * camelCase would change the property names, and these fields would no longer be filled.
         */
        public String getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(String seller_id) {
            this.seller_id = seller_id;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public void setNotify_url(String notify_url) {
            this.notify_url = notify_url;
        }

        public String getService() {
            return service;
        }

        public void setService(String service) {
            this.service = service;
        }

        public String getPayment_type() {
            return payment_type;
        }

        public void setPayment_type(String payment_type) {
            this.payment_type = payment_type;
        }

        /**
         * Accessor names keep the underscore after get and set so the property stays
         * _input_charset.
         */
        public String get_input_charset() {
            return _input_charset;
        }

        public void set_input_charset(String _input_charset) {
            this._input_charset = _input_charset;
        }

        public String getSign_type() {
            return sign_type;
        }

        public void setSign_type(String sign_type) {
            this.sign_type = sign_type;
        }
    }
}

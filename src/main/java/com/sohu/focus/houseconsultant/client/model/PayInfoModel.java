/*
 * Models a payment-check response whose data holds a PayInfoData with the coin and credit balances
 * and the amount of each that the action needs.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 * Description：支付信息Model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PayInfoModel extends BaseResponse {

    private static final long serialVersionUID = -4162218406128887628L;

    /**
     * Left null when the response has no data object, so check it before reading the amounts.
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

        private static final long serialVersionUID = -4616622802673650201L;

        /**
         * All four amounts are primitive ints, so any key the response omits reads as 0. A missing
         * coinNeed therefore reads as needing no coins.
         */
        private int remainder;//剩余金币
        private int credits; //剩余积分
        private int coinNeed; //所需要金币
        private int creditsNeed;//所需积分数

        /**
         * Balances and needs sit side by side with nothing here comparing them. For example, a
         * remainder of 30 against a coinNeed of 50 leaves a shortfall of 20 that the caller must
         * work out.
         */
        public int getRemainder() {
            return remainder;
        }

        public void setRemainder(int remainder) {
            this.remainder = remainder;
        }

        public int getCredits() {
            return credits;
        }

        public void setCredits(int credits) {
            this.credits = credits;
        }

        public int getCoinNeed() {
            return coinNeed;
        }

        public void setCoinNeed(int coinNeed) {
            this.coinNeed = coinNeed;
        }

        public int getCreditsNeed() {
            return creditsNeed;
        }

        public void setCreditsNeed(int creditsNeed) {
            this.creditsNeed = creditsNeed;
        }
    }


}

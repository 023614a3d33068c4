/*
 * Jackson-bound reply for bought precise clients: data is one page whose rows are
 * PreciseClientUnit, the shared row plus three int fields. Each of these ints reads as 0 when the
 * reply omits it.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 已购买的精准客户
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreciseClientModel extends BaseResponse {

    private static final long serialVersionUID = 3105069817419459160L;
    /**
     * Null when the reply has no data.
     */
    private PreciseClientData data;

    public PreciseClientModel() {
    }

    public PreciseClientData getData() {
        return data;
    }

    public void setData(PreciseClientData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PreciseClientData extends ClueListData<PreciseClientUnit> {

        private static final long serialVersionUID = 2160083062481851087L;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PreciseClientUnit extends ClueListUnit {

        private static final long serialVersionUID = -731306691359410259L;
        /**
         * A reply without it gives 0, which is none of the listed codes.
         */
        private int payType; // 1 焦币 2 免费 3 积分
        /**
         * A plain int; 0 when absent.
         */
        private int amount;
        /**
         * Being an int, a missing value reads as 0.
         */
        private int isAppeal; // 0 不能申诉

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getIsAppeal() {
            return isAppeal;
        }

        public void setIsAppeal(int isAppeal) {
            this.isAppeal = isAppeal;
        }
    }
}

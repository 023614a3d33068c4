/*
 * Response for a pre-check: data holds a PreCheckModelData with an account type code, a balance
 * and a free-clue count. All of these are primitives that default to 0 when absent from the JSON.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/*************************
 * @className:PreCheckModel
 * @desc:判断权限页面的预检测
 ************************/
@JsonIgnoreProperties(ignoreUnknown = true)
public class PreCheckModel extends BaseResponse {

	private static final long serialVersionUID = -6831865143561143246L;

	private PreCheckModelData data;

    public PreCheckModelData getData() {
        return data;
    }

    public void setData(PreCheckModelData data) {
        this.data = data;
    }
    
    
    /**
     * Static nested so Jackson can build it on its own; unknown keys are skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PreCheckModelData implements Serializable {

		private static final long serialVersionUID = 713355045708561517L;

		/**
         * 1.企业2.代理商3.普通
         */
        private int type;

        /**
         * Returns the raw code; 0 comes back when the key was missing, which is outside the noted
         * codes.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * 余额
         */
        private float remainder;

        /**
         * The balance is a float here, so fractional amounts survive binding, unlike the int
         * remainder in BrokerWalletDetail.
         */
        public float getRemainder() {
            return remainder;
        }

        public void setRemainder(float remainder) {
            this.remainder = remainder;
        }

        /**
         * 免费领取线索次数
         */
        private int freeClue;

        public int getFreeClue() {
            return freeClue;
        }

        public void setFreeClue(int freeClue) {
            this.freeClue = freeClue;
        }
    }
}

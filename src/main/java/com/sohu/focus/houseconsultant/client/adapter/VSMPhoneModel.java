/*
 * Jackson response model that adds a data payload to BaseResponse; unknown JSON fields are ignored
 * both here and in the payload, which carries a single vsm string.
 */
package com.sohu.focus.houseconsultant.client.adapter;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VSMPhoneModel extends BaseResponse {

    /**
     * The nested payload is Serializable on its own, with its own fixed serialVersionUID.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class VSMPhoneData implements Serializable {
        private static final long serialVersionUID = 7293367283057814484L;
        private String vsm;

        public String getVsm() {
            return vsm;
        }

        public void setVsm(String vsm) {
            this.vsm = vsm;
        }
    }

    private static final long serialVersionUID = 8835438914071817561L;

    private VSMPhoneData data;

    public VSMPhoneData getData() {
        return data;
    }

    public void setData(VSMPhoneData data) {
        this.data = data;
    }

}

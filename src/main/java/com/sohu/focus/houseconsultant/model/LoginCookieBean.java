/*
 * Response carrying the two passport cookie values in data, read as a BaseResponse. Jackson fills
 * ppinf and pprdig through the setters and ignores other keys, leaving either one null if it is
 * absent.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 * 手机号验证后取得的通行证 cookie（ppinf、pprdig），随后的登录请求带上它
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginCookieBean extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private Cookie data;

    public Cookie getData() {
        return data;
    }

    public void setData(Cookie data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Cookie implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Both values are plain strings exactly as returned; no cookie attributes such as domain
         * or expiry are kept with them.
         */
        private String ppinf;
        private String pprdig;

        public String getPpinf() {
            return ppinf;
        }

        public void setPpinf(String ppinf) {
            this.ppinf = ppinf;
        }

        public String getPprdig() {
            return pprdig;
        }

        public void setPprdig(String pprdig) {
            this.pprdig = pprdig;
        }
    }
}

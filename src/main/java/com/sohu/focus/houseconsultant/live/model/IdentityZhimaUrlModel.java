/*
 * Response model whose data field holds a nested UrlUnit carrying a certifyUrl string; both
 * classes ignore unknown JSON fields when Jackson reads them, and UrlUnit is Serializable with a
 * fixed serialVersionUID.
 */
package com.sohu.focus.houseconsultant.live.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 * 芝麻信用认证链接模型
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityZhimaUrlModel extends BaseResponse {

    private static final long serialVersionUID = 3744192908016220366L;
    /**
     * Stays null when the response carries no data object.
     */
    private UrlUnit data;

    public UrlUnit getData() {
        return data;
    }

    public void setData(UrlUnit data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UrlUnit implements Serializable {
        private static final long serialVersionUID = -8491647312209159451L;
        private String certifyUrl;

        public String getCertifyUrl() {
            return certifyUrl;
        }

        public void setCertifyUrl(String certifyUrl) {
            this.certifyUrl = certifyUrl;
        }
    }
}

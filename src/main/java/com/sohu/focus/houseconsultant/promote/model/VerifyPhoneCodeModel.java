/*
 * Reply to an SMS-code check: the BaseResponse fields plus one data string; properties the class
 * doesn't map are skipped when parsing.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

/**
 * 校验短信验证码的结果：成功时 data 是重置密码用的 token，失败时是原因
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VerifyPhoneCodeModel extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

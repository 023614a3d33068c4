/*
 * Login result holding one token string, filled by Jackson through setToken; unknown JSON keys are
 * ignored, and the token stays null if it is absent.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 登录结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginHYZXData implements Serializable {

    private static final long serialVersionUID = -3036154979376932996L;
    private String token;

    public LoginHYZXData() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

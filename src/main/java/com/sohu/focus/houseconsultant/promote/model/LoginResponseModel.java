/*
 * Carries a login result on top of the shared response base type. Its one data object holds the
 * account's identity, session token, city, profile fields and flags. Jackson fills it through
 * setters and skips unknown fields, and a response without data leaves getData null.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 * 经纪人登录（账号密码或短信验证码）结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginResponseModel extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private LoginDataModel data;

    public LoginDataModel getData() {
        return data;
    }

    public void setData(LoginDataModel data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LoginDataModel implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * uid and cityId are Strings even when the values look numeric, so comparing them needs
         * equals rather than ==.
         */
        private String uid;
        private String token;
        private String cityId;
        /**
         * A boolean with an isAnchor getter, so Jackson maps it to the JSON property anchor.
         */
        private boolean anchor; // 是否主播
        /**
         * An int rather than a boolean, read through getIsCorporate, so the JSON property is
         * isCorporate and callers compare its value instead of testing for true.
         */
        private int isCorporate; // 是否企业认证
        private String companyName;
        private String avatar;
        private String phone400; // 400 电话
        private String nickName;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public boolean isAnchor() {
            return anchor;
        }

        public void setAnchor(boolean anchor) {
            this.anchor = anchor;
        }

        public int getIsCorporate() {
            return isCorporate;
        }

        public void setIsCorporate(int isCorporate) {
            this.isCorporate = isCorporate;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPhone400() {
            return phone400;
        }

        public void setPhone400(String phone400) {
            this.phone400 = phone400;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}

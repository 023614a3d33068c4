/*
 * Result of logging in with a phone number and a verification code, read as a BaseResponse whose
 * data holds the user's session. UserInfo carries the user id, phone, city, account status, the
 * access token with its lifetime in seconds, and fields for authentication, group and new
 * registration. Jackson fills both classes through their setters and ignores unknown keys. Fields
 * absent from the JSON stay 0, false or null.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 * 登录（手机号＋验证码）结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginBean extends BaseResponse {

    private static final long serialVersionUID = 1L;

    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * uid is a long here, while LoginUserInfo's UserInfoData keeps its uid as a String.
         */
        private long uid;
        private String phone;
        private int cityId;
        /**
         * Other status values are stored unchanged; only 2 carries a documented meaning.
         */
        private int status; // 2 账号已禁用
        private String accessToken;
        /**
         * This is a duration, not a timestamp: a value of 7200 means the token lasts two hours
         * from when it was returned.
         */
        private long expireIn; // 有效期，秒
        private boolean authenticated; // 是否已认证
        private long groupId; // 用户分组
        private boolean newRegister; // 是否新注册

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public long getExpireIn() {
            return expireIn;
        }

        public void setExpireIn(long expireIn) {
            this.expireIn = expireIn;
        }

        public boolean isAuthenticated() {
            return authenticated;
        }

        public void setAuthenticated(boolean authenticated) {
            this.authenticated = authenticated;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public boolean isNewRegister() {
            return newRegister;
        }

        public void setNewRegister(boolean newRegister) {
            this.newRegister = newRegister;
        }
    }
}

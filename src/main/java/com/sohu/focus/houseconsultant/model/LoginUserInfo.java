/*
 * Broker profile response read as a BaseResponse, with its payload in UserInfoData: user id,
 * nickname, avatar, company name, 400 number, enterprise-verification field and a list of
 * houseInfoListData. Jackson fills every class here through the setters and ignores unknown keys.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 经纪人信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginUserInfo extends BaseResponse {

    private static final long serialVersionUID = 3541718201588957638L;
    private UserInfoData data;

    public LoginUserInfo() {
    }

    public UserInfoData getData() {
        return data;
    }

    public void setData(UserInfoData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UserInfoData implements Serializable {

        private static final long serialVersionUID = 723273890624644509L;
        /**
         * uid is kept as a String, unlike LoginBean.UserInfo, where it is a long.
         */
        private String uid;
        private String nickName;
        private String avatar;
        private String companyName;
        private String phone400; // 400 电话
        /**
         * Stored as an int, not a boolean, so it must be compared with the server's numeric value;
         * it defaults to 0 when the key is missing.
         */
        private int isCorporate; // 是否企业认证
        /**
         * The elements are houseInfoListData, whose class declares no properties.
         */
        private ArrayList<houseInfoListData> houseInfoList; // 在售楼盘

        public UserInfoData() {
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getPhone400() {
            return phone400;
        }

        public void setPhone400(String phone400) {
            this.phone400 = phone400;
        }

        public int getIsCorporate() {
            return isCorporate;
        }

        public void setIsCorporate(int isCorporate) {
            this.isCorporate = isCorporate;
        }

        public ArrayList<houseInfoListData> getHouseInfoList() {
            return houseInfoList;
        }

        public void setHouseInfoList(ArrayList<houseInfoListData> houseInfoList) {
            this.houseInfoList = houseInfoList;
        }
    }

    /**
     * Declares no properties, so with ignoreUnknown every key of each list element is dropped and
     * only empty objects remain; the list still reflects how many entries were sent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class houseInfoListData implements Serializable {

        private static final long serialVersionUID = -1103442710773697516L;

        public houseInfoListData() {
        }
    }
}

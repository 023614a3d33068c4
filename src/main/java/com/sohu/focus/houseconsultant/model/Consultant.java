/*
 * Holds a consultant's profile parsed from JSON. It has their identity and avatar, the city and
 * company they work for, the building or work group they belong to with its sales office phone,
 * and the URLs of their ID and business-card photos. The numeric ids uid and groupId are ints that
 * read 0 when absent, while cityId is a string that reads null. A missing value must therefore be
 * tested differently for each. Unknown JSON fields are ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 置业顾问资料
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Consultant implements Serializable {

    private static final long serialVersionUID = 3426647704308405559L;
    /**
     * 0 when the JSON omits uid.
     */
    private int uid;
    private String name;
    private String picUrl; // 头像
    private String cityId;
    private String cityName;
    private String company;
    private String buildPhone; // 售楼处电话
    /**
     * Paired with buildName to name the building or group this consultant is attached to; 0 when
     * absent.
     */
    private int groupId;
    private String buildName;
    private String idPicUrl; // 身份证照片
    private String cardPicUrl; // 名片照片

    public Consultant() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getBuildPhone() {
        return buildPhone;
    }

    public void setBuildPhone(String buildPhone) {
        this.buildPhone = buildPhone;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getIdPicUrl() {
        return idPicUrl;
    }

    public void setIdPicUrl(String idPicUrl) {
        this.idPicUrl = idPicUrl;
    }

    public String getCardPicUrl() {
        return cardPicUrl;
    }

    public void setCardPicUrl(String cardPicUrl) {
        this.cardPicUrl = cardPicUrl;
    }
}

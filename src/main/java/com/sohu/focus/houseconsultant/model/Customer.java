/*
 * Holds one customer record used both for rows of a local database, where localId mirrors the
 * row's _id, and for JSON, where unknown fields are ignored. Besides name and phone it stores a
 * price range, residence, household registration, sex and preferred floor as plain ints and
 * strings. isDeleted and localSyncStatus are int flags whose value 1 marks a deleted or unsynced
 * record. Any other value, including the default 0, therefore reads as neither.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 本地客户(电话本)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Customer implements Serializable {

    private static final long serialVersionUID = -1824267755034331871L;
    private int localId; // 本地库 _id
    /**
     * Kept apart from localId, so the local row key and this id are set and read independently.
     */
    private int id;
    private int uid;
    private String name;
    private String phone;
    /**
     * priceMin and priceMax read 0 when absent, so a pair of zeros cannot be told apart from an
     * unset range.
     */
    private int priceMin; // 心理价位
    private int priceMax;
    private String remark;
    private String residence; // 居住地
    private String householdRegistration; // 户籍
    /**
     * An int code whose values are not defined in this class; 0 when unset.
     */
    private int sex;
    /**
     * Stored as a single int; 0 when unset.
     */
    private int loveFloor; // 中意楼层
    private int isDeleted; // 1 已删除
    /**
     * An int flag whose values are not defined in this class; 0 when unset.
     */
    private int isFromOnline;
    private int localSyncStatus; // 1 未同步

    public Customer() {
    }

    public int getLocalId() {
        return localId;
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPriceMin() {
        return priceMin;
    }

    public void setPriceMin(int priceMin) {
        this.priceMin = priceMin;
    }

    public int getPriceMax() {
        return priceMax;
    }

    public void setPriceMax(int priceMax) {
        this.priceMax = priceMax;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getHouseholdRegistration() {
        return householdRegistration;
    }

    public void setHouseholdRegistration(String householdRegistration) {
        this.householdRegistration = householdRegistration;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getLoveFloor() {
        return loveFloor;
    }

    public void setLoveFloor(int loveFloor) {
        this.loveFloor = loveFloor;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public int getIsFromOnline() {
        return isFromOnline;
    }

    public void setIsFromOnline(int isFromOnline) {
        this.isFromOnline = isFromOnline;
    }

    public int getLocalSyncStatus() {
        return localSyncStatus;
    }

    public void setLocalSyncStatus(int localSyncStatus) {
        this.localSyncStatus = localSyncStatus;
    }
}

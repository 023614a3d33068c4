/*
 * Holds one call record as Jackson reads it from JSON. The class-level annotation makes Jackson
 * drop unknown keys instead of failing. Every field is a String except callStatus, callType and
 * isImportant, which are ints. Each field has a plain getter and setter and no logic. The class is
 * Serializable, so whole records can be written and read with Java object serialization.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 通话记录
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PhoneUnit implements Serializable {
    /**
     * The fixed serialVersionUID keeps previously serialized records readable after compatible
     * field changes. If this value changes, old serialized data fails to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6444287080435732651L;

    /**
     * 主叫
     */
    private String ani;
    /**
     * 被叫
     */
    private String dni;
    /**
     * 开始通话时间
     */
    private String beginTime;
    /**
     * 通话结束时间
     */
    private String endTime;
    /**
     * 日期串
     */
    private String dateStr;
    /**
     * 工作组id
     */
    private String groupId;
    /**
     * 工作组名称
     */
    private String groupName;
    /**
     * 楼盘信息
     */
    private String houseName;
    /**
     * 主叫隐藏号
     */
    private String aniHide;
    /**
     * 主叫通话时间总和
     */
    private String timeSumCaller;
    /**
     * 被叫通话总时间
     */
    private String timeSumCalled;
    /**
     * 通话状态
     */
    private int callStatus;
    /**
     * 主叫归属地
     */
    private String callerCity;
    /**
     * 城市id
     */
    private String stCityId;
    /**
     * 播放地址
     */
    private String playUrl;
    /**
     * 下载链接
     */
    private String downloadUrl;
    /**
     * 线索id
     */
    private String clueId;
    /**
     * 通话类型
     */
    private int callType;
    /**
     * 是否重要
     */
    private int isImportant;
    /**
     * 状态
     */
    private String status;

    /**
     * Jackson binds the JSON key "ani" through this getter and setter pair. Every other property
     * follows the same naming rule, so renaming an accessor renames the JSON key it reads.
     */
    public String getAni() {
        return ani;
    }

    public void setAni(String ani) {
        this.ani = ani;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getDni() {
        return dni;
    }

    public void setDni(String dni) {
        this.dni = dni;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getAniHide() {
        return aniHide;
    }

    public void setAniHide(String aniHide) {
        this.aniHide = aniHide;
    }

    /**
     * Call time totals are kept as the raw strings received, and nothing here parses them. Callers
     * that need numbers must convert them and handle non-numeric text themselves.
     */
    public String getTimeSumCaller() {
        return timeSumCaller;
    }

    public void setTimeSumCaller(String timeSumCaller) {
        this.timeSumCaller = timeSumCaller;
    }

    public String getTimeSumCalled() {
        return timeSumCalled;
    }

    public void setTimeSumCalled(String timeSumCalled) {
        this.timeSumCalled = timeSumCalled;
    }

    /**
     * callStatus is a primitive int. When the key is missing, the field keeps Java's default of 0,
     * so 0 cannot be told apart from "not sent".
     */
    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCallerCity() {
        return callerCity;
    }

    public void setCallerCity(String callerCity) {
        this.callerCity = callerCity;
    }

    public String getStCityId() {
        return stCityId;
    }

    public void setStCityId(String stCityId) {
        this.stCityId = stCityId;
    }

    /**
     * The play and download addresses are stored exactly as received, with no checking or
     * rewriting.
     */
    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    /**
     * callType is a primitive int like callStatus, so an absent value reads as 0.
     */
    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * Jackson strips the "get" prefix, so this pair maps to the JSON key "isImportant". An int is
     * stored, not a boolean, so callers compare against whatever numbers the server sends.
     */
    public int getIsImportant() {
        return isImportant;
    }

    public void setIsImportant(int isImportant) {
        this.isImportant = isImportant;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

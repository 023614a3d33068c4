/*
 * Maps a response with an integer code, a msg string and a list of DataBean records, each a flat
 * set of string and int bean properties. Unlike the other models in this package it neither
 * extends BaseResponse nor implements Serializable nor carries the ignoreUnknown annotation.
 */
package com.sohu.focus.houseconsultant.promote.model;

import java.util.List;

public class Test {

    /**
     * code and msg are declared here directly rather than inherited, so this class stands apart
     * from BaseResponse.
     */
    private int code;
    private String msg;

    /**
     * Null until setData is called or the JSON supplies the key; an empty JSON array gives an
     * empty list.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static, so a mapper or caller can create it without a Test instance; every field is a bean
     * property with a matching getter and setter.
     */
    public static class DataBean {
        private String ani;
        private String aniHide;
        /**
         * beginTime and endTime are kept as raw strings, so any date parsing or comparison is left
         * to callers.
         */
        private String beginTime;
        private String callerCity;
        private String detailCityName;
        private String dni;
        /**
         * downloadUrl and playUrl are stored as given, with no format checks.
         */
        private String downloadUrl;
        private String endTime;
        /**
         * groupId, stCityId and the two time sums are primitive ints, defaulting to 0 when absent
         * and unable to hold null.
         */
        private int groupId;
        private String groupName;
        private String playUrl;
        private int stCityId;
        /**
         * status is a free-form string; no set of allowed values is enforced here.
         */
        private String status;
        private int timeSumCalled;
        private int timeSumCaller;

        public String getAni() {
            return ani;
        }

        public void setAni(String ani) {
            this.ani = ani;
        }

        public String getAniHide() {
            return aniHide;
        }

        public void setAniHide(String aniHide) {
            this.aniHide = aniHide;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getCallerCity() {
            return callerCity;
        }

        public void setCallerCity(String callerCity) {
            this.callerCity = callerCity;
        }

        public String getDetailCityName() {
            return detailCityName;
        }

        public void setDetailCityName(String detailCityName) {
            this.detailCityName = detailCityName;
        }

        public String getDni() {
            return dni;
        }

        public void setDni(String dni) {
            this.dni = dni;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getGroupId() {
            return groupId;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getPlayUrl() {
            return playUrl;
        }

        public void setPlayUrl(String playUrl) {
            this.playUrl = playUrl;
        }

        public int getStCityId() {
            return stCityId;
        }

        public void setStCityId(int stCityId) {
            this.stCityId = stCityId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getTimeSumCalled() {
            return timeSumCalled;
        }

        public void setTimeSumCalled(int timeSumCalled) {
            this.timeSumCalled = timeSumCalled;
        }

        public int getTimeSumCaller() {
            return timeSumCaller;
        }

        public void setTimeSumCaller(int timeSumCaller) {
            this.timeSumCaller = timeSumCaller;
        }
    }
}

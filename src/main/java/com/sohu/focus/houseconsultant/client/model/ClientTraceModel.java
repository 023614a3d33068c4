/*
 * Jackson-bound reply for one client's trace. data is a single ClientTraceData: name and avatar,
 * wanted projects and districts as id–name pairs, unit-price and total-price ranges, and a list of
 * ClientBehaviorData events. Unlike the city models here, no field gets a default, so any part
 * missing from the reply stays null and callers must check before use. Times and durations arrive
 * as strings and are kept exactly as sent.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 客户轨迹
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientTraceModel extends BaseResponse {

    private static final long serialVersionUID = 945193728991748967L;
    /**
     * Null until the reply sets it.
     */
    private ClientTraceData data;

    public ClientTraceModel() {
    }

    public ClientTraceData getData() {
        return data;
    }

    public void setData(ClientTraceData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClientTraceData implements Serializable {

        private static final long serialVersionUID = -62052760428417548L;
        private String name;
        private String image; // 头像
        private List<DataKeyValue> groups; // 意向楼盘
        private List<DataKeyValue> districts; // 意向区域
        /**
         * Each range is a DataMaxMin of two doubles; a range missing from the reply is null, while
         * a bound missing inside a present range reads as 0.0.
         */
        private DataMaxMin averagePrice; // 意向单价
        private DataMaxMin totalPrice; // 意向总价
        /**
         * Kept in the order the reply gives; nothing here sorts it.
         */
        private List<ClientBehaviorData> behaviorList;

        public ClientTraceData() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public List<DataKeyValue> getGroups() {
            return groups;
        }

        public void setGroups(List<DataKeyValue> groups) {
            this.groups = groups;
        }

        public List<DataKeyValue> getDistricts() {
            return districts;
        }

        public void setDistricts(List<DataKeyValue> districts) {
            this.districts = districts;
        }

        public DataMaxMin getAveragePrice() {
            return averagePrice;
        }

        public void setAveragePrice(DataMaxMin averagePrice) {
            this.averagePrice = averagePrice;
        }

        public DataMaxMin getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(DataMaxMin totalPrice) {
            this.totalPrice = totalPrice;
        }

        public List<ClientBehaviorData> getBehaviorList() {
            return behaviorList;
        }

        public void setBehaviorList(List<ClientBehaviorData> behaviorList) {
            this.behaviorList = behaviorList;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClientBehaviorData implements Serializable {

        private static final long serialVersionUID = -4125126763251976231L;
        /**
         * The raw string from the reply; nothing here parses it.
         */
        private String eventTime;
        private String src; // 来源
        /**
         * A string, unlike ClueListUnit's int callerTime, so the two can't be compared without
         * parsing.
         */
        private String timSumCaller; // 400 通话时长
        private String logDesc;
        private String group; // 楼盘

        public ClientBehaviorData() {
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public String getTimSumCaller() {
            return timSumCaller;
        }

        public void setTimSumCaller(String timSumCaller) {
            this.timSumCaller = timSumCaller;
        }

        public String getLogDesc() {
            return logDesc;
        }

        public void setLogDesc(String logDesc) {
            this.logDesc = logDesc;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }
    }
}

/*
 * Holds a client's detail read from JSON: contact fields, star flag and intent level, the client's
 * intended districts, property types and price ranges, then trace rows, appeal records and notes.
 * Each section is a list of a small nested type, except districts and property types, which reuse
 * DataKeyValue. Jackson fills everything through the no-argument constructors and setters and
 * skips unknown fields. Any list the JSON omits stays null, so a reader has to check for null
 * before iterating.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.houseconsultant.client.model.ClientTraceModel;
import com.sohu.focus.houseconsultant.client.model.DataKeyValue;

import java.io.Serializable;
import java.util.List;

/**
 * 客户详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientDetailDataModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = -824131902674208834L;
    private String name;
    /**
     * Kept as a String, so leading zeros and separators in the number survive.
     */
    private String tel;
    private int star; // 1 星标客户
    /**
     * Stays 0, the low end of the range, when the JSON omits it.
     */
    private int intentLevel; // 意向等级 0-5
    private List<DataKeyValue> districts; // 意向区域
    private List<DataKeyValue> intentProperty; // 意向物业类型
    /**
     * A list, so a client can hold several ranges, each entry being one min-max pair.
     */
    private List<ClientDetailPrice> intentPrice; // 意向总价(元)
    private List<ClientDetailTrace> behaviorList; // 客户跟进
    private List<ClientDetailHistory> accuseHistory; // 申诉记录
    private List<ClientDetailTip> tips; // 备注

    public ClientDetailDataModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getIntentLevel() {
        return intentLevel;
    }

    public void setIntentLevel(int intentLevel) {
        this.intentLevel = intentLevel;
    }

    public List<DataKeyValue> getDistricts() {
        return districts;
    }

    public void setDistricts(List<DataKeyValue> districts) {
        this.districts = districts;
    }

    public List<DataKeyValue> getIntentProperty() {
        return intentProperty;
    }

    public void setIntentProperty(List<DataKeyValue> intentProperty) {
        this.intentProperty = intentProperty;
    }

    public List<ClientDetailPrice> getIntentPrice() {
        return intentPrice;
    }

    public void setIntentPrice(List<ClientDetailPrice> intentPrice) {
        this.intentPrice = intentPrice;
    }

    public List<ClientDetailTrace> getBehaviorList() {
        return behaviorList;
    }

    public void setBehaviorList(List<ClientDetailTrace> behaviorList) {
        this.behaviorList = behaviorList;
    }

    public List<ClientDetailHistory> getAccuseHistory() {
        return accuseHistory;
    }

    public void setAccuseHistory(List<ClientDetailHistory> accuseHistory) {
        this.accuseHistory = accuseHistory;
    }

    public List<ClientDetailTip> getTips() {
        return tips;
    }

    public void setTips(List<ClientDetailTip> tips) {
        this.tips = tips;
    }

    /**
     * Jackson reads each element of intentPrice into one of these.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClientDetailPrice implements Serializable {

        private static final long serialVersionUID = 3394124311461665165L;
        /**
         * Plain int bounds that default to 0 when absent; nothing here checks that min is at most
         * max.
         */
        private int min;
        private int max;

        /**
         * Each nested type keeps a no-argument constructor because Jackson builds instances with
         * it before calling the setters.
         */
        public ClientDetailPrice() {
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }
    }

    /** A row of the client's trace: the same row as the Clients tab's trace list. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClientDetailTrace extends ClientTraceModel.ClientBehaviorData {

        /**
         * Adds no fields of its own, so all row data comes from the inherited type.
         */
        private static final long serialVersionUID = 3100676121505236245L;
    }

    /**
     * One appeal record, with all three fields left as raw strings from the response.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClientDetailHistory implements Serializable {

        private static final long serialVersionUID = 329171565271355313L;
        /**
         * Kept as the raw string from the response, with no date parsing here.
         */
        private String accuseTime; // 申诉时间
        private String accuseReason; // 申诉原因
        private String accuseStatus; // 处理结果

        public ClientDetailHistory() {
        }

        public String getAccuseTime() {
            return accuseTime;
        }

        public void setAccuseTime(String accuseTime) {
            this.accuseTime = accuseTime;
        }

        public String getAccuseReason() {
            return accuseReason;
        }

        public void setAccuseReason(String accuseReason) {
            this.accuseReason = accuseReason;
        }

        public String getAccuseStatus() {
            return accuseStatus;
        }

        public void setAccuseStatus(String accuseStatus) {
            this.accuseStatus = accuseStatus;
        }
    }

    /**
     * One note; text notes and voice notes share this shape and are told apart by tipType.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ClientDetailTip implements Serializable {

        private static final long serialVersionUID = 4569404942566892111L;
        private int tipId;
        private int tipType; // 2 语音备注
        /**
         * A raw string, not parsed.
         */
        private String tipTime;
        private String tipContent; // 文本备注内容，语音备注的名字
        /**
         * Starts false on every new or deserialized tip unless something sets it.
         */
        private boolean loading; // 语音是否在下载，只在本地使用

        public ClientDetailTip() {
        }

        public int getTipId() {
            return tipId;
        }

        public void setTipId(int tipId) {
            this.tipId = tipId;
        }

        public int getTipType() {
            return tipType;
        }

        public void setTipType(int tipType) {
            this.tipType = tipType;
        }

        public String getTipTime() {
            return tipTime;
        }

        public void setTipTime(String tipTime) {
            this.tipTime = tipTime;
        }

        public String getTipContent() {
            return tipContent;
        }

        public void setTipContent(String tipContent) {
            this.tipContent = tipContent;
        }

        public boolean isLoading() {
            return loading;
        }

        public void setLoading(boolean loading) {
            this.loading = loading;
        }
    }
}

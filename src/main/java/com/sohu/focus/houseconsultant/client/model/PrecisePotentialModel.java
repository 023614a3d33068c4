/*
 * Jackson-bound reply for one page of precise potential clients: the BaseResponse envelope holds a
 * PrecisePotentialData with a hasNext paging flag, a totalCount and the list of
 * PrecisePotentialUnit rows. Every class here ignores unknown JSON keys, so extra server fields
 * are dropped instead of failing the parse. Each unit keeps a clue id, a phone number, a price and
 * intent lists built from DataKeyValue and DataMaxMin entries. All three types are Serializable,
 * so a parsed page can be put into an Intent or Bundle.
 */
package com.sohu.focus.houseconsultant.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 精准潜客列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrecisePotentialModel extends BaseResponse {

    private static final long serialVersionUID = -4297844493855450640L;
    /**
     * Has no default, so it stays null when the reply has no data key; callers must check it
     * before reaching the list.
     */
    private PrecisePotentialData data;

    public PrecisePotentialModel() {
    }

    public PrecisePotentialData getData() {
        return data;
    }

    public void setData(PrecisePotentialData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PrecisePotentialData implements Serializable {

        private static final long serialVersionUID = -535345028304648934L;
        /**
         * Jackson maps the JSON key hasNext through isHasNext and setHasNext; false, the value
         * when the key is missing, means there is no later page.
         */
        private boolean hasNext;
        /**
         * A primitive, so a reply without totalCount reads as 0 rather than null.
         */
        private int totalCount;
        /**
         * Null when the reply omits the list; an empty JSON array gives an empty list instead.
         */
        private List<PrecisePotentialUnit> list;

        public PrecisePotentialData() {
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<PrecisePotentialUnit> getList() {
            return list;
        }

        public void setList(List<PrecisePotentialUnit> list) {
            this.list = list;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PrecisePotentialUnit implements Serializable {

        private static final long serialVersionUID = -1329655821282185840L;
        private String clueId;
        /**
         * Kept as text, so a leading zero or plus sign survives.
         */
        private String tel;
        private int price; // 价格(币)
        private List<DataKeyValue> intentDistricts; // 意向区域
        private List<DataKeyValue> intentProperty; // 意向户型
        private List<DataMaxMin> intentPrice; // 意向价格
        private String lastEventTime; // 最近活跃
        /**
         * A primitive, so a missing key reads as 0, the same value as the lowest level in the 0-5
         * range.
         */
        private int intentLevel; // 意向等级 0-5

        public PrecisePotentialUnit() {
        }

        public String getClueId() {
            return clueId;
        }

        public void setClueId(String clueId) {
            this.clueId = clueId;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public List<DataKeyValue> getIntentDistricts() {
            return intentDistricts;
        }

        public void setIntentDistricts(List<DataKeyValue> intentDistricts) {
            this.intentDistricts = intentDistricts;
        }

        public List<DataKeyValue> getIntentProperty() {
            return intentProperty;
        }

        public void setIntentProperty(List<DataKeyValue> intentProperty) {
            this.intentProperty = intentProperty;
        }

        public List<DataMaxMin> getIntentPrice() {
            return intentPrice;
        }

        public void setIntentPrice(List<DataMaxMin> intentPrice) {
            this.intentPrice = intentPrice;
        }

        public String getLastEventTime() {
            return lastEventTime;
        }

        public void setLastEventTime(String lastEventTime) {
            this.lastEventTime = lastEventTime;
        }

        public int getIntentLevel() {
            return intentLevel;
        }

        public void setIntentLevel(int intentLevel) {
            this.intentLevel = intentLevel;
        }
    }
}

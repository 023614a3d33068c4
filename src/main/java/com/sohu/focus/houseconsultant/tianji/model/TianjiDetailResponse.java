/*
 * Maps the JSON reply of the Tianji detail request. BaseResponse supplies the common fields, and
 * data holds one TianjiDetailDataModel describing a single clue: the contact's name and phone,
 * event, assignment and call times, intent level and several int status flags. Both classes skip
 * unknown JSON keys and only store values through getters and setters.
 */
package com.sohu.focus.houseconsultant.tianji.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

/**
 *
 * 天机详情接口的返回实体
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TianjiDetailResponse extends BaseResponse{
    private static final long serialVersionUID = 6933099848633290185L;

    /**
     * Null when the reply has no data object, so check it before reading any detail field.
     */
    private TianjiDetailDataModel data;

    public TianjiDetailDataModel getData() {
        return data;
    }

    public void setData(TianjiDetailDataModel data) {
        this.data = data;
    }

    /**
     *
     * 天机详情实体类
     *
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TianjiDetailDataModel implements Serializable{
        /**
         * Fixed serialization ID; it must stay unchanged for serialized instances to remain
         * readable.
         */
        private static final long serialVersionUID = -8882892402966832976L;

        /**
         * Times are kept as raw strings; nothing in this class parses or checks their format.
         */
        private String firstEventTime; //首次有效操作
        private String lastEventTime; //最近操作时间
        /**
         * intentLevel and the flag fields below are ints that read as 0 when their key is missing,
         * so a missing flag and a flag set to 0 look the same.
         */
        private int intentLevel; //意向等级
        private String name; //名字
        private String tel; //电话
        /**
         * clueId is a String, kept as text rather than parsed into a number.
         */
        private String clueId; //线索ID
        private String assignedTime; //分配时间
        private int isContacted; //是否已经联系了
        private int useStatus; //是否启用
        private int isValid; //是否是有效操作
        private String lastPhoneTime; //最近通话时间
        /**
         * Only a bare int count is stored; no unit is recorded with it.
         */
        private int lastPhoneDuration; //最近通话时长
        /**
         * isManual and isNew follow the same int convention as the other flags, reading 0 when the
         * key is absent.
         */
        private int isManual;
        private int isNew;


        public String getFirstEventTime() {
            return firstEventTime;
        }

        public void setFirstEventTime(String firstEventTime) {
            this.firstEventTime = firstEventTime;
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

        public String getClueId() {
            return clueId;
        }

        public void setClueId(String clueId) {
            this.clueId = clueId;
        }

        public String getAssignedTime() {
            return assignedTime;
        }

        public void setAssignedTime(String assignedTime) {
            this.assignedTime = assignedTime;
        }

        public int getIsContacted() {
            return isContacted;
        }

        public void setIsContacted(int isContacted) {
            this.isContacted = isContacted;
        }

        public int getUseStatus() {
            return useStatus;
        }

        public void setUseStatus(int useStatus) {
            this.useStatus = useStatus;
        }

        public int getIsValid() {
            return isValid;
        }

        public void setIsValid(int isValid) {
            this.isValid = isValid;
        }

        public int getIsManual() {
            return isManual;
        }

        public void setIsManual(int isManual) {
            this.isManual = isManual;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public String getLastPhoneTime() {
            return lastPhoneTime;
        }

        public void setLastPhoneTime(String lastPhoneTime) {
            this.lastPhoneTime = lastPhoneTime;
        }

        public int getLastPhoneDuration() {
            return lastPhoneDuration;
        }

        public void setLastPhoneDuration(int lastPhoneDuration) {
            this.lastPhoneDuration = lastPhoneDuration;
        }
    }
}

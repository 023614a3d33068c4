/*
 * Push message payload bound from JSON: a type code, title, message and broker id at the top
 * level, plus an optional phoneDetail object mapped onto the nested PhoneData. It extends
 * BaseResponse, so inherited properties bind alongside these, and unknown keys are ignored at both
 * levels.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushContent extends BaseResponse {

	private static final long serialVersionUID = -7226631941154945155L;

	/**
	 * Overrides the inherited type accessors so the value lives in this class's own field; a
	 * caller holding a BaseResponse reference still reaches this field through getType.
	 */
	@Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Own field backing the overridden accessors; it starts at 0.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String message;

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    private String brokerId;

    public PhoneData getPhoneDetail() {
        return phoneDetail;
    }

    public void setPhoneDetail(PhoneData phoneDetail) {
        this.phoneDetail = phoneDetail;
    }

    /**
     * Null when the push carries no phoneDetail object.
     */
    private PhoneData phoneDetail;


    /**
     * Static nested so Jackson can build it on its own. Every field, including the times, intent
     * level and call duration, is a String, so no date or number parsing happens here, and any
     * conversion is left to callers.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PhoneData implements Serializable {
       
		private static final long serialVersionUID = -4371616195709099796L;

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

        public String getIntentLevel() {
            return intentLevel;
        }

        public void setIntentLevel(String intentLevel) {
            this.intentLevel = intentLevel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRealMobile() {
            return realMobile;
        }

        public void setRealMobile(String realMobile) {
            this.realMobile = realMobile;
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

        public String getLastPhoneTime() {
            return lastPhoneTime;
        }

        public void setLastPhoneTime(String lastPhoneTime) {
            this.lastPhoneTime = lastPhoneTime;
        }

        public String getLastPhoneDuration() {
            return lastPhoneDuration;
        }

        public void setLastPhoneDuration(String lastPhoneDuration) {
            this.lastPhoneDuration = lastPhoneDuration;
        }

        private String firstEventTime;
        private String lastEventTime;
        private String intentLevel;
        private String name;
        /**
         * realMobile and tel are bound from separate keys; nothing here relates or checks one
         * against the other.
         */
        private String realMobile;
        private String tel;
        private String clueId;
        private String assignedTime;
        private String lastPhoneTime;
        private String lastPhoneDuration;
    }
}

/*
 * Maps one page of the clue list with Jackson: the base response fields, then data with a hasNext
 * flag and the list of clues. Each clue holds an id, a name, a phone number and an intent level.
 * Unknown fields are ignored at every level, and both nested classes are Serializable so they can
 * be serialized along with the response.
 */
package com.sohu.focus.houseconsultant.tianji.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 天机线索列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TianjiModel extends BaseResponse {

    private static final long serialVersionUID = -767966399999501086L;
    /**
     * Null when the JSON carries no data object.
     */
    private TianjiData data;

    public TianjiModel() {
    }

    public TianjiData getData() {
        return data;
    }

    public void setData(TianjiData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TianjiData implements Serializable {

        private static final long serialVersionUID = -2635074408580232787L;
        /**
         * Jackson binds this through isHasNext and setHasNext. A response that omits it reads as
         * false.
         */
        private boolean hasNext;
        /**
         * Null when the page has no list field, and empty when the list is sent empty.
         */
        private List<TianjiClientData> list;

        public TianjiData() {
        }

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public List<TianjiClientData> getList() {
            return list;
        }

        public void setList(List<TianjiClientData> list) {
            this.list = list;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TianjiClientData implements Serializable {

        private static final long serialVersionUID = 345863159447073455L;
        /**
         * Kept as a String, exactly as the server sends it.
         */
        private String clueId;
        private String name;
        private String tel;
        /**
         * A primitive, so a clue without an intent level reads as 0.
         */
        private int intentLevel;

        public TianjiClientData() {
        }

        public String getClueId() {
            return clueId;
        }

        public void setClueId(String clueId) {
            this.clueId = clueId;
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

        public int getIntentLevel() {
            return intentLevel;
        }

        public void setIntentLevel(int intentLevel) {
            this.intentLevel = intentLevel;
        }
    }
}

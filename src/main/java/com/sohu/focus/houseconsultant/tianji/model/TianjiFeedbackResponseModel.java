/*
 * Maps the feedback-options response with Jackson: the base response fields plus a data list whose
 * entries each hold an id and a display name. Unknown JSON fields are ignored at both levels, so
 * extra server fields don't stop parsing.
 */
package com.sohu.focus.houseconsultant.tianji.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 反馈选项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TianjiFeedbackResponseModel extends BaseResponse {

    private static final long serialVersionUID = 3339066071233039870L;
    /**
     * Stays null when the JSON has no data field, and getData then returns null.
     */
    private List<FeedBackDataModel> data;

    public TianjiFeedbackResponseModel() {
    }

    public List<FeedBackDataModel> getData() {
        return data;
    }

    public void setData(List<FeedBackDataModel> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class FeedBackDataModel implements Serializable {

        private static final long serialVersionUID = 2989532551501074686L;
        /**
         * A primitive, so an option sent without an id reads as 0.
         */
        private int id;
        private String name;

        public FeedBackDataModel() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

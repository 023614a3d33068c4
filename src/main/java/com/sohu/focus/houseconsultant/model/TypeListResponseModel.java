/*
 * Response listing the news categories: the BaseResponse fields plus a data list of key and value
 * pairs, each a category id and its display name. Jackson binds it with unknown keys ignored.
 */
package com.sohu.focus.houseconsultant.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 动态类别列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TypeListResponseModel extends BaseResponse {

    private static final long serialVersionUID = 3261704578146640927L;
    private List<TypeListDataModel> data;

    public List<TypeListDataModel> getData() {
        return data;
    }

    public void setData(List<TypeListDataModel> data) {
        this.data = data;
    }

    /**
     * Element of data; key stays 0 and value stays null when their JSON keys are missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TypeListDataModel implements Serializable {

        private static final long serialVersionUID = -6080569532606934125L;
        private int key; // 类别 id
        private String value; // 类别名

        public TypeListDataModel() {
        }

        public int getKey() {
            return key;
        }

        public void setKey(int key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}

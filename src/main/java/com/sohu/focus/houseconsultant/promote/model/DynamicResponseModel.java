/*
 * Carries a list of building updates on top of the shared response base type. Each entry holds its
 * id, title and text, a category as both a code and a string, and the building's id and name. It
 * also holds a review status code, picture names and an update time that is already text. Jackson
 * fills everything through the no-argument constructors and setters, skips unknown fields and
 * leaves omitted lists null.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 楼盘动态列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DynamicResponseModel extends BaseResponse {

    private static final long serialVersionUID = -2537512137234678302L;
    /**
     * Null when the response has no data field; an empty JSON array gives an empty list.
     */
    private List<DynamicDataModel> data;

    public DynamicResponseModel() {
    }

    public List<DynamicDataModel> getData() {
        return data;
    }

    public void setData(List<DynamicDataModel> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DynamicDataModel implements Serializable {

        private static final long serialVersionUID = 3968959866148990233L;
        private int id;
        private String title;
        private String content;
        private int category; // 动态类型
        /**
         * A string form kept next to the numeric category; the two are set independently.
         */
        private String categoryStr;
        /**
         * An int here, while BuildingDetailModel holds its groupId as a String.
         */
        private int groupId;
        private String groupName;
        /**
         * A raw int code, 0 when absent; this class attaches no meaning to its values.
         */
        private int status; // 审核状态
        private List<String> picNames; // 图片
        /**
         * Already text; nothing here parses it into a date.
         */
        private String updateTimeStr;

        public DynamicDataModel() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getCategory() {
            return category;
        }

        public void setCategory(int category) {
            this.category = category;
        }

        public String getCategoryStr() {
            return categoryStr;
        }

        public void setCategoryStr(String categoryStr) {
            this.categoryStr = categoryStr;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<String> getPicNames() {
            return picNames;
        }

        public void setPicNames(List<String> picNames) {
            this.picNames = picNames;
        }

        public String getUpdateTimeStr() {
            return updateTimeStr;
        }

        public void setUpdateTimeStr(String updateTimeStr) {
            this.updateTimeStr = updateTimeStr;
        }
    }
}

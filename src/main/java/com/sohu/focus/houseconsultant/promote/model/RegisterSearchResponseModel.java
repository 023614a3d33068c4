/*
 * Models a search reply in three nested levels: the response holds data, data holds searchSuggest,
 * and that holds the result list and a row count. Each level ignores unknown JSON properties, and
 * the nested classes are static, so Jackson can build them without an outer instance.
 */
package com.sohu.focus.houseconsultant.promote.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 注册流程搜索model
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterSearchResponseModel extends BaseResponse {
    private static final long serialVersionUID = 5366770133275019869L;

    /**
     * Reach the results through getData().getSearchSuggest().getList(); any step can be null if
     * its JSON key is missing.
     */
    private RegisterSearchDataModel data;
    
    public RegisterSearchDataModel getData() {
        return data;
    }
    
    public void setData(RegisterSearchDataModel data) {
        this.data = data;
    }

    /**
     * 搜索关键词data
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RegisterSearchDataModel implements Serializable {
        private static final long serialVersionUID = -5560900911225855184L;

        private RegisterSearchSuggestModel searchSuggest;

        public RegisterSearchSuggestModel getSearchSuggest() {
            return searchSuggest;
        }

        public void setSearchSuggest(RegisterSearchSuggestModel searchSuggest) {
            this.searchSuggest = searchSuggest;
        }

        /**
         * 搜索对象
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class RegisterSearchSuggestModel implements Serializable {
            private static final long serialVersionUID = 16090027163895709L;

            private List<RegisterSearchDetailModel> list;
            /**
             * Read as a plain int that defaults to 0; nothing here ties it to the size of list.
             */
            private int rows;

            public List<RegisterSearchDetailModel> getList() {
                return list;
            }

            public void setList(List<RegisterSearchDetailModel> list) {
                this.list = list;
            }

            public int getRows() {
                return rows;
            }

            public void setRows(int rows) {
                this.rows = rows;
            }
        }
    }
}

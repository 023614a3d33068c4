/*
 * Holds the parsed quick-reply list response: under data, a list of entries, each a server id and
 * its reply text, on top of the BaseResponse fields. Unknown JSON properties are skipped at both
 * levels, so extra server fields do not break parsing.
 */
package com.sohu.focus.houseconsultant.mine.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 快捷回复列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class QuickReplyItemModel extends BaseResponse {

    private static final long serialVersionUID = 243855963882750986L;
    /**
     * Stays null when the JSON carries no data field, so check it before iterating.
     */
    private List<QuickReplyData> data;

    public QuickReplyItemModel() {
    }

    public List<QuickReplyData> getData() {
        return data;
    }

    public void setData(List<QuickReplyData> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class QuickReplyData implements Serializable {

        private static final long serialVersionUID = -398082177032908266L;
        private int id;
        private String content;

        public QuickReplyData() {
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}

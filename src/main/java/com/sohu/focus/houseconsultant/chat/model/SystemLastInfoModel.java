/*
 * Jackson binding for the reply that summarises system messages. Its data maps a type-set key to a
 * unit with the unread count and the newest message's content and display time. Unknown keys are
 * ignored.
 */
package com.sohu.focus.houseconsultant.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * 系统消息最后一条: for each requested set of system message types (key "0+6+7+8"), the newest
 * message and the unread count.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemLastInfoModel extends BaseResponse {

    private static final long serialVersionUID = 4290376514389613187L;

    /**
     * A TreeMap keeps the keys in string order, and the preset empty map stands when the reply
     * lacks a data key.
     */
    private TreeMap<String, SystemLastInfoUnit> data = new TreeMap<>();

    public TreeMap<String, SystemLastInfoUnit> getData() {
        return data;
    }

    public void setData(TreeMap<String, SystemLastInfoUnit> data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SystemLastInfoUnit implements Serializable {

        private static final long serialVersionUID = -6474913905623315471L;
        /**
         * An int, so 0 when the reply omits it.
         */
        private int unread;//未读数量
        private String lastContent;//最后一条消息内容
        private String lastTimeForShown;//最后一条消息展示时间

        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

        public String getLastContent() {
            return lastContent;
        }

        public void setLastContent(String lastContent) {
            this.lastContent = lastContent;
        }

        public String getLastTimeForShown() {
            return lastTimeForShown;
        }

        public void setLastTimeForShown(String lastTimeForShown) {
            this.lastTimeForShown = lastTimeForShown;
        }
    }
}

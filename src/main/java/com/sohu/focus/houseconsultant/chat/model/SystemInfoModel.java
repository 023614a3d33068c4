/*
 * Jackson binding for one page of the system message list reply: the inherited response fields
 * plus data, which holds the messages and whether a further page exists. Unknown keys are ignored
 * at both levels.
 */
package com.sohu.focus.houseconsultant.chat.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.lib.chat.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 系统消息列表: one page of system messages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemInfoModel extends BaseResponse {

    private static final long serialVersionUID = -1829530717318410530L;

    /**
     * Preset so getData is not null when the reply has no data key; likewise messages starts as an
     * empty list.
     */
    private SystemInfoData data = new SystemInfoData();

    public SystemInfoData getData() {
        return data;
    }

    public void setData(SystemInfoData data) {
        this.data = data;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SystemInfoData implements Serializable {

        private static final long serialVersionUID = 2164035185427766023L;
        private boolean hasNext;//是否有下一页
        private ArrayList<SystemMessage> messages = new ArrayList<>();

        public boolean isHasNext() {
            return hasNext;
        }

        public void setHasNext(boolean hasNext) {
            this.hasNext = hasNext;
        }

        public ArrayList<SystemMessage> getMessages() {
            return messages;
        }

        public void setMessages(ArrayList<SystemMessage> messages) {
            this.messages = messages;
        }
    }
}

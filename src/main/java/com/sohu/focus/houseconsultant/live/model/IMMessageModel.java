package com.sohu.focus.houseconsultant.live.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A live room chat or system message, read from the JSON text of an IM message (userAction 0, 4
 * or 100): who sent it (id, name, picture) and the text. The publisher screen also keeps the room's
 * members as these.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IMMessageModel {

    private String userId;
    private String nickName;
    private String headPic;
    private String msgContent;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}

package com.sohu.focus.houseconsultant.live.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A viewer entering a live room, read from the JSON text of an IM message (userAction 1 or 11):
 * who entered and their picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageNormalModel {

    private String nickName;
    private String headPic;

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
}

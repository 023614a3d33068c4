package com.sohu.focus.houseconsultant.chat.model;

import com.sohu.focus.houseconsultant.chat.model.base.Message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Page of history produced by MessageListUnit.transform. Messages are already reversed and
 * time-flagged. The list is empty when the server page had no messages.
 */
public class MessageV implements Serializable{

    // 区分fromUser和toUser的目的 是考虑群聊
    private MessageModel.IMUserInfo fromUser;
    private MessageModel.IMUserInfo toUser;

    private int curPage;// 当前页
    private boolean hasNext;// 是否有下一页

    private List<Message> messages = new ArrayList<>();

    public MessageModel.IMUserInfo getFromUser() {
        return fromUser;
    }

    public void setFromUser(MessageModel.IMUserInfo fromUser) {
        this.fromUser = fromUser;
    }

    public MessageModel.IMUserInfo getToUser() {
        return toUser;
    }

    public void setToUser(MessageModel.IMUserInfo toUser) {
        this.toUser = toUser;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }
}

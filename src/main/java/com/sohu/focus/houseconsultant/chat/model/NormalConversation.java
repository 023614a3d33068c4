/*
 * Adapts one one-to-one chat to a conversation row, backed either by a server chat-list unit or by
 * an IM conversation. Each method picks its source: HTTP rows (isHttpData) read the server fields,
 * and IM rows read the TIMConversation and its newest message. Name, summary and unread count
 * follow the same split. navToDetail hands the peer and the customer fields to the chat screen as
 * intent extras.
 */
package com.sohu.focus.houseconsultant.chat.model;

import android.content.Context;
import android.content.Intent;

import com.sohu.focus.houseconsultant.chat.factory.MessageFactory;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.ui.activity.ChatTximActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.lib.chat.model.ChatListModel;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 一般会话: a one-to-one chat with a customer, from the server's chat list or from the IM.
 */
public class NormalConversation extends Conversation {

    public NormalConversation(ChatListModel.ChatListUnit chatData) {
        super(chatData);
    }

    /**
     * The IM conversation's newest stored message becomes the last message.
     */
    public NormalConversation(TIMConversation conversation) {
        super(conversation);
        // 102 marks the row as IM data, so isHttpData is false and the summary and unread count
        // read the IM conversation.
        this.setDataType(102);
        List<TIMMessage> last = conversation.getLastMsgs(1);
        if (last != null && !last.isEmpty()) {
            setLastMessage(MessageFactory.getMessage(last.get(0)));
        }
    }

    /**
     * The customer's nickname, else the peer's uid.
     */
    @Override
    public String getName() {
        // Sources are tried in order: the message nickname, then the server row's nickname, then
        // the peer id. The result is also kept in the inherited name field.
        if (CommonUtils.notEmpty(getMessageNickname())) {
            name = getMessageNickname();
        } else if (getHttpConversation() != null && CommonUtils.notEmpty(getHttpConversation().getNickname())) {
            name = getHttpConversation().getNickname();
        } else {
            name = getPeer();
        }
        return name;
    }

    /**
     * Clears the unread marks of both sources that the row has.
     */
    @Override
    public void readAllMessage() {
        if (getHttpConversation() != null) {
            getHttpConversation().setUnread(0);
        }
        if (conversation != null) {
            conversation.setReadMessage();
        }
    }

    /**
     * An unsent draft newer than the last message is shown as "草稿:" and its text.
     */
    @Override
    public String getLastMessageSummary() {
        if (isHttpData()) {
            return CommonUtils.getDataNotNull(getHttpConversation().getLastContent());
        }
        if (conversation != null && conversation.hasDraft()
                && (lastMessage == null || lastMessage.getTIMMessage().timestamp() < conversation.getDraft().getTimestamp())) {
            return "草稿:" + TximTextMessage.getString(conversation.getDraft().getElems(), null);
        }
        return lastMessage == null ? "" : CommonUtils.getDataNotNull(lastMessage.getSummary());
    }

    @Override
    public long getUnreadNum() {
        // HTTP rows use the server's unread count; an IM row without a conversation counts 0.
        return isHttpData() ? getUnread() : conversation == null ? 0 : conversation.getUnreadMessageNum();
    }

    @Override
    public void navToDetail(Context context) {
        Intent intent = new Intent(context, ChatTximActivity.class);
        intent.putExtra("identify", getPeer());
        intent.putExtra("nickname", getName());
        intent.putExtra("groupname", getMessagePName());
        intent.putExtra("type", TIMConversationType.C2C);
        intent.putExtra("uPhone", getMessageUPhone());
        intent.putExtra("pid", getMessagePid());
        intent.putExtra("cityId", getMessageCityId());
        context.startActivity(intent);
    }
}

/*
 * Wraps an IM SDK conversation so a conversation list can show its title, unread count and
 * last-line preview. The constructor copies the type and peer id into the inherited fields. The
 * owner pushes the newest message in with setLastMessage. The summary and time methods then
 * compare that message with any saved draft, and whichever is newer wins.
 */
package com.sohu.focus.lib.chat.model;

import android.content.Context;

import com.sohu.focus.lib.chat.utils.FriendProfile;
import com.sohu.focus.houseconsultant.chat.utils.FriendshipInfo;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;

/**
 * 一般会话
 */
public class NomalConversation extends Conversation {

    private TIMConversation conversation;

    /**
     * Null until setLastMessage is called; the summary and time methods treat null as having no
     * message.
     */
    private TximMessage lastMessage;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        this.type = conversation.getType();
        this.identify = conversation.getPeer();
    }

    public void setLastMessage(TximMessage lastMsg){
        this.lastMessage = lastMsg;
    }

    @Override
    public int getAvatar() {
        return 0;
    }

    @Override
    public void navToDetail(Context context) {

    }

    @Override
    public String getLastMessageSummary() {
        String msg;
        if (conversation.hasDraft()) {
            TximTextMessage draftMsg = new TximTextMessage(conversation.getDraft());
            // The draft wins when there is no last message or the draft is newer: a message at 100
            // and a draft at 120 shows the prefixed draft, while equal timestamps show the
            // message.
            if (lastMessage==null||(lastMessage.getMessage().timestamp() < conversation.getDraft().getTimestamp())) {
                msg ="草稿:"+draftMsg.getSummary();
            }else{
                msg = lastMessage.getSummary();
            }
        }else{
            msg =lastMessage==null?"":lastMessage.getSummary();
        }
        return msg;
    }

    @Override
    public String getName() {
        // Only non-group peers are looked up in the friend cache, and an unknown friend falls back
        // to the raw peer id; groups return whatever name is already stored.
        if (type!= TIMConversationType.Group) {
            FriendProfile friendProfile = FriendshipInfo.getInstance().getProfile(identify);
            name = friendProfile == null ? identify : friendProfile.getName();
        }
        return name;
    }

    @Override
    public long getUnreadNum() {
        return conversation == null ? 0 : conversation.getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        if (conversation != null) {
            conversation.setReadMessage();
        }
    }

    @Override
    public long getLastMessageTime(){
        // Uses the same draft-versus-message rule as getLastMessageSummary, so the sort time
        // matches the preview shown; with neither a draft nor a message the result is 0.
        if (conversation.hasDraft()) {
            if (lastMessage==null||(lastMessage.getMessage().timestamp() < conversation.getDraft().getTimestamp())) {
               return conversation.getDraft().getTimestamp();
            }else {
                return lastMessage.getMessage().timestamp();
            }
        }else{
            return lastMessage==null?0:lastMessage.getMessage().timestamp();
        }
    }

    public TIMConversationType getType() {
        return conversation.getType();
    }
}

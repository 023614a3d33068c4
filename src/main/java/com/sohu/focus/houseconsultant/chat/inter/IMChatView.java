/*
 * Adds history paging results to the chat callbacks, already converted to the app's Message model:
 * older pages, recent pages, and no more history.
 */
package com.sohu.focus.houseconsultant.chat.inter;

import com.sohu.focus.houseconsultant.chat.model.base.Message;

import java.util.List;

public interface IMChatView extends ChatView {

    void onMoreMessages(List<Message> messages);

    void onRecentMessages(List<Message> messages);

    void onNoMoreMessages();

}

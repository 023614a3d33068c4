package com.sohu.focus.houseconsultant.chat.utils;

import com.sohu.focus.houseconsultant.chat.model.Conversation;

import java.util.Comparator;

/**
 * Orders conversation rows newest first, by the time of their last message.
 */
public class SortConversationTime implements Comparator<Conversation> {

    @Override
    public int compare(Conversation c1, Conversation c2) {
        long timeGap = c2.getLastMessageTime() - c1.getLastMessageTime();
        return timeGap > 0 ? 1 : timeGap < 0 ? -1 : 0;
    }
}

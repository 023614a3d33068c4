package com.sohu.focus.lib.chat.utils;

import com.sohu.focus.lib.chat.adapter.MessageBaseAdpter;

import java.util.Comparator;

public class SortConversationTime implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        MessageBaseAdpter.MergedConversation user1 = (MessageBaseAdpter.MergedConversation) o1;
        MessageBaseAdpter.MergedConversation user2 = (MessageBaseAdpter.MergedConversation) o2;
        // Negated string comparison sorts createtime text descending, character by character:
        // "200" comes before "1000".
        int flag = -String.valueOf(user1.createtime).compareTo(String.valueOf(user2.createtime));
        return flag;
    }
}

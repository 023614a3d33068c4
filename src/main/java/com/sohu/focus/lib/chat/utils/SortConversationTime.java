package com.sohu.focus.lib.chat.utils;

import com.sohu.focus.lib.chat.adapter.MessageBaseAdpter;

import java.util.Comparator;

public class SortConversationTime implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        MessageBaseAdpter.MergedConversation user1 = (MessageBaseAdpter.MergedConversation) o1;
        MessageBaseAdpter.MergedConversation user2 = (MessageBaseAdpter.MergedConversation) o2;
        // Sorts createtime descending by numeric value: more digits means larger, equal lengths
        // compare as text, so "1000" comes before "200".
        String time1 = String.valueOf(user1.createtime);
        String time2 = String.valueOf(user2.createtime);
        int flag = time1.length() != time2.length()
                ? Integer.compare(time2.length(), time1.length())
                : -time1.compareTo(time2);
        return flag;
    }
}

package com.sohu.focus.lib.chat.model;

import com.tencent.TIMFriendFutureItem;

import java.util.List;

/**
 * 描述：好友关系消息观察者<br>
 */
public interface FriendshipMessageView {
    /**
     * 好友消息最后一条
     * @param item 最后一条好友消息
     * @param num 消息数量
     */
    void onGetFriendshipLastMessage(TIMFriendFutureItem item, long num);
    /**
     * 获取好友消息
     * @param items 好友消息
     */
    void onGetFriendshipMessage(List<TIMFriendFutureItem> items);
}

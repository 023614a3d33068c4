package com.sohu.focus.lib.chat.model;

import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * Activity/Fragement显示会话的接口
 */
public interface ConversationView {
    /**
     * 更新好友关系消息
     */
    void updateFriendshipMessage();

    /***
     * 刷新
     */
    void refresh();

    /**
     * 刷新未读列表
     */
    void refreshUnread();

    /**
     * 初始化会话列表
     *
     * @param conversationList 会话列表
     */
    void initView(List<TIMConversation> conversationList);

    /**
     * 删除一个会话
     *
     * @param identify 会话标识
     */
    void removeConversation(String identify);

    /**
     * 更新一个会话
     *
     * @param message 消息
     */
    void updateMessage(TIMMessage message);

    /**
     * 更新群成员信息
     */
    void updateGroupInfo(TIMGroupCacheInfo info);

    /**
     * 显示未读消息数
     *
     * @param count 未读消息数目
     */
    void unRead(int count);

    /**
     * 聊天记录获取失败
     */
    void onFailed();

    /*
        显示普通聊天初始化消息
     */
    void initChatListView(ChatListModel chatListModel);

    /*
        显示普通聊天更多消息
     */
    void addMoreChat(ChatListModel chatListModel);

}

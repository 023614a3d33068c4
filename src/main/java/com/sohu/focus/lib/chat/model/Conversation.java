package com.sohu.focus.lib.chat.model;

import android.content.Context;

import com.tencent.TIMConversationType;

/**
 * 会话: one row of the IM conversation list.
 */
public abstract class Conversation {

    //会话对象id
    protected String identify;

    //会话类型
    protected TIMConversationType type;

    //会话对象名称
    protected String name;

    /**
     * 获取最后一条消息的时间（秒）
     */
    public abstract long getLastMessageTime();

    /**
     * 获取未读消息数量
     */
    public abstract long getUnreadNum();

    /**
     * 将所有消息标记为已读
     */
    public abstract void readAllMessage();

    /**
     * 获取头像
     */
    public abstract int getAvatar();

    /**
     * 跳转到聊天界面或会话详情
     */
    public abstract void navToDetail(Context context);

    /**
     * 获取最后一条消息摘要
     */
    public abstract String getLastMessageSummary();

    /**
     * 获取名称
     */
    public abstract String getName();
}

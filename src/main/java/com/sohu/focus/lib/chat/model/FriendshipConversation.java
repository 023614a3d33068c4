package com.sohu.focus.lib.chat.model;

/**
 * 好友关系会话 (friend requests). The conversation list keeps a slot for one, but the IM
 * replacement has no friend list, so it holds nothing.
 */
public class FriendshipConversation {
}

package com.sohu.focus.lib.chat.presenter;

/**
 * 好友关系presenter. The conversation list keeps a slot for one, but the IM replacement has no
 * friend list, so it does nothing.
 */
public class FriendshipManagerPresenter {
}

package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * A pending friend request; the app only names it as a parameter type.
 */
public class TIMFriendFutureItem {
}

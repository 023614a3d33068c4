package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * Kind of a conversation: one-to-one, group, system.
 */
public enum TIMConversationType {
    Invalid,
    C2C,
    Group,
    System
}

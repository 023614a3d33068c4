package com.tencent;

import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * Registered with TIMManager.addMessageListener; hears every message that TIMManager delivers.
 * Returning true stops the message reaching the listeners added after this one.
 */
public interface TIMMessageListener {

    boolean onNewMessages(List<TIMMessage> msgs);
}

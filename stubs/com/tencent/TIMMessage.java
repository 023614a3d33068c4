package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * A message: its elements, sender, time (seconds) and send status. TIMConversation fills in the
 * sender, time, status and conversation when it sends or stores the message.
 */
public class TIMMessage {

    private static long lastId;

    private final List<TIMElem> elems = new ArrayList<>();

    private final long msgUniqueId;

    TIMConversation conversation;

    String sender = "";

    boolean self = true;

    boolean read = true;

    long timestamp;

    TIMMessageStatus status = TIMMessageStatus.Sending;

    /** Whether the listeners have heard this received message. */
    boolean delivered;

    public TIMMessage() {
        synchronized (TIMMessage.class) {
            msgUniqueId = ++lastId;
        }
        timestamp = System.currentTimeMillis() / 1000;
    }

    /**
     * Returns 0 when the element is added, 1 for a null element.
     */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public long getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public long timestamp() {
        return timestamp;
    }

    public boolean isSelf() {
        return self;
    }

    public String getSender() {
        return sender;
    }

    public TIMMessageStatus status() {
        return status;
    }

    public long getMsgUniqueId() {
        return msgUniqueId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public TIMGroupReceiveMessageOpt getRecvFlag() {
        return TIMGroupReceiveMessageOpt.ReceiveAndNotify;
    }

    /**
     * The copy that lands in the peer's conversation: the same elements, sender and time, received
     * and unread.
     */
    TIMMessage receivedCopy(TIMConversation inbox) {
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(elems);
        copy.conversation = inbox;
        copy.sender = sender;
        copy.self = false;
        copy.read = false;
        copy.timestamp = timestamp;
        copy.status = TIMMessageStatus.SendSucc;
        return copy;
    }

    /**
     * Deletes the message from its conversation's store.
     */
    public boolean remove() {
        if (conversation != null) {
            conversation.messages.remove(this);
        }
        status = TIMMessageStatus.HasDeleted;
        return true;
    }
}

package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * A user's conversation with one peer, kept in memory by TIMManager: the messages sent and received
 * in it (oldest first), their read marks and the draft. Callbacks run at once on the caller's thread.
 */
public class TIMConversation {

    /** Tencent's code for a call made before login. */
    private static final int ERR_NOT_LOGGED_IN = 6014;

    private final TIMConversationType type;

    private final String peer;

    final List<TIMMessage> messages = new ArrayList<>();

    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() {
        return peer;
    }

    /**
     * Older name of getPeer.
     */
    public String getIdentifer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    /**
     * Stores the message (a failed one too, so it can be sent again), marks it sent, calls back and
     * hands it to TIMManager's message listeners; a one-to-one message also lands in the peer's
     * conversation with the sender. Fails with 6014 when nobody is logged in.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        msg.conversation = this;
        if (!messages.contains(msg)) {
            messages.add(msg);
        }
        if (user == null) {
            msg.status = TIMMessageStatus.SendFail;
            callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        msg.sender = user;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        if (type == TIMConversationType.C2C && !peer.equals(user)) {
            TIMManager.getInstance().receive(peer, type, user, msg);
        }
        callBack.onSuccess(msg);
        TIMManager.getInstance().deliver(msg);
    }

    /**
     * Like sendMessage, but the message is not stored and not handed to the listeners.
     */
    public void sendOnlineMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        msg.conversation = this;
        if (user == null) {
            msg.status = TIMMessageStatus.SendFail;
            callBack.onError(ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        msg.sender = user;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        callBack.onSuccess(msg);
    }

    /**
     * Up to count stored messages older than lastMsg (the newest ones when lastMsg is null), newest
     * first.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        int end = lastMsg == null ? messages.size() : Math.max(messages.indexOf(lastMsg), 0);
        List<TIMMessage> result = new ArrayList<>();
        for (int i = end - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        callBack.onSuccess(result);
    }

    /**
     * Up to count of the newest stored messages, newest first.
     */
    public List<TIMMessage> getLastMsgs(long count) {
        List<TIMMessage> result = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0 && result.size() < count; i--) {
            result.add(messages.get(i));
        }
        return result;
    }

    /**
     * Received messages not yet marked read.
     */
    public long getUnreadMessageNum() {
        long num = 0;
        for (TIMMessage msg : messages) {
            if (!msg.self && !msg.read) {
                num++;
            }
        }
        return num;
    }

    public void setReadMessage() {
        setReadMessage(null);
    }

    /**
     * Marks read every message up to and including lastMsg (all of them when it is null).
     */
    public void setReadMessage(TIMMessage lastMsg) {
        int end = lastMsg == null ? messages.size() : messages.indexOf(lastMsg) + 1;
        for (int i = 0; i < end; i++) {
            messages.get(i).read = true;
        }
    }

    public boolean hasDraft() {
        return draft != null;
    }

    public TIMMessageDraft getDraft() {
        return draft;
    }

    /**
     * Keeps the draft with the current time; null drops it.
     */
    public void setDraft(TIMMessageDraft draft) {
        if (draft != null) {
            draft.timestamp = System.currentTimeMillis() / 1000;
        }
        this.draft = draft;
    }
}

package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * A user's conversation with one peer, kept in memory by TIMManager: the messages sent and received
 * in it (oldest first), their read marks and the draft. sendMessage answers later on the main
 * thread, as after a round trip to the server; the other calls answer at once on the caller's
 * thread.
 */
public class TIMConversation {

    /** Tencent's code for a call made before login. */
    private static final int ERR_NOT_LOGGED_IN = 6014;

    /** Tencent's codes for a text with a dirty word and for a message over the size limit. */
    private static final int ERR_DIRTY_WORDS = 80001;
    private static final int ERR_TOO_LONG = 80002;

    /** Tencent's limit on the size of one message. */
    private static final int MAX_BYTES = 8 * 1024;

    /** Stands for the dirty-word list that Tencent's server filters texts with. */
    private static final String[] DIRTY_WORDS = {"赌博", "代开发票", "枪支"};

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
     * Stores the message (a failed one too, so it can be sent again) and answers as Tencent's server
     * does, after the round trip (posted to the main thread): it refuses a text with a word of its
     * dirty-word list (80001) and a message over 8 KB (80002), and fails with 6014 when nobody is
     * logged in; otherwise it marks the message sent, calls back and hands it to TIMManager's
     * message listeners, and a one-to-one message also lands in the peer's conversation with the
     * sender.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        msg.conversation = this;
        msg.status = TIMMessageStatus.Sending;
        if (!messages.contains(msg)) {
            messages.add(msg);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String user = TIMManager.getInstance().getLoginUser();
                int refused = user == null ? ERR_NOT_LOGGED_IN : refusal(msg);
                if (refused != 0) {
                    msg.status = TIMMessageStatus.SendFail;
                    callBack.onError(refused, refused == ERR_NOT_LOGGED_IN ? "not logged in"
                            : refused == ERR_DIRTY_WORDS ? "dirty words" : "message too long");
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
        });
    }

    /**
     * 80001 when a text element holds a dirty word, 80002 when the text and custom data pass
     * MAX_BYTES, else 0.
     */
    private static int refusal(TIMMessage msg) {
        int bytes = 0;
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            if (elem instanceof TIMTextElem) {
                String text = ((TIMTextElem) elem).getText();
                for (String word : DIRTY_WORDS) {
                    if (text.contains(word)) {
                        return ERR_DIRTY_WORDS;
                    }
                }
                bytes += text.getBytes(StandardCharsets.UTF_8).length;
            } else if (elem instanceof TIMCustomElem) {
                bytes += ((TIMCustomElem) elem).getData().length;
            }
        }
        return bytes > MAX_BYTES ? ERR_TOO_LONG : 0;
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

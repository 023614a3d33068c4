package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * Holds the logged-in user (identifier and user sig as issued by the app's backend, txyauth), one
 * in-memory conversation per user, type and peer, the message listeners, the user status listener
 * and the offline push settings. A one-to-one message sent to a peer also lands, as received and
 * unread, in the peer's conversation with the sender; the listeners hear it when the peer is the
 * logged-in user, at once or when the peer next logs in.
 */
public class TIMManager {

    /** Tencent's code for missing login parameters. */
    private static final int ERR_INVALID_PARAMETERS = 6017;

    private static final TIMManager instance = new TIMManager();

    private String loginUser;

    private final Map<String, TIMConversation> conversations = new HashMap<>();

    private final List<TIMMessageListener> messageListeners = new ArrayList<>();

    private TIMUserStatusListener userStatusListener;

    private TIMOfflinePushSettings offlinePushSettings;

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    /**
     * Signs in as identifier; both the identifier and the user sig must be given.
     */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
            return;
        }
        this.loginUser = identifier;
        callBack.onSuccess();
        deliverWaiting();
    }

    public void logout(TIMCallBack callBack) {
        loginUser = null;
        callBack.onSuccess();
    }

    /**
     * The logged-in identifier, null when nobody is logged in.
     */
    public String getLoginUser() {
        return loginUser;
    }

    /**
     * The logged-in user's conversation of this type with peer, made on first use.
     */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return conversationOf(loginUser, type, peer);
    }

    /**
     * user's conversation of this type with peer, made on first use.
     */
    synchronized TIMConversation conversationOf(String user, TIMConversationType type, String peer) {
        String key = user + "/" + type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
    }

    /**
     * Drops the logged-in user's conversation of this type with peer, its messages and draft.
     * Returns whether there was one.
     */
    public synchronized boolean deleteConversation(TIMConversationType type, String peer) {
        return conversations.remove(loginUser + "/" + type + "/" + peer) != null;
    }

    public void addMessageListener(TIMMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
    }

    public void configOfflinePushSettings(TIMOfflinePushSettings settings) {
        this.offlinePushSettings = settings;
    }

    /**
     * Stores msg, sent by sender, as received in the peer's conversation with sender, and hands it
     * to the listeners if the peer is logged in.
     */
    void receive(String peer, TIMConversationType type, String sender, TIMMessage msg) {
        TIMConversation inbox = conversationOf(peer, type, sender);
        TIMMessage received = msg.receivedCopy(inbox);
        inbox.messages.add(received);
        if (peer.equals(loginUser)) {
            received.delivered = true;
            deliver(received);
        }
    }

    /**
     * After a login: hands the logged-in user's messages received while away to the listeners,
     * oldest first.
     */
    private void deliverWaiting() {
        List<TIMMessage> waiting = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, TIMConversation> entry : conversations.entrySet()) {
                if (entry.getKey().startsWith(loginUser + "/")) {
                    for (TIMMessage msg : entry.getValue().messages) {
                        if (!msg.self && !msg.delivered) {
                            msg.delivered = true;
                            waiting.add(msg);
                        }
                    }
                }
            }
        }
        Collections.sort(waiting, new Comparator<TIMMessage>() {
            @Override
            public int compare(TIMMessage m1, TIMMessage m2) {
                return Long.compare(m1.getMsgUniqueId(), m2.getMsgUniqueId());
            }
        });
        for (TIMMessage msg : waiting) {
            deliver(msg);
        }
    }

    /**
     * Hands a message to the listeners in the order they were added; a listener returning true
     * keeps it from the later ones.
     */
    void deliver(TIMMessage msg) {
        for (TIMMessageListener listener : new ArrayList<>(messageListeners)) {
            if (listener.onNewMessages(Collections.singletonList(msg))) {
                break;
            }
        }
    }
}

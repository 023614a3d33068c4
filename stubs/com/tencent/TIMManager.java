package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * Holds the logged-in user (identifier and user sig as issued by the app's backend, txyauth), one
 * in-memory conversation per user, type and peer, the message listeners that hear every sent
 * message, the user status listener and the offline push settings.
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
    public synchronized TIMConversation getConversation(TIMConversationType type, String peer) {
        String key = loginUser + "/" + type + "/" + peer;
        TIMConversation conversation = conversations.get(key);
        if (conversation == null) {
            conversation = new TIMConversation(type, peer);
            conversations.put(key, conversation);
        }
        return conversation;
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

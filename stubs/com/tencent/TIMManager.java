package com.tencent;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * Holds the logged-in user (identifier and user sig as issued by the app's backend, txyauth), one
 * in-memory conversation per user, type and peer, the message listeners, the user status listener
 * and the offline push settings. A one-to-one message sent to a peer also lands, as received and
 * unread, in the peer's conversation with the sender; the listeners hear it when the peer is the
 * logged-in user, at once or when the peer next logs in; and the app's server hears of it through
 * Tencent's after-send callback.
 */
public class TIMManager {

    /** Tencent's code for missing login parameters. */
    private static final int ERR_INVALID_PARAMETERS = 6017;

    /** Tencent's code for a user sig that does not check out. */
    private static final int ERR_USER_SIG_INVALID = 70003;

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
     * Signs in as identifier; both the identifier and the user sig must be given, and the sig must
     * be the one the app's server signs for identifier with the key it shares with Tencent (set in
     * Tencent's console; here the system property tim.secretKey, which the backend replacement
     * sets: hex HMAC-SHA256 of the identifier). With no key set, any sig is taken.
     */
    public void login(String identifier, String userSig, TIMCallBack callBack) {
        if (identifier == null || identifier.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(ERR_INVALID_PARAMETERS, "identifier or userSig is empty");
            return;
        }
        String key = System.getProperty("tim.secretKey");
        if (key != null && !userSig.equals(sign(key, identifier))) {
            callBack.onError(ERR_USER_SIG_INVALID, "userSig is invalid");
            return;
        }
        this.loginUser = identifier;
        callBack.onSuccess();
        deliverWaiting();
    }

    private static String sign(String key, String identifier) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder sig = new StringBuilder();
            for (byte b : mac.doFinal(identifier.getBytes(StandardCharsets.UTF_8))) {
                sig.append(String.format("%02x", b));
            }
            return sig.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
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
     * Test hook (nothing in the app calls it): Tencent's store as new, for a test that starts the
     * app afresh: nobody logged in, no conversations. The listeners stay, as they belong to the
     * app's objects.
     */
    public synchronized void resetForTest() {
        loginUser = null;
        conversations.clear();
    }

    /**
     * Test hook standing for another user's device (nothing in the app calls it): sender sends msg
     * to peer, a user (C2C: it lands in peer's conversation with sender) or a group the logged-in
     * user is in (Group: it lands in the logged-in user's conversation with the group). The
     * listeners hear it when it reaches the logged-in user.
     */
    public void sendAsForTest(String sender, TIMConversationType type, String peer, TIMMessage msg) {
        msg.sender = sender;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.status = TIMMessageStatus.SendSucc;
        if (type == TIMConversationType.C2C) {
            receive(peer, type, sender, msg);
        } else if (loginUser != null) {
            TIMConversation group = conversationOf(loginUser, type, peer);
            TIMMessage received = msg.receivedCopy(group);
            group.messages.add(received);
            received.delivered = true;
            deliver(received);
        }
    }

    /**
     * Test hook standing for another user's device (nothing in the app calls it): user's
     * conversation of this type with peer, as that device sees it.
     */
    public TIMConversation conversationForTest(String user, TIMConversationType type, String peer) {
        return conversationOf(user, type, peer);
    }

    /**
     * Test hook standing for identifier logging in on another device (nothing in the app calls
     * it): if that is the user logged in here, Tencent signs this device out and tells the user
     * status listener.
     */
    public void loginElsewhereForTest(String identifier) {
        if (identifier != null && identifier.equals(loginUser)) {
            loginUser = null;
            if (userStatusListener != null) {
                userStatusListener.onForceOffline();
            }
        }
    }

    /**
     * Stores msg, sent by sender, as received in the peer's conversation with sender, and hands it
     * to the listeners if the peer is logged in.
     */
    void receive(String peer, TIMConversationType type, String sender, TIMMessage msg) {
        TIMConversation inbox = conversationOf(peer, type, sender);
        TIMMessage received = msg.receivedCopy(inbox);
        inbox.messages.add(received);
        callBackAfterSend(sender, peer, msg);
        if (peer.equals(loginUser)) {
            received.delivered = true;
            deliver(received);
        }
    }

    /**
     * Tencent's C2C.CallbackAfterSendMsg: the app's server, at the callback URL set in Tencent's
     * console (here the system property tim.callbackUrl, which the backend replacement sets), is
     * told of every one-to-one message, in the background. A picture is named by its file's URL, as
     * no picture service runs here.
     */
    private static void callBackAfterSend(String sender, String peer, TIMMessage msg) {
        final String url = System.getProperty("tim.callbackUrl");
        if (url == null) {
            return;
        }
        final JSONObject body = new JSONObject();
        try {
            JSONArray elems = new JSONArray();
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                JSONObject content = new JSONObject();
                if (elem instanceof TIMTextElem) {
                    content.put("Text", ((TIMTextElem) elem).getText());
                } else if (elem instanceof TIMCustomElem) {
                    content.put("Data", new String(((TIMCustomElem) elem).getData(), StandardCharsets.UTF_8));
                } else if (elem instanceof TIMImageElem) {
                    content.put("ImageInfoArray", new JSONArray().put(new JSONObject()
                            .put("URL", Uri.fromFile(new File(((TIMImageElem) elem).getPath())).toString())));
                }
                elems.put(new JSONObject().put("MsgType", "TIM" + elem.getType() + "Elem").put("MsgContent", content));
            }
            body.put("CallbackCommand", "C2C.CallbackAfterSendMsg").put("From_Account", sender)
                    .put("To_Account", peer).put("MsgTime", msg.timestamp()).put("MsgBody", elems);
        } catch (JSONException e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url + "?CallbackCommand=C2C.CallbackAfterSendMsg&contenttype=json").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (IOException e) {
                    // Tencent drops a callback that its target does not take.
                }
            }
        }, "tim-callback").start();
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

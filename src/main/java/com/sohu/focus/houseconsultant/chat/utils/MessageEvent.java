package com.sohu.focus.houseconsultant.chat.utils;

import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;
import java.util.Observable;

/**
 * Passes IM messages on to its observers (chat screen, notifications, phone-change notice). It
 * listens to the IM for messages from others; the chat screen posts the messages it sends itself
 * with onNewMessage, so the IM's copies of the user's own messages are not passed on again.
 */
public class MessageEvent extends Observable implements TIMMessageListener {

    private static MessageEvent instance;

    private MessageEvent() {
        TIMManager.getInstance().addMessageListener(this);
    }

    public static synchronized MessageEvent getInstance() {
        if (instance == null) {
            instance = new MessageEvent();
        }
        return instance;
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            if (!msg.isSelf()) {
                onNewMessage(msg);
            }
        }
        return false;
    }

    /**
     * Passes msg to the observers; null asks them to redraw.
     */
    public void onNewMessage(TIMMessage msg) {
        setChanged();
        notifyObservers(msg);
    }

    /**
     * On logout: stops listening to the IM and drops this instance, so the next getInstance
     * starts afresh.
     */
    public void clear() {
        TIMManager.getInstance().removeMessageListener(this);
        synchronized (MessageEvent.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}

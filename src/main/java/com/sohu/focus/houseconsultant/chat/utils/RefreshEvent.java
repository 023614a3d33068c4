package com.sohu.focus.houseconsultant.chat.utils;

import java.util.Observable;

/**
 * Tells its observers (the chat screen) that the IM's stored conversations have changed wholesale,
 * as after a login, so they fetch their messages again.
 */
public class RefreshEvent extends Observable {

    private static RefreshEvent instance;

    private RefreshEvent() {
    }

    public static synchronized RefreshEvent getInstance() {
        if (instance == null) {
            instance = new RefreshEvent();
        }
        return instance;
    }

    public void onRefresh() {
        setChanged();
        notifyObservers();
    }
}

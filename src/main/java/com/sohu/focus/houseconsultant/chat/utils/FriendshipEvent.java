package com.sohu.focus.houseconsultant.chat.utils;

/**
 * Listens for changes of the IM friend list before login. The IM replacement has no friend
 * list (peers are the app's clients, named by the app's own data), so no change ever arrives.
 */
public class FriendshipEvent {

    private static FriendshipEvent instance;

    private FriendshipEvent() {
    }

    public static synchronized FriendshipEvent getInstance() {
        if (instance == null) {
            instance = new FriendshipEvent();
        }
        return instance;
    }

    public void init() {
    }
}

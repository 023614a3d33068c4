package com.sohu.focus.houseconsultant.chat.utils;

import com.sohu.focus.lib.chat.utils.FriendProfile;

/**
 * The IM friends' profiles, by identifier. The IM replacement keeps no friend list, so nothing is
 * held here: no peer has a profile, and the conversation list names peers by their identifier.
 */
public class FriendshipInfo {

    private static FriendshipInfo instance;

    private FriendshipInfo() {
    }

    public static synchronized FriendshipInfo getInstance() {
        if (instance == null) {
            instance = new FriendshipInfo();
        }
        return instance;
    }

    /**
     * The profile of identify, null when there is none.
     */
    public FriendProfile getProfile(String identify) {
        return null;
    }

    /**
     * Called on logout; nothing is held, so nothing is dropped.
     */
    public void clear() {
    }
}

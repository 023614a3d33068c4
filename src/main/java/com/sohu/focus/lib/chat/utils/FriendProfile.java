package com.sohu.focus.lib.chat.utils;

/**
 * An IM friend's profile: the name the conversation list shows for them.
 */
public class FriendProfile {

    private String name;

    public FriendProfile(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

package com.sohu.focus.houseconsultant.chat.model;

/**
 * The IM identity of the logged-in consultant (identifier and user sig), set by the start and
 * login screens before they log in to the IM, and cleared on logout.
 */
public class UserInfo {

    private static UserInfo instance = new UserInfo();

    private String id;

    private String userSig;

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }
}

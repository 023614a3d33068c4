package com.sohu.focus.houseconsultant.chat.utils;

import android.content.Context;

/**
 * Sets up and clears the IM account record (TLSService).
 */
public class TlsBusiness {

    private TlsBusiness() {
    }

    public static void init(Context context) {
        TLSService.getInstance();
    }

    /**
     * Forgets the user id, so the IM account is no longer taken as logged in.
     */
    public static void logout(String id) {
        TLSService.getInstance().clearUserInfo(id);
    }
}

package com.sohu.focus.houseconsultant.chat.utils;

import android.content.Context;

/**
 * The IM settings (im_token, focus_chat_txim_*). They live in the same store as the chat library's
 * com.sohu.focus.lib.chat.ChatUtils, because the login screens write them there and this app's
 * screens read them here.
 */
public class ChatUtils {

    public static void initPreference(Context context) {
        com.sohu.focus.lib.chat.ChatUtils.initPreference(context);
    }

    public static String getData(String key, String defValue) {
        return com.sohu.focus.lib.chat.ChatUtils.getData(key, defValue);
    }

    public static void saveData(String key, String value) {
        com.sohu.focus.lib.chat.ChatUtils.saveData(key, value);
    }

    public static void removeData(String key) {
        com.sohu.focus.lib.chat.ChatUtils.removeData(key);
    }

    public static void clear() {
        com.sohu.focus.lib.chat.ChatUtils.clear();
    }
}

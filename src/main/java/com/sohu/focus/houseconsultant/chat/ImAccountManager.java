/*
 * Keeps five IM string values and a login status in one lazily created instance. Each getter
 * returns its cached field when CommonUtils.notEmpty accepts it. Otherwise the getter reads the
 * value from ChatUtils storage under its key, defaulting to "0", and caches it. Each save method
 * updates the field and storage together. clear() sets the status to STATUS_LOG_OUT, removes all
 * five stored keys and blanks the fields.
 */
package com.sohu.focus.houseconsultant.chat;

import com.sohu.focus.houseconsultant.chat.utils.ChatUtils;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

public class ImAccountManager {
    private final String KEY_ACCOUNT_TYPE = "focus_chat_txim_accountType";
    private final String KEY_APPID = "focus_chat_txim_sdkAppID";
    private final String KEY_USER_SIG = "focus_chat_txim_userSig";
    private final String KEY_IDENTIFY = "focus_chat_txim_identifier";
    private final String KEY_APPID_AT3RD = "focus_chat_txim_appIDAt3rd";

    public static final int STATUS_LOGIN = 32; //登录
    public static final int STATUS_LOG_OUT = 33; //登出
    public static final int STATUS_FORCE_OFFLINE = 34;//被踢下线
    public static final int STATUS_SIG_EXPIRED = 35;//票据过期
    private static ImAccountManager instance;
    private String accountType;
    private String appId;
    private String identify;
    private String userSig;
    private String appId3rd;
    /**
     * The status lives only in memory: unlike the strings, it is never written to ChatUtils, so a
     * new process always starts at STATUS_LOG_OUT.
     */
    private int mCurStatus = STATUS_LOG_OUT;

    private ImAccountManager() {
    }

    /**
     * Created on the first call and then reused by every caller for the life of the process.
     */
    public static ImAccountManager getInstance() {
        if (instance == null) {
            instance = new ImAccountManager();
        }
        return instance;
    }

    public String getAccountType() {
        if (CommonUtils.notEmpty(accountType)) {
            return accountType;
        }
        // Falls back to "0" when nothing is stored under the key, and caches that result; the
        // other four getters follow the same pattern with their own keys.
        accountType = ChatUtils.getData(KEY_ACCOUNT_TYPE, "0");
        return accountType;
    }

    /**
     * Updates the cache and storage together; the other save methods do the same for their own
     * values.
     */
    public void saveAccountType(String accountType) {
        this.accountType = accountType;
        ChatUtils.saveData(KEY_ACCOUNT_TYPE, accountType);
    }

    public String getAppId() {
        if (CommonUtils.notEmpty(appId)) {
            return appId;
        }
        appId = ChatUtils.getData(KEY_APPID, "0");
        return appId;
    }

    public void saveAppId(String appId) {
        this.appId = appId;
        ChatUtils.saveData(KEY_APPID, appId);
    }

    public String getAppId3rd() {
        if (CommonUtils.notEmpty(appId3rd)) {
            return appId3rd;
        }
        appId3rd = ChatUtils.getData(KEY_APPID_AT3RD, "0");
        return appId3rd;
    }

    public void saveAppId3rd(String appId3rd) {
        this.appId3rd = appId3rd;
        ChatUtils.saveData(KEY_APPID_AT3RD, appId3rd);
    }

    public String getUserSig() {
        if (CommonUtils.notEmpty(userSig)) {
            return userSig;
        }
        userSig = ChatUtils.getData(KEY_USER_SIG, "0");
        return userSig;
    }

    public void saveUserSig(String userSig) {
        this.userSig = userSig;
        ChatUtils.saveData(KEY_USER_SIG, userSig);
    }

    public String getIdentify() {
        if (CommonUtils.notEmpty(identify)) {
            return identify;
        }
        identify = ChatUtils.getData(KEY_IDENTIFY, "0");
        return identify;
    }

    public void saveIdentify(String identify) {
        this.identify = identify;
        ChatUtils.saveData(KEY_IDENTIFY, identify);
    }

    public void setStatus(int value) {
        // Any other value, for example 36, throws IllegalArgumentException and leaves the current
        // status unchanged.
        if (value == STATUS_LOGIN ||
                value == STATUS_LOG_OUT ||
                value == STATUS_FORCE_OFFLINE ||
                value == STATUS_SIG_EXPIRED) {
            this.mCurStatus = value;
        } else {
            throw new IllegalArgumentException("value must be STATUS_LOGIN , STATUS_LOG_OUT,STATUS_FORCE_OFFLINE!STATUS_SIG_EXPIRED");
        }
    }

    public boolean isLoginIM() {
        // Only STATUS_LOGIN counts; the force-offline and sig-expired states both read as not
        // logged in.
        return mCurStatus == STATUS_LOGIN;
    }

    public int getStatus() {
        return this.mCurStatus;
    }

    public void clear() {
        // The status drops to logged out first, then every stored key is removed and the fields
        // are blanked, so no getter can return the old values from memory.
        setStatus(STATUS_LOG_OUT);
        ChatUtils.removeData(KEY_ACCOUNT_TYPE);
        ChatUtils.removeData(KEY_APPID);
        ChatUtils.removeData(KEY_USER_SIG);
        ChatUtils.removeData(KEY_IDENTIFY);
        ChatUtils.removeData(KEY_APPID_AT3RD);

        this.accountType = "";
        this.appId = "";
        this.appId3rd = "";
        this.userSig = "";
        this.identify = "";

    }
}

package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * Told when the account is signed in elsewhere or its user sig runs out; TIMManager keeps it.
 */
public interface TIMUserStatusListener {

    void onForceOffline();

    void onUserSigExpired();
}

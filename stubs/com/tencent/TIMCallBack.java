package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * Result of a call that returns nothing (login, logout).
 */
public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}

package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * A group system notice; no group service runs here, so none arrives and its user data stays empty.
 */
public class TIMGroupSystemElem extends TIMElem {

    private String userData = "";

    public TIMGroupSystemElem() {
        type = TIMElemType.GroupSystem;
    }

    public String getUserData() {
        return userData;
    }
}

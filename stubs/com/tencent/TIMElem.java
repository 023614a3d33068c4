package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * One part of a message (text, custom data...), typed by its subclass.
 */
public abstract class TIMElem {

    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}

package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * Unsent elements kept by a conversation; the time (in seconds) is taken when the conversation
 * stores it.
 */
public class TIMMessageDraft {

    private final List<TIMElem> elems = new ArrayList<>();

    long timestamp;

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }

    public List<TIMElem> getElems() {
        return elems;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

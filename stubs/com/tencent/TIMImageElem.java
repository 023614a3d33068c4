package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * A picture part of a message. No picture service runs here, so the picture stays the local file
 * the sender chose and no server copies are made.
 */
public class TIMImageElem extends TIMElem {

    private String path = "";

    public TIMImageElem() {
        type = TIMElemType.Image;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

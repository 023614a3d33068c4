package com.tencent.rtmp;

/**
 * Stand-in for the Tencent LiteAV SDK's on-demand player settings (the SDK needs native code and
 * Tencent's services): holds the cache folder and the number of cached videos.
 */
public class TXVodPlayConfig {

    private String mCacheFolderPath;
    private int mMaxCacheItems;

    public void setCacheFolderPath(String path) {
        mCacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        mMaxCacheItems = maxCacheItems;
    }

}

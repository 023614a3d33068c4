package com.tencent;

/**
 * Stand-in for the Tencent IM SDK (native code + Tencent's servers), which cannot run here.
 * Cached group details; the app only names it as a parameter type.
 */
public class TIMGroupCacheInfo {
}

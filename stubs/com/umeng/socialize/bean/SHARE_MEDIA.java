package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK, which no Maven registry serves and whose shares need the
 * platforms' apps: the platforms the app names.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA,
    QQ,
    QZONE,
    ALIPAY
}

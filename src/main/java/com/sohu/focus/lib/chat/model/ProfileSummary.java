package com.sohu.focus.lib.chat.model;

import android.content.Context;

/**
 * 需要在profile摘要页面显示的类型
 */
public interface ProfileSummary {

    /**
     * 获取摘要内容
     * @return 内容
     */
    String getDescription();

    /**
     * 获取名称
     * @return 名称
     */
    String getName();

    /**
     * 获取id号
     * @return id
     */
    String getIdentify();

    /**
     * 获取头像url
     * @return 头像url
     */
    String getAvatarUrl();

    /**
     * 获取头像资源
     * @return 资源id
     */
    int getAvatarRes();

    /**
     * 点击item后的操作
     * @param context 当前activity
     */
    void onClick(Context context);
}

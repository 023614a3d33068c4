package com.sohu.focus.houseconsultant.chat;

/**
 * 文件的功能：快速的回调错误值和正确
 */

public interface ValueCallBackWrapper<T> {
    // 成功回调
    public void onSuccess(T value);

    // 失败回调
    public void onError(int errCode, String errMsg);
}

/*
 * Callback contract a chat screen implements so that loaded messages, drafts and send progress,
 * success or failure reach the UI.
 */
package com.sohu.focus.lib.chat.utils;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

public interface ChatView {
    //显示消息
    void showMessage(TIMMessage message);

    //显示消息的草稿
    void showDraft(TIMMessageDraft draft);

    //显示消息
    void showMessage(List<TIMMessage> messages);

    //发送消息，刷新界面
    void onSendMessageSuccess(TIMMessage message);

    //发送消息失败
    void onSendMessageFail(int code, String desc, TIMMessage message);

    //正在发送
    void sending();

    void clearAllMessage();

    /**
     * Triggers for sending text, an image or a photo.
     */
    void sendText();
    void sendImage();
    void sendPhoto();
}

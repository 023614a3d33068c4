package com.sohu.focus.lib.chat.presenter;

import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.lib.chat.utils.ChatView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;

/**
 * 聊天presenter: sends the chat's messages in the IM conversation with identify.
 */
public class ChatTximPresenter {

    private ChatView view;

    private TIMConversation conversation;

    public ChatTximPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /**
     * 发送消息: the message is posted to MessageEvent at once, so the chat shows it while it is
     * sent; on success null is posted so the chat redraws its status, on failure the view is told.
     */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                MessageEvent.getInstance().onNewMessage(null);
            }
        });
        MessageEvent.getInstance().onNewMessage(message);
    }
}

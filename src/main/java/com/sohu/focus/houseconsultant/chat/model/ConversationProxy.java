/*
 * Null-tolerant wrapper around a Tencent TIMConversation. Each method except getConversation
 * checks the held conversation first; when it is null, whether passed in or cleared by release,
 * the method does nothing or returns null, "", 0 or TIMConversationType.Invalid. The send and
 * fetch methods adapt the SDK's TIMValueCallBack to the app's ValueCallBackWrapper, forwarding
 * errors and results to an optional callback and then logging under im_tag. With a null
 * conversation the callback is never invoked, so a caller waiting on it gets no reply.
 */
package com.sohu.focus.houseconsultant.chat.model;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.chat.ValueCallBackWrapper;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

import java.util.List;

public class ConversationProxy {

    private static final String IM_TAG = "im_tag";

    private TIMConversation conversation;

    public ConversationProxy(TIMConversation c) {
        this.conversation = c;
    }

    public boolean hasDraft() {
        return conversation != null && conversation.hasDraft();
    }

    /**
     * Forwards to the callback before logging. The success log reads getPeer() when the callback
     * runs, so it shows an empty peer if release ran in between.
     */
    public void sendMessage(TIMMessage timMessage, final ValueCallBackWrapper<TIMMessage> callBack) {
        if (conversation != null) {
            conversation.sendMessage(timMessage, new TIMValueCallBack<TIMMessage>() {

                @Override
                public void onError(int code, String desc) {
                    if (callBack != null) {
                        callBack.onError(code, desc);
                    }
                    LogUtils.i(IM_TAG, "send msg err, code = " + code + ", msg = " + CommonUtils.getDataNotNull(desc));
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    if (callBack != null) {
                        callBack.onSuccess(msg);
                    }
                    LogUtils.d(IM_TAG, "send msg success, from = " + msg.getSender() + ", to = "
                            + getPeer());
                }
            });
        }
    }

    /**
     * Same flow as sendMessage, but through the SDK's sendOnlineMessage call; errors and results
     * reach the callback the same way.
     */
    public void sendOnlineMessage(TIMMessage timMessage, final ValueCallBackWrapper<TIMMessage> callBack) {
        if (conversation != null) {
            conversation.sendOnlineMessage(timMessage, new TIMValueCallBack<TIMMessage>() {

                @Override
                public void onError(int code, String desc) {
                    if (callBack != null) {
                        callBack.onError(code, desc);
                    }
                    LogUtils.i(IM_TAG, "send msg err, code = " + code + ", msg = " + CommonUtils.getDataNotNull(desc));
                }

                @Override
                public void onSuccess(TIMMessage msg) {
                    if (callBack != null) {
                        callBack.onSuccess(msg);
                    }
                    LogUtils.d(IM_TAG, "send msg success, from = " + msg.getSender() + ", to = "
                            + getPeer());
                }
            });
        }
    }

    /**
     * Asks the SDK for up to count messages relative to startMessage; the success log counts a
     * null or empty list as 0.
     */
    public void getMessage(int count, TIMMessage startMessage, final ValueCallBackWrapper<List<TIMMessage>> callBack) {
        if (conversation != null) {
            conversation.getMessage(count, startMessage, new TIMValueCallBack<List<TIMMessage>>() {

                @Override
                public void onError(int code, String desc) {
                    if (callBack != null) {
                        callBack.onError(code, desc);
                    }
                    LogUtils.i(IM_TAG, "get msg err, code = " + code + ", msg = " + CommonUtils.getDataNotNull(desc));
                }

                @Override
                public void onSuccess(List<TIMMessage> timMessages) {
                    if (callBack != null) {
                        callBack.onSuccess(timMessages);
                    }
                    LogUtils.d(IM_TAG, "get msg success, size = "
                            + (CommonUtils.notEmpty(timMessages) ? timMessages.size() : 0));
                }
            });
        }
    }

    /**
     * Both read-marking overloads are silently skipped when no conversation is held.
     */
    public void setReadMessage() {
        if (conversation != null) {
            conversation.setReadMessage();
        }
    }

    public void setReadMessage(TIMMessage lastMessage) {
        if (conversation != null) {
            conversation.setReadMessage(lastMessage);
        }
    }

    /**
     * Conversation.getLastMessageTime reads the draft only after hasDraft() is true, and
     * hasDraft() itself requires a held conversation.
     */
    public TIMMessageDraft getDraft() {
        if (conversation != null) {
            return conversation.getDraft();
        } else {
            return null;
        }
    }

    public void setDraft(TIMMessageDraft draft) {
        if (conversation != null) {
            conversation.setDraft(draft);
        }
    }

    public String getPeer() {
        return conversation != null ? conversation.getPeer() : "";
    }

    public String getIdentifer() {
        return conversation != null ? conversation.getIdentifer() : "";
    }

    public TIMConversationType getType() {
        return conversation != null ? conversation.getType() : TIMConversationType.Invalid;
    }

    public long getUnreadMessageNum() {
        return conversation != null ? conversation.getUnreadMessageNum() : 0;
    }

    /**
     * Drops the SDK reference; afterwards every checked method turns into a no-op and
     * getConversation returns null.
     */
    public void release() {
        this.conversation = null;
    }

    /**
     * Returns the raw field, possibly null; Conversation.combineTIMConversation hands it to
     * initImData, which needs it non-null.
     */
    public TIMConversation getConversation(){
        return conversation;
    }
}

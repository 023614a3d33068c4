/*
 * Chat-screen presenter that wraps a ChatTximPresenter for real-time IM work and adds HTTP calls
 * for message history and read status. start registers the inner presenter and loads the first
 * history page, and getMoreMessage pages further back from a given message's id. Both hand the
 * MessageModel result, transformed into messages, to the view. Send, online-send and draft calls
 * forward the wrapped TIMMessage. release drops the inner presenter, after which the other methods
 * do nothing or return "", except postAllRead, which still runs.
 */
package com.sohu.focus.houseconsultant.chat.presenter;

import android.content.Context;

import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.chat.inter.IMChatView;
import com.sohu.focus.houseconsultant.chat.model.MessageModel;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.tencent.TIMConversationType;

/**
 * 聊天页面presenter
 *
 */
public class ChatPresenterProxy {

    private Context context;

    protected ChatTximPresenter chatPresenter;

    public ChatPresenterProxy(Context context, IMChatView view, String identify, TIMConversationType type) {
        this.context = context;
        chatPresenter = new ChatTximPresenter(view, identify, type);
    }

    public void start() {
        LogUtils.i("wxfim  out");
        if (chatPresenter != null) {
            LogUtils.i("wxfim  in");
            chatPresenter.start();
            getData();
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        if (chatPresenter != null) {
            // The first page passes "0" and "50" with no anchor id. Cache hits and errors are
            // ignored, so a failed load leaves the view unchanged.
            new Request<MessageModel>(context).url(UrlUtils.getMessageHistory(chatPresenter.getToUid(), "0", "50", ""))
                    .clazz(MessageModel.class).listener(new ResponseListener<MessageModel>() {
                @Override
                public void loadFromCache(MessageModel cacheResponse, long dataTime) {
                }

                @Override
                public void loadFinish(MessageModel response, long dataTime) {
                    // Checked again on arrival because release may have nulled chatPresenter while
                    // the request was in flight.
                    if (chatPresenter != null && chatPresenter.getView() != null && response != null) {
                        chatPresenter.getView().onRecentMessages(response.getData().transform().getMessages());
                    }
                }

                @Override
                public void loadError(FocusResponseError.CODE errorCode) {
                }
            }).exec();
        }
    }

    /**
     * 加载比message更早的历史消息
     */
    public void getMoreMessage(Message message) {
        // IM-only messages have no DTO and so an empty id; they cannot anchor paging, and the call
        // is skipped.
        if (chatPresenter != null && message != null && !CommonUtils.isEmpty(message.getId())) {
            new Request<MessageModel>(context)
                    .url(UrlUtils.getMessageHistory(chatPresenter.getToUid(), "", "20", message.getId()))
                    .clazz(MessageModel.class).listener(new ResponseListener<MessageModel>() {
                @Override
                public void loadFromCache(MessageModel cacheResponse, long dataTime) {
                }

                @Override
                public void loadFinish(MessageModel response, long dataTime) {
                    if (chatPresenter != null && chatPresenter.getView() != null && response != null) {
                        // hasNext is only logged; the view receives the page whether or not more
                        // history exists.
                        if (response.getData().isHasNext()) {
                            LogUtils.i("wxf presenter  true");
                        } else {
                            LogUtils.i("wxf presenter  false");
                        }
                        chatPresenter.getView().onMoreMessages(response.getData().transform().getMessages());
                    }
                }

                @Override
                public void loadError(FocusResponseError.CODE errorCode) {
                }
            }).exec();
        }
    }

    public void postAllRead(String identify) {
        // A POST request (method 1) with the form body toUid=<identify>; the response, cache and
        // errors are all ignored.
        new Request<BaseResponse>(context).url(UrlUtils.postAllRead()).method(1)
                .postContent("toUid=" + identify).clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFromCache(BaseResponse cacheResponse, long dataTime) {

            }

            @Override
            public void loadFinish(BaseResponse response, long dataTime) {

            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {

            }
        }).exec();
    }

    public String getToUid() {
        return chatPresenter != null ? chatPresenter.getToUid() : "";
    }

    /**
     * 发送消息
     */
    public void sendMessage(Message message) {
        if (chatPresenter != null && message != null) {
            // Only the wrapped TIMMessage is sent; ChatTximPresenter posts it to MessageEvent so
            // the view shows it.
            chatPresenter.sendMessage(message.getTIMMessage());
        }
    }

    /**
     * 发送在线消息
     */
    public void sendOnlineMessage(Message message) {
        if (chatPresenter != null && message != null) {
            chatPresenter.sendOnlineMessage(message.getTIMMessage());
        }
    }

    public void saveDraft(Message message) {
        if (chatPresenter != null && message != null) {
            chatPresenter.saveDraft(message.getTIMMessage());
        }
    }

    /**
     * Unregisters the inner presenter's observers; nulling it turns later calls into no-ops and
     * makes in-flight callbacks drop their results.
     */
    public void release() {
        if (chatPresenter != null) {
            chatPresenter.stop();
            chatPresenter = null;
        }
    }

}

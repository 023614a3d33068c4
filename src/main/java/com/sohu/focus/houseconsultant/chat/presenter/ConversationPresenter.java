/*
 * Connects the conversation list view to two sources. The first is the server's chat HTTP APIs,
 * called through Request objects whose listeners report results to the view. The second is the
 * MessageEvent and RefreshEvent observables, which push new IM messages and refreshes. Only
 * replies with code 200 reach the view's success methods. List loads report other replies and
 * errors through onFailed, while the unread, read-all and delete calls drop failures silently. The
 * constructor subscribes and stop unsubscribes, so each presenter must be stopped when its view
 * goes away.
 */
package com.sohu.focus.houseconsultant.chat.presenter;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.chat.utils.RefreshEvent;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.UrlUtils;
import com.sohu.focus.lib.chat.model.BaseResponse;
import com.sohu.focus.lib.chat.model.ChatListModel;
import com.sohu.focus.lib.chat.model.ConversationView;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.util.Observable;
import java.util.Observer;

/**
 * 会话列表presenter: the chat list and unread count come from the app's IM HTTP APIs, new IM
 * messages from MessageEvent.
 */
public class ConversationPresenter implements Observer {

    /**
     * Rows requested per page by both list loads.
     */
    private static final int PAGE_SIZE = 20;

    private ConversationView view;

    /**
     * Used by getMoreConversation and postAllRead; the other requests use the context passed to
     * them.
     */
    private Context context;

    /**
     * Starts observing new messages (MessageEvent) and IM refreshes (RefreshEvent), until stop().
     */
    public ConversationPresenter(ConversationView view, Context context) {
        this.view = view;
        this.context = context;
        // The events hold this presenter until stop() removes it, which also keeps the view and
        // context reachable.
        MessageEvent.getInstance().addObserver(this);
        RefreshEvent.getInstance().addObserver(this);
    }

    public void stop() {
        MessageEvent.getInstance().deleteObserver(this);
        RefreshEvent.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // MessageEvent data must be a TIMMessage, since it is cast without a check; RefreshEvent
        // data is ignored.
        if (observable instanceof MessageEvent) {
            view.updateMessage((TIMMessage) data);
        } else if (observable instanceof RefreshEvent) {
            view.refresh();
        }
    }

    /**
     * 获取会话列表的第一页. refresh: read from the network, not from the cached reply.
     */
    public void getConversation(Context context, final boolean refresh) {
        // With refresh false, the request's cache is on and its reply comes through loadFromCache.
        // Both that and loadFinish feed initChatListView, so the view can be initialised twice.
        new Request<ChatListModel>(context)
                .url(UrlUtils.getChatList(0, PAGE_SIZE, AccountManger.getInstance().getCityId()))
                .cache(!refresh)
                .clazz(ChatListModel.class)
                .listener(new ResponseListener<ChatListModel>() {
                    @Override
                    public void loadFromCache(ChatListModel response, long lastModify) {
                        // A bad cached reply is ignored rather than reported, so the network
                        // result decides whether onFailed is called.
                        if (response != null && response.getCode() == 200) {
                            view.initChatListView(response);
                        }
                    }

                    @Override
                    public void loadFinish(ChatListModel response, long lastModify) {
                        if (response != null && response.getCode() == 200) {
                            view.initChatListView(response);
                        } else {
                            view.onFailed();
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        view.onFailed();
                    }
                }).exec();
    }

    /**
     * 获取会话列表的第pageNo页（从0起）
     */
    public void getMoreConversation(int pageNo) {
        // No cache is set and loadFromCache is empty, so later pages come only from the network. A
        // non-200 reply or an error calls onFailed, as for the first page.
        new Request<ChatListModel>(context)
                .url(UrlUtils.getChatList(pageNo, PAGE_SIZE, AccountManger.getInstance().getCityId()))
                .clazz(ChatListModel.class)
                .listener(new ResponseListener<ChatListModel>() {
                    @Override
                    public void loadFromCache(ChatListModel response, long lastModify) {
                    }

                    @Override
                    public void loadFinish(ChatListModel response, long lastModify) {
                        if (response != null && response.getCode() == 200) {
                            view.addMoreChat(response);
                        } else {
                            view.onFailed();
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        view.onFailed();
                    }
                }).exec();
    }

    /**
     * 获取未读消息总数
     */
    public void getUnreadNum(Context context) {
        // The count comes only from the network; loadFromCache is empty.
        new Request<UnreadNumResponse>(context)
                .url(UrlUtils.getUnreadNum())
                .clazz(UnreadNumResponse.class)
                .listener(new ResponseListener<UnreadNumResponse>() {
                    @Override
                    public void loadFromCache(UnreadNumResponse response, long lastModify) {
                    }

                    @Override
                    public void loadFinish(UnreadNumResponse response, long lastModify) {
                        // Only a 200 reply reaches unRead; a failure leaves the shown count
                        // unchanged.
                        if (response != null && response.getCode() == 200) {
                            view.unRead(response.getData());
                        }
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                    }
                }).exec();
    }

    /**
     * Marks every message with toUid read on the server ("0+6+7+8" = the system messages), then
     * asks the view to read the unread count again.
     */
    public void postAllRead(String toUid) {
        // The body is the form string toUid=<id>. Only a 200 reply triggers refreshUnread; an
        // error or any other code is dropped.
        new Request<BaseResponse>(context).url(UrlUtils.postAllRead()).method(1)
                .postContent("toUid=" + toUid).clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFromCache(BaseResponse response, long lastModify) {
            }

            @Override
            public void loadFinish(BaseResponse response, long lastModify) {
                if (response != null && response.getCode() == 200) {
                    view.refreshUnread();
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
            }
        }).exec();
    }

    /**
     * 删除会话: deletes the server's chat id, then the IM conversation with toUid, and takes the row
     * off the view.
     */
    public void deleteConversation(final TIMConversationType type, String id, final String toUid, Context context) {
        // id is used for the server URL, and toUid for the IM call and the view, so the caller
        // must pass both for the same row.
        new Request<BaseResponse>(context).url(UrlUtils.deleteChatItem(id))
                .clazz(BaseResponse.class).listener(new ResponseListener<BaseResponse>() {
            @Override
            public void loadFromCache(BaseResponse response, long lastModify) {
            }

            @Override
            public void loadFinish(BaseResponse response, long lastModify) {
                // The IM conversation is deleted and the row removed only after the server
                // confirms; if the server call fails, nothing changes locally.
                if (response != null && response.getCode() == 200) {
                    TIMManager.getInstance().deleteConversation(type, toUid);
                    view.removeConversation(toUid);
                }
            }

            @Override
            public void loadError(FocusResponseError.CODE errorCode) {
            }
        }).exec();
    }

    /**
     * 未读消息数: data is the number of unread chat messages.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class UnreadNumResponse extends BaseResponse {

        private static final long serialVersionUID = 7030561358127362453L;
        /**
         * An int, so 0 when the reply omits data.
         */
        private int data;

        public int getData() {
            return data;
        }

        public void setData(int data) {
            this.data = data;
        }
    }
}

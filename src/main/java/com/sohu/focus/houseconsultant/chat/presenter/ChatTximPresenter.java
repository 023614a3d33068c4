/*
 * Binds one Tencent IM conversation, looked up by type and peer id at construction, to an
 * IMChatView. start subscribes to the MessageEvent and RefreshEvent observables and restores any
 * saved draft, and stop must follow or the presenter stays registered. Sent messages are posted to
 * MessageEvent at once and again as null on success. update forwards those, plus incoming messages
 * for this peer, to the view and marks the conversation read. A refresh fetches the latest message
 * through getMessage, which is guarded against overlapping requests.
 */
package com.sohu.focus.houseconsultant.chat.presenter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.chat.inter.IMChatView;
import com.sohu.focus.houseconsultant.chat.utils.MessageEvent;
import com.sohu.focus.houseconsultant.chat.utils.RefreshEvent;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMValueCallBack;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 聊天presenter
 */
public class ChatTximPresenter implements Observer {

	private static final String TAG = "ChatPresenter";

	private TIMConversationType type;

	private IMChatView view;

	private String identify;//群ID或者UID

	private TIMConversation conversation;

	/**
	 * Number of messages requested per getMessage call, so a refresh fetches one.
	 */
	private final int LAST_MESSAGE_NUM = 1;

	/**
	 * True while a getMessage request is pending; it is cleared in both callbacks.
	 */
	private boolean isGetingMessage = false;

	public ChatTximPresenter(IMChatView view, String identify, TIMConversationType type) {
		this.view = view;
		this.type = type;
		this.identify = identify;
		conversation = TIMManager.getInstance().getConversation(type, identify);//获取会话
	}

	public void start() {
		MessageEvent.getInstance().addObserver(this);
		RefreshEvent.getInstance().addObserver(this);
		if (conversation.hasDraft()) {
			view.showDraft(conversation.getDraft());
		}
	}

	public void stop() {
		MessageEvent.getInstance().deleteObserver(this);
		RefreshEvent.getInstance().deleteObserver(this);
	}

    public TIMConversation getConversation() {
		return conversation;
	}

	/**
	 * 发送消息
	 */
	public void sendMessage(final TIMMessage message) {

		conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {//发送消息回调
			@Override
			public void onError(int code, String desc) {//发送消息失败
				//错误码code和错误描述desc，可用于定位请求失败原因
				view.onSendMessageFail(code, desc, message);
				Log.d("腾讯云Im", "发送消息失败");
				Log.d("腾讯云Im", String.valueOf(code));
				Log.d("腾讯云Im", desc);
			}

			@Override
			public void onSuccess(TIMMessage msg) {//发送消息成功
				MessageEvent.getInstance().onNewMessage(null);
				Log.d("腾讯云Im", "发送消息成功");
			}
		});
		// Posted before the SDK answers, so the view can show the message while it is still
		// sending. On success a null event follows, which update passes to the view and uses to
		// mark messages read.
		MessageEvent.getInstance().onNewMessage(message);
	}

	/**
	 * 发送在线消息。该类消息不会被记入历史消息中。
	 */
	public void sendOnlineMessage(final TIMMessage message) {
		// Unlike sendMessage, nothing is posted to MessageEvent, so the view only hears about
		// failures.
		conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
			@Override
			public void onError(int i, String s) {
				LogUtils.i("sending online error   :   " + s + "      " + i);
				view.onSendMessageFail(i, s, message);
			}

			@Override
			public void onSuccess(TIMMessage timMessage) {
				LogUtils.i("sending online success");
			}
		});
	}


	@Override
	public void update(Observable observable, Object data) {
		if (observable instanceof MessageEvent) {
			// null passes the filter (the post-send event). Other messages reach the view only if
			// both peer and conversation type match, so the same peer id in another conversation
			// type is ignored.
			TIMMessage msg = (TIMMessage) data;
			if (msg == null || (msg.getConversation().getPeer().equals(conversation.getPeer()) && msg.getConversation()
					.getType() == conversation.getType())) {//判断新消息是否和当前聊天用户或群相关
				view.showMessage(msg);
				readMessages();
			}
		} else if (observable instanceof RefreshEvent) {
			getMessage(null);
		}
	}

	/**
	 * 获取腾讯云消息
	 */
	public void getMessage(@Nullable TIMMessage message) {
		// A call made while one is pending is dropped rather than queued.
		if (isGetingMessage)
			return;
		isGetingMessage = true;
		conversation.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {//获取消息
			@Override
			public void onError(int i, String s) {
				isGetingMessage = false;
				Log.e(TAG, "get message error" + s);
			}

			@Override
			public void onSuccess(List<TIMMessage> timMessages) {
				isGetingMessage = false;
				view.showMessage(timMessages);//显示消息
			}
		});
	}

	public void getHttpMessage() {
	}

	/**
	 * 设置消息为已读
	 */
	public void readMessages() {
		conversation.setReadMessage();
	}

	/**
	 * 保存草稿
	 */

	public void saveDraft(TIMMessage draft) {
		// The draft is cleared first, so a null or empty draft removes the old one; otherwise its
		// elements are copied into a new TIMMessageDraft.
		conversation.setDraft(null);//先清空草稿
		if (draft != null && draft.getElementCount() > 0) {
			TIMMessageDraft d = new TIMMessageDraft();//创建草稿
			for (int index = 0; index < draft.getElementCount(); ++index) {
				d.addElem(draft.getElement(index));//将消息中元素逐个添加至草稿
			}
			conversation.setDraft(d);//保存草稿至会话
		}
	}


	public String getToUid() {
		return CommonUtils.getDataNotNull(identify);
	}

	public IMChatView getView() {
		return view;
	}

}

/*
 * Callbacks a chat screen implements: it shows single or batched Tencent IM messages and drafts,
 * clears the list, starts text, image, photo and quick-reply sends, and reports send progress,
 * success or failure.
 */
package com.sohu.focus.houseconsultant.chat.inter;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

public interface ChatView {

	void showMessage(List<TIMMessage> msgs);

	void showMessage(TIMMessage msg);

	void showDraft(TIMMessageDraft draft);

	void clearAllMessage();

	void sendText();

	void sendText(String mText);

	void sendImage();

	void sendPhoto();

	void sendQuickReply();

	void sending();

	void onSendMessageSuccess(TIMMessage msg);

	void onSendMessageFail(int code, String desc, TIMMessage msg);
}

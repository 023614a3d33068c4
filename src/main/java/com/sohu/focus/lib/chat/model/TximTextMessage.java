/*
 * Wraps an IM TIMMessage, built either from a received message or from a draft's elements, and
 * shows only its text. getText joins the text elements in element order. showMessage places that
 * text in a new TextView inside the bubble, and getSummary returns the same text. save does
 * nothing.
 */
package com.sohu.focus.lib.chat.model;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.sohu.focus.lib.chat.R;
import com.sohu.focus.lib.chat.adapter.MessageTximAdapter;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMTextElem;

/**
 * 文本消息: the text elements of an IM message, in order.
 */
public class TximTextMessage extends TximMessage {

    public TximTextMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * A message made of a draft's elements.
     */
    public TximTextMessage(TIMMessageDraft draft) {
        message = new TIMMessage();
        // The draft's elements are added in their order, so the joined text keeps the draft's
        // sequence.
        for (TIMElem elem : draft.getElems()) {
            message.addElement(elem);
        }
    }

    private String getText() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < message.getElementCount(); ++i) {
            // Elements of any other type are skipped; a message with no text elements yields the
            // empty string.
            if (message.getElement(i).getType() == TIMElemType.Text) {
                text.append(((TIMTextElem) message.getElement(i)).getText());
            }
        }
        return text.toString();
    }

    @Override
    public void showMessage(MessageTximAdapter.ViewHolder viewHolder, Context mContext) {
        // Clearing first keeps a recycled holder from still showing the previous message's views.
        clearView(viewHolder);
        TextView tv = new TextView(mContext);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // White text for messages the user sent, black for received ones.
        tv.setTextColor(mContext.getResources().getColor(isSelf() ? R.color.white : R.color.text_black));
        tv.setText(getText());
        getBubbleView(viewHolder).addView(tv);
        // The send status is drawn after the bubble's content.
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        return getText();
    }

    @Override
    public void save() {
    }
}

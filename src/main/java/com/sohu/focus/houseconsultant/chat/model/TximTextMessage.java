/*
 * Text chat message in two forms: an IM message whose text elements are joined by getString, or a
 * server history entry whose content is used as is. Content and summary choose the source by
 * isHttpData. Both show methods clear the bubble and add one TextView; IM messages then set their
 * status marks through showStatus, while history entries hide them.
 */
package com.sohu.focus.houseconsultant.chat.model;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.adapter.MessageTximAdapter;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.chat.model.dto.MessageDTO;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMTextElem;

import java.util.ArrayList;
import java.util.List;

/**
 * 文本消息: an IM message whose first element is text, or a text/custom message of the HTTP
 * history.
 */
public class TximTextMessage extends Message {

    public TximTextMessage(TIMMessage message) {
        super(null);
        this.message = message;
    }

    public TximTextMessage(MessageDTO messageDTO) {
        super(messageDTO);
    }

    /**
     * The text goes into a single text element of a new, unsent TIMMessage.
     */
    public TximTextMessage(String s) {
        super(null);
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(s);
        message.addElement(elem);
    }

    /**
     * The input box text, as one text element.
     */
    public TximTextMessage(Editable s) {
        this(s.toString());
    }

    /**
     * The text of the text elements, in order; other elements add nothing.
     */
    public static CharSequence getString(List<TIMElem> elems, Context context) {
        // Non-text elements are skipped, so [text "a", image, text "b"] gives "ab". The context is
        // not read, which is why getSummary and the draft summary may pass null.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        for (TIMElem elem : elems) {
            if (elem.getType() == TIMElemType.Text) {
                stringBuilder.append(((TIMTextElem) elem).getText());
            }
        }
        return stringBuilder;
    }

    private List<TIMElem> getElems() {
        List<TIMElem> elems = new ArrayList<>();
        // Copies the message's elements by index, keeping their order, for getString.
        for (int i = 0; i < message.getElementCount(); ++i) {
            elems.add(message.getElement(i));
        }
        return elems;
    }

    @Override
    public String getContent(Context context) {
        return isHttpData() ? getHttpContent() : getString(getElems(), context).toString();
    }

    @Override
    public String getSummary() {
        // Passing null is allowed because getContent only hands the context to getString, which
        // ignores it.
        return getContent(null);
    }

    @Override
    public void save() {
    }

    @Override
    public void showMessage(MessageTximAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        getBubbleView(holder).addView(getTextView(getContent(context), context));
        showStatus(holder);
    }

    @Override
    public void showHttpMessage(MessageTximAdapter.ViewHolder holder, Context context) {
        clearView(holder);
        getBubbleView(holder).addView(getTextView(getHttpContent(), context));
        // History from the server has been delivered: no sending or failure mark.
        holder.sending.setVisibility(View.GONE);
        holder.error.setVisibility(View.GONE);
        holder.send_status_txt.setVisibility(View.GONE);
    }

    private TextView getTextView(String text, Context context) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // White for the user's own messages, text_black for the peer's, chosen by isSelf.
        tv.setTextColor(context.getResources().getColor(isSelf() ? R.color.white : R.color.text_black));
        tv.setText(text);
        return tv;
    }
}

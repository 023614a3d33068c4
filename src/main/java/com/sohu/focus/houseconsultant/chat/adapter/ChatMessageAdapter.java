/*
 * List adapter that shows each message of a list it shares with its caller as one text row, in the
 * quick-reply item layout, with the message's getContent(mContext) text. The list is read live, so
 * whoever changes it must call notifyDataSetChanged.
 */
package com.sohu.focus.houseconsultant.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.chat.presenter.ChatPresenterProxy;

import java.util.List;

/**
 * The chat's messages as plain text rows, one per message, over the same list as the bubble
 * adapter.
 */
public class ChatMessageAdapter extends BaseAdapter {

    private Context mContext;
    private List<Message> mMessages;
    private ChatPresenterProxy mPresenter;

    public ChatMessageAdapter(Context context, List<Message> messages, ChatPresenterProxy presenter) {
        mContext = context;
        mMessages = messages;
        mPresenter = presenter;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Message getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when a message is inserted ahead of others.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the layout; only its text is set again below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.chat_quick_reply_item, null);
        }
        ((TextView) convertView.findViewById(R.id.quick_reply_content)).setText(getItem(position).getContent(mContext));
        return convertView;
    }
}

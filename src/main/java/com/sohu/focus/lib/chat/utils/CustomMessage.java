package com.sohu.focus.lib.chat.utils;

import android.content.Context;

import com.sohu.focus.lib.chat.adapter.MessageTximAdapter;
import com.sohu.focus.lib.chat.model.TximMessage;
import com.tencent.TIMMessage;

/**
 * 自定义消息: an IM message carrying the app's own data (e.g. "typing"); nothing of it is shown.
 */
public class CustomMessage extends TximMessage {

    public CustomMessage(TIMMessage message) {
        this.message = message;
    }

    @Override
    public void showMessage(MessageTximAdapter.ViewHolder viewHolder, Context mContext) {
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void save() {
    }
}

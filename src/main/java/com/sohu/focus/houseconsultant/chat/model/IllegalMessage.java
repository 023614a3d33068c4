/*
 * Placeholder Message for element types the factory does not handle: summary and content are null,
 * and its display and save methods do nothing, so callers showing text must handle null.
 */
package com.sohu.focus.houseconsultant.chat.model;

import android.content.Context;

import com.sohu.focus.houseconsultant.chat.adapter.MessageTximAdapter;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.chat.model.dto.MessageDTO;

public class IllegalMessage extends Message{
    public IllegalMessage(MessageDTO messageDTO) {
        super(messageDTO);
    }

    /**
     * Used by MessageFactory and passes a null DTO to the base constructor.
     */
    public IllegalMessage(){
        super(null);
    }

    @Override
    public String getSummary() {
        return null;
    }

    @Override
    public String getContent(Context context) {
        return null;
    }

    @Override
    public void showHttpMessage(MessageTximAdapter.ViewHolder viewHolder, Context context) {

    }

    @Override
    public void save() {

    }

    @Override
    public void showMessage(MessageTximAdapter.ViewHolder viewHolder, Context context) {

    }
}

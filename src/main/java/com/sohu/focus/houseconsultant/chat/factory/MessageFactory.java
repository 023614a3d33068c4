/*
 * Turns a Tencent IM message into the app's Message model by looking only at the type of its first
 * element. Text, custom and image elements get their own wrappers, and any other type gives an
 * IllegalMessage.
 */
package com.sohu.focus.houseconsultant.chat.factory;

import com.sohu.focus.houseconsultant.chat.model.CustomMessage;
import com.sohu.focus.houseconsultant.chat.model.IllegalMessage;
import com.sohu.focus.houseconsultant.chat.model.TximImageMessage;
import com.sohu.focus.houseconsultant.chat.model.TximTextMessage;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

public class MessageFactory {

    private MessageFactory() {
    }

    public static Message getMessage(TIMMessage timMessage) {
        // A message with no elements yields null rather than a placeholder, so callers must check
        // for null.
        if (timMessage.getElementCount() == 0) {
            return null;
        }

        TIMElemType timElemType = timMessage.getElement(0).getType();
        switch (timElemType) {
            case Text:
                return new TximTextMessage(timMessage);
            case Custom:
                return new CustomMessage(timMessage);
            case Image:
                return new TximImageMessage(timMessage);
            default:
                return new IllegalMessage();
        }
    }


}

/*
 * Wraps a TIM message in the matching TximMessage subclass, chosen only by the type of the
 * message's first element.
 */
package com.sohu.focus.lib.chat.model;

import com.sohu.focus.lib.chat.utils.CustomMessage;
import com.sohu.focus.lib.chat.utils.TximImageMessage;
import com.tencent.TIMMessage;

/**
 * 将腾讯的消息封装成可用的消息体<br>
 */
public class MessageFactory {

    private MessageFactory() {

    }

    public static TximMessage getMessage(TIMMessage message) {
        TximMessage mMessage = null;
        // Text and face share the text wrapper. Group tips, sound, file, location and any unlisted
        // type leave the result null, so callers must expect null.
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                mMessage = new TximTextMessage(message);
                break;
            case Image:
                mMessage = new TximImageMessage(message);
                break;
            case Custom:
                mMessage = new CustomMessage(message);
                break;
            case GroupTips:
                break;
            case Sound:
                break;
            case File:
                break;
            case Location:
                break;
        }
        return mMessage;
    }
}

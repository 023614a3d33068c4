/*
 * Wraps the app's typing-status signal as a chat message. Incoming IM messages are classified by
 * parsing the JSON bytes of their first custom element. Outgoing ones are built by writing that
 * JSON into a new custom element. The resulting Type is the only state beyond the wrapped
 * TIMMessage, and every display and content method renders nothing, so the chat view gets no text
 * from it.
 */
package com.sohu.focus.houseconsultant.chat.model;

import android.content.Context;
import android.util.Log;

import com.sohu.focus.houseconsultant.chat.adapter.MessageTximAdapter;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 自定义消息: a message whose first element carries the app's JSON, {"userAction":14,
 * "actionParam":"EIMAMSG_InputStatus_Ing"} for "the other side is typing". Such messages are not
 * shown in the chat.
 */
public class CustomMessage extends Message {

    private static final String TAG = "CustomMessage";

    /**
     * Value of userAction that marks a typing signal; parse checks for it and the TYPING
     * constructor writes it.
     */
    private static final int TYPE_TYPING = 14;

    private static final String TYPING_ING = "EIMAMSG_InputStatus_Ing";

    /**
     * Only read by parse; no constructor ever sends this value.
     */
    private static final String TYPING_END = "EIMAMSG_InputStatus_End";

    private Type type;

    public CustomMessage(TIMMessage message) {
        super(null);
        this.message = message;
        parse(((TIMCustomElem) message.getElement(0)).getData());
    }

    public CustomMessage(Type type) {
        super(null);
        this.type = type;
        message = new TIMMessage();
        // Starts empty so that an INVALID message, or one whose JSON failed to build, still
        // carries a custom element with empty data.
        String data = "";
        if (type == Type.TYPING) {
            try {
                JSONObject dataJson = new JSONObject();
                dataJson.put("userAction", TYPE_TYPING);
                dataJson.put("actionParam", TYPING_ING);
                data = dataJson.toString();
            } catch (JSONException e) {
                Log.e(TAG, "generate json error");
            }
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        message.addElement(elem);
    }

    public Type getCustomeType() {
        return type;
    }

    /**
     * TYPING while the other side types; anything else, or an end-of-typing notice, is INVALID.
     */
    private void parse(byte[] data) {
        // Set first so a decoding or JSON error leaves the message INVALID. For example,
        // {"userAction":14} with no actionParam gives an empty optString, which is not the end
        // value, so it becomes TYPING.
        type = Type.INVALID;
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            if (jsonObj.optInt("userAction") == TYPE_TYPING
                    && !TYPING_END.equals(jsonObj.optString("actionParam"))) {
                type = Type.TYPING;
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            Log.e(TAG, "parse json error");
        }
    }

    @Override
    public String getContent(Context context) {
        return "";
    }

    @Override
    public String getSummary() {
        return "";
    }

    @Override
    public void save() {
    }

    @Override
    public void showMessage(MessageTximAdapter.ViewHolder holder, Context context) {
    }

    @Override
    public void showHttpMessage(MessageTximAdapter.ViewHolder holder, Context context) {
    }

    public enum Type {
        TYPING,
        INVALID
    }
}

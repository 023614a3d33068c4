/*
 * Abstract chat-list entry that can be backed by a Tencent IM conversation, by a row from the
 * server's chat list, or by both once combineTIMConversation attaches the IM side to a server row.
 * Accessors branch on isHttpData(). Server-row values come from the httpData getters. IM values
 * come from lastMessage and from the custom-element JSON that initImData parses into nickname,
 * pname, pid, userPhone and cityId. Equality and hashing use the identify/peer pair in either
 * order, and compareTo orders entries by last message time, newest first.
 */
package com.sohu.focus.houseconsultant.chat.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.AppApplication;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.model.base.HybridData;
import com.sohu.focus.houseconsultant.chat.model.base.Message;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.lib.chat.model.ChatListModel;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Conversation extends HybridData implements Comparable {

    /**
     * Null for entries built from a server row until combineTIMConversation or getTIMConversation
     * assigns it.
     */
    protected ConversationProxy conversation;// 腾讯云里面的会话

    protected ChatListModel.ChatListUnit httpData;// 远端列表

    // 定义成非空
    protected String identify = "";// 当前登录的uid

    /**
     * Empty by default because equals and hashCode call methods on identify and peer without null
     * checks.
     */
    protected String peer = "";// 对方的uid

    protected String conversationId = "";// id 这个值奇怪网络为空的时候是空串

    /**
     * Not set by the server-row constructor, so it stays null until an IM conversation is attached
     * or setType is called.
     */
    protected TIMConversationType type;// 会话类型

    protected String name;

    /**
     * Peer is the side of the SDK conversation that is not the logged-in uid: if the identifier
     * equals the uid the SDK peer is used, otherwise the identifier. Custom user data is then read
     * from the last IM message; this constructor does not call setDataType.
     */
    public Conversation(TIMConversation conversation) {
        this.conversation = new ConversationProxy(conversation);
        this.identify = AccountManger.getInstance().getUid();

        this.peer = AccountManger.getInstance().getUid().equals(conversation.getIdentifer()) ? conversation.getPeer()
                : conversation.getIdentifer();
        this.type = conversation.getType();
        initImData(conversation);
    }

    /**
     * With a null row only the data type (100) is set; identify, peer and conversationId keep
     * their empty defaults.
     */
    public Conversation(ChatListModel.ChatListUnit chatData) {
        this.httpData = chatData;
        if (httpData != null) {
            this.conversationId = httpData.getId();
            this.identify = AccountManger.getInstance().getUid();
            this.peer = httpData.getToUid();
        }
        this.setDataType(100);
    }

    /**
     * Recomputes identify, peer and type the same way as the IM constructor and re-reads custom
     * data from the last IM message, keeping the server conversationId, then sets data type 102.
     */
    public void combineTIMConversation(ConversationProxy conversation) {
        this.conversation = conversation;
        this.identify = AccountManger.getInstance().getUid();
        this.peer = AccountManger.getInstance().getUid().equals(conversation.getIdentifer()) ? conversation.getPeer()
                : conversation.getIdentifer();
        this.type = conversation.getType();
        initImData(conversation.getConversation());
        this.setDataType(102);
    }

    public String getIdentify() {
        return identify;
    }

    public abstract String getName();

    public abstract void readAllMessage();

    public abstract String getLastMessageSummary();

    public abstract long getUnreadNum();

    public abstract void navToDetail(Context context);


    /**
     * Lazily creates a C2C conversation keyed by peer when none is attached.
     */
    public ConversationProxy getTIMConversation() {
        if (conversation == null) {
            this.conversation = new ConversationProxy(TIMManager.getInstance()
                    .getConversation(TIMConversationType.C2C, peer));
        }
        return conversation;
    }

    /**
     * Server rows show the row's last content; IM entries render lastMessage against the
     * application context, or "" when there is none.
     */
    public String getLastMessageForShow() {
        return isHttpData() ? getLastContent() : getLastMessage() != null ? getLastMessage().getContent(
                AppApplication.getInstance()) : "";
    }

    /**
     * Returns 0 when there is no last message. With no draft, the message timestamp is multiplied
     * by 1000 (1500000000 gives 1500000000000). With a draft, the larger of the message and draft
     * timestamps is returned, in milliseconds too. compareTo sorts by this value.
     */
    public long getLastMessageTime() {
        // Server rows take getLastTime() as is, without the 1000 scaling, and 0 when httpData is
        // null.
        return isHttpData() ? getLastTime() : lastMessage == null ? 0 : conversation != null
                && conversation.hasDraft() ? (lastMessage != null
                && lastMessage.getTIMMessage().timestamp() >= conversation.getDraft().getTimestamp() ? lastMessage
                .getTIMMessage().timestamp() : conversation.getDraft().getTimestamp()) * 1000 : lastMessage.getTIMMessage()
                .timestamp() * 1000;
    }

    /**
     * Server rows compare the row's last message type with ChatListModel.DATA_TYPE_TEXT. IM
     * entries inspect the first element of lastMessage, so lastMessage must be set and have at
     * least one element.
     */
    public boolean isText() {
        if (isHttpData()) {
            if (getHttpConversation().getLastMessage().getType() == ChatListModel.DATA_TYPE_TEXT) {
                return true;
            } else {
                return false;
            }
        } else {
            if (getLastMessage().getTIMMessage().getElement(0).getType() != TIMElemType.Text) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Filled by getImData from the custom JSON of the last IM message; a key missing from that
     * JSON is stored as a single space. They stay null if no custom element was parsed.
     */
    protected String nickname;
    protected String pname;
    protected String pid;
    protected String userPhone;
    protected String cityId;

    /**
     * Server rows use getNickname(), which falls back to the default_nick string without a row; IM
     * entries return the parsed nickname.
     */
    public String getMessageNickname() {
        String name = isHttpData() ? getNickname() : "";
        if (!isHttpData()) {
            name = nickname;
            LogUtils.i("getMessagenick  : " + nickname);
        }
        return name;

    }

    public String getMessagePName() {
        return isHttpData() ? getPname() : CommonUtils.notEmpty(pname) ? pname : "";
    }

    /**
     * Like the two getters below, this picks the server row's last-message data or the IM-parsed
     * value, which may be null before parsing.
     */
    public String getMessagePid() {
        return isHttpData() ? getPid() : pid;
    }

    public String getMessageUPhone() {
        return isHttpData() ? getUserPhone() : userPhone;
    }

    public String getMessageCityId() {
        return isHttpData() ? getCityId() : cityId;
    }

    public String getConversationId() {
        return CommonUtils.getDataNotNull(conversationId);
    }

    public String getPeer() {
        return CommonUtils.getDataNotNull(peer);
    }

    /**
     * Each httpData-backed getter falls back to "", 0 or false when there is no server row.
     */
    protected String getToUid() {
        return getHttpConversation() != null ? getHttpConversation().getToUid() : "";
    }

    public String getNickname() {
        return getHttpConversation() != null ? getHttpConversation().getNickname() : AppApplication.getInstance()
                .getString(R.string.default_nick);
    }

    public String getAvatar() {
        return getHttpConversation() != null ? getHttpConversation().getAvatar() : "";
    }

    private long getLastTime() {
        return getHttpConversation() != null ? getHttpConversation().getLastTime() : 0;
    }

    protected String getLastTimeForShown() {
        return getHttpConversation() != null ? getHttpConversation().getLastTimeForShown() : "";
    }

    private String getLastContent() {
        return getHttpConversation() != null ? getHttpConversation().getLastContent() : "";
    }

    public long getUnread() {
        return getHttpConversation() != null ? getHttpConversation().getUnread() : 0;
    }

    protected boolean isBlocked() {
        return getHttpConversation() != null && getHttpConversation().isBlocked();
    }

    /**
     * Only httpData is null-checked here and in the next three getters; the row's last message and
     * its data must be present.
     */
    protected String getUserPhone() {
        return getHttpConversation() != null ? getHttpConversation().getLastMessage().getData().getuPhone() : "";
    }

    protected String getPid() {
        return getHttpConversation() != null ? getHttpConversation().getLastMessage().getData().getPid() : "";
    }

    protected String getCityId() {
        return getHttpConversation() != null ? getHttpConversation().getLastMessage().getData().getCityId() : "";
    }

    protected String getPname() {
        return getHttpConversation() != null ? getHttpConversation().getLastMessage().getData().getPname() : "";
    }

    /**
     * Set from outside through setLastMessage. It drives the time, the text shown and isText for
     * IM entries.
     */
    protected Message lastMessage;

    private Message getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(Message message) {
        this.lastMessage = message;
    }

    public void setType(TIMConversationType type) {
        this.type = type;
    }

    public ChatListModel.ChatListUnit getHttpConversation() {
        return httpData;
    }

    /**
     * Entries of exactly the same class are equal when they share the uid pair in either
     * direction, so A talking to B equals B talking to A.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Conversation that = (Conversation) o;
        return (this.identify.equals(that.identify) && this.peer.equals(that.peer))
                || (this.peer.equals(that.identify) && this.identify.equals(that.peer));
    }

    @Override
    public int hashCode() {
        // Summing the two hashes makes swapping identify and peer give the same value, matching
        // the symmetric equals.
        int result = identify.hashCode();
        result = result + peer.hashCode();
        return result;
    }

    @Override
    public int compareTo(@NonNull Object another) {
        if (!(another instanceof Conversation))
            throw new ClassCastException();
        Conversation anotherConversation = (Conversation) another;
        // Other minus this puts later times first. For this=1000 and other=2000 the gap is 1000
        // and the result is 1, so this sorts after other. Only the sign is returned, because a
        // long gap cannot be returned as an int directly.
        long timeGap = anotherConversation.getLastMessageTime() - this.getLastMessageTime();
        return timeGap > 0 ? 1 : timeGap < 0 ? -1 : 0;
    }

    /**
     * Reads only the newest message and parses every custom element in it, so a later custom
     * element overwrites fields set by an earlier one. A null or empty list, or a message without
     * custom elements, leaves the fields untouched.
     */
    public void initImData(TIMConversation timConversation) { // 获取fromuser、userPhone
        List<TIMMessage> msgList = timConversation.getLastMsgs(1);
        if (msgList != null && !msgList.isEmpty()) {
            TIMMessage msg = msgList.get(0);
            for (int i = 0; i < msg.getElementCount(); ++i) {
                TIMElem elem = msg.getElement(i);
                if (elem.getType() == TIMElemType.Custom) {
                    TIMCustomElem temptemp = (TIMCustomElem) elem;

                    try {
                        // Decodes the payload bytes as UTF-8, a charset every Java platform
                        // supports, so the empty catch does not run for that reason.
                        String data = new String(new String(temptemp.getData(), "UTF-8"));
                        getImData(data);
                    } catch (UnsupportedEncodingException e) {
                    }
                }
            }
        }
    }

    /**
     * Each of the five keys is copied with optString when present and otherwise set to a single
     * space. Only the JSONObject constructor can throw here, so invalid JSON is logged and all
     * five fields keep their previous values.
     */
    private void getImData(String string) {

        try {
            JSONObject jsonObj = new JSONObject(string);
            if (jsonObj.has("pid")) {
                pid = jsonObj.optString("pid");
            } else {
                pid = " ";
            }
            if (jsonObj.has("pname")) {
                pname = jsonObj.optString("pname");
            } else {
                pname = " ";
            }
            if (jsonObj.has("fromUser")) {
                nickname = new String(jsonObj.optString("fromUser"));
            } else {
                nickname = " ";
            }
            if (jsonObj.has("uPhone")) {
                userPhone = jsonObj.optString("uPhone");
            } else {
                userPhone = " ";
            }
            if (jsonObj.has("cityId")) {
                cityId = jsonObj.optString("cityId");
            } else {
                cityId = " ";
            }
            LogUtils.d("腾讯云Im  string为：" + nickname);
        } catch (JSONException ex) {
            Log.d("腾讯云Im", "解析 json 错误" + ex.getMessage() + ex.toString());
        }
    }

}

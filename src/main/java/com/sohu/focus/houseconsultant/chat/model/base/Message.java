/*
 * Wraps one chat message that comes either from the HTTP history API (a MessageDTO) or from the
 * Tencent IM SDK (a TIMMessage in the protected message field), and gives the chat list a single
 * view of both. Most getters read the DTO when it is present and fall back to "" or 0. The sender,
 * self-check and creation time switch on isHttpData() instead. hasTime stays false until
 * setHasTime runs, so setHasTime should be called with the previous message before getBubbleView
 * shows the time header and picks the left or right panel.
 */
package com.sohu.focus.houseconsultant.chat.model.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.chat.adapter.MessageTximAdapter;
import com.sohu.focus.houseconsultant.chat.model.dto.MessageDTO;
import com.sohu.focus.houseconsultant.ui.utils.DateUtils;
import com.sohu.focus.houseconsultant.ui.utils.ParseUtil;
import com.sohu.focus.houseconsultant.utils.AccountManger;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Date;

/**
 * 消息类
 */
public abstract class Message extends HybridData {

    private String imgPath;

    private String desc;

    /**
     * When null, remove does nothing, isSendFail returns false, and the IM branches of getSender
     * and getCreateTime yield "" and 0.
     */
    protected TIMMessage message;

    protected MessageDTO httpMsg;//http消息

    //超过SHOW_THRESHOLD毫秒显示时间
    public static final long SHOW_THRESHOLD = 5 * 60 * 1000;

    private boolean hasTime;//是否显示聊天时间

    /**
     * A non-null DTO gives data type 100 and a null one gives 102; the DTO is kept and read by the
     * getters below.
     */
    public Message(MessageDTO msg) {
        this.httpMsg = msg;
        if (httpMsg != null) {
            setDataType(100);
        } else {
            setDataType(102);
        }
    }

    public void remove() {
        if (message != null) {
            message.remove();
        }
    }

    public boolean getHasTime() {
        return hasTime;
    }

    /**
     * The first message (last is null) always gets a time header; later ones get it only when more
     * than SHOW_THRESHOLD (300,000 ms) has passed since last. For example, 400,000 ms after the
     * previous message the header shows, but at exactly 300,000 ms it does not, because the
     * comparison is strict.
     */
    public void setHasTime(Message last) {
        if (last == null) {
            hasTime = true;
            return;
        }
        hasTime = getCreateTime() - last.getCreateTime() > SHOW_THRESHOLD;
    }

    public TIMMessage getTIMMessage() {
        return message;
    }

    public MessageDTO getHttpMsg() {
        return httpMsg;
    }

    public void setPath(String photoKey) {
        imgPath = photoKey;
    }

    public String getPath() {
        return imgPath;
    }

    /**
     * 判断消息是否自己发的
     */
    public boolean isSelf() {
        // HTTP messages compare the sender uid with the logged-in uid, wrapped in getDataNotNull;
        // IM messages ask the SDK, and without a TIMMessage the result is false.
        return isHttpData() ? getFromUid().equals(CommonUtils.getDataNotNull(AccountManger.getInstance().getUid())) : (message != null && message.isSelf());
    }

    /**
     * 判断消息是否发送失败
     */
    public boolean isSendFail() {
        return (message != null && message.status() == TIMMessageStatus.SendFail);
    }

    /**
     * 获取消息发送者
     */
    public String getSender() {
        // HTTP data reads fromUid from the DTO; otherwise it uses the SDK sender, with "" when the
        // message or its sender is missing.
        return isHttpData() ? this.httpMsg.getFromUid() : (message != null) ? ((message.getSender() != null) ? message.getSender() : "") : "";
    }

    /**
     * 设置时间和左右气泡的显示，返回当前消息所用的气泡
     */
    public RelativeLayout getBubbleView(MessageTximAdapter.ViewHolder holder) {

        // Header visibility comes from hasTime, but the text is set in either case, formatted from
        // getCreateTime in milliseconds.
        holder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getCreateTime());
        Date currenTimeZone = (Date) calendar.getTime();
        holder.systemMessage.setText(DateUtils.getTimestampString(currenTimeZone));

        showDesc(holder);
        // Own messages use the right panel and others the left; the returned layout is the bubble
        // for the chosen side.
        if (isSelf()) {
            holder.leftPanel.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            return holder.rightMessage;
        } else {
            holder.leftPanel.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            return holder.leftMessage;
        }
    }


    protected void clearView(MessageTximAdapter.ViewHolder holder) {
        // getBubbleView runs twice here, repeating the header and panel setup, and both calls
        // return the same side's bubble, so its child views and click listener are cleared.
        getBubbleView(holder).removeAllViews();
        getBubbleView(holder).setOnClickListener(null);
    }

    /**
     * 显示消息状态(发送中，发送成功，发送失败)
     */
    public void showStatus(MessageTximAdapter.ViewHolder viewHolder) {
        // Requires a non-null message; it maps the SDK send status onto the sending indicator,
        // error icon and retry text, and leaves other statuses untouched.
        switch (message.status()) {
            case Sending:

                viewHolder.sending.setVisibility(View.VISIBLE);
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.send_status_txt.setVisibility(View.GONE);
                break;
            case SendSucc:
                viewHolder.send_status_txt.setVisibility(View.GONE);
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
            case SendFail:

                viewHolder.send_status_txt.setVisibility(View.VISIBLE);
                if (viewHolder.send_status_txt.getVisibility() == View.VISIBLE) {
                    String retry_text = "发送失败，网络无信号，重新发送";
                    SpannableStringBuilder builder = new SpannableStringBuilder(retry_text);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);
                    // Colors the last four characters of the prompt, the retry action, blue.
                    builder.setSpan(foregroundColorSpan, retry_text.length() - 4, retry_text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.send_status_txt.setText(builder);
                }
                viewHolder.error.setVisibility(View.VISIBLE);
                viewHolder.sending.setVisibility(View.GONE);
                viewHolder.leftPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void showDesc(MessageTximAdapter.ViewHolder holder) {
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public abstract String getContent(Context context);

    public abstract String getSummary();

    public abstract void save();

    public abstract void showMessage(MessageTximAdapter.ViewHolder holder, Context context);

    public abstract void showHttpMessage(MessageTximAdapter.ViewHolder holder, Context context);

    /**
     * These getters read HTTP-only fields: without a DTO each returns "" or 0, so IM messages have
     * an empty id.
     */
    public String getId() {
        return getHttpMsg() != null ? getHttpMsg().getId() : "";
    }

    private String getFromUid() {
        return getHttpMsg() != null ? getHttpMsg().getFromUid() : "";
    }

    private String getToUid() {
        return getHttpMsg() != null ? getHttpMsg().getToUid() : "";
    }

    protected String getHttpContent() {
        return getHttpMsg() != null ? getHttpMsg().getContent() : "";
    }

    public int getType() {
        return getHttpMsg() != null ? getHttpMsg().getType() : 0;
    }

    public String getRedirectUrl() {
        return getHttpMsg() != null ? getHttpMsg().getRedirectUrl() : "";
    }

    /**
     * HTTP time is the createTime string parsed as a long, with 0 if it cannot be parsed. IM time
     * is the SDK timestamp in seconds scaled to milliseconds, e.g. 1,000 s becomes 1,000,000 ms.
     */
    public long getCreateTime() {
        long result = 0;
        if (isHttpData()) {
            result = getHttpMsg() != null ? ParseUtil.parseLong(getHttpMsg().getCreateTime(), 0L) : 0;
        } else {
            result = message != null ? message.timestamp() * 1000L : 0;
        }
        return result;
    }

    /**
     * 获取URL解码后的extra内容
     */
    public String getExtra() {
        // Returns the UTF-8 URL-decoded value of data["extra"], e.g. "a%20b" becomes "a b". A
        // missing DTO, empty map or empty value gives "", and a malformed escape is logged and
        // also leaves "".
        String result = "";
        if (getHttpMsg() != null && !CommonUtils.isEmpty(getHttpMsg().getData())) {
            if (CommonUtils.notEmpty(getHttpMsg().getData().get("extra"))) {
                try {
                    result = URLDecoder.decode(getHttpMsg().getData().get("extra"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    LogUtils.e(new Throwable(e).toString());
                } catch (IllegalArgumentException e) {
                    LogUtils.e(new Throwable(e).toString());
                }
            }
        }
        return result;
    }
}

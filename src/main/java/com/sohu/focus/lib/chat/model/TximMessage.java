/*
 * Base for chat message types shown by a list adapter: it wraps one SDK message and sets up the
 * shared bubble chrome, while subclasses supply the content, summary text and saving. An adapter
 * calls setHasTime with the previous message first, then getBubbleView to pick and reveal the left
 * (incoming) or right (own) panel, then showStatus for the send indicator. clearView builds on
 * getBubbleView so a subclass can empty the chosen container before filling it.
 */
package com.sohu.focus.lib.chat.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;

import com.sohu.focus.lib.chat.adapter.MessageTximAdapter;
import com.sohu.focus.lib.chat.utils.DateUtils;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageStatus;

import java.util.Calendar;
import java.util.Date;

/**
 * 消息自定义类型
 */
public abstract class TximMessage {

    protected final String TAG = "Message";
    //当前消息
    public TIMMessage message;

    // 是否显示时间
    private boolean hasTime;

    // 描述信息
    private String desc;

    //私有监听器
    private static View.OnClickListener clickListener;

    /**
     * Subclasses fill the container returned by getBubbleView with their own views.
     */
    public abstract void showMessage(MessageTximAdapter.ViewHolder viewHolder, Context mContext);

    public abstract String getSummary();

    //获取原始消息
    public TIMMessage getMessage() {
        return message;
    }

    public abstract void save();

    public RelativeLayout getBubbleView(MessageTximAdapter.ViewHolder viewHolder) {
        viewHolder.systemMessage.setVisibility(hasTime?View.VISIBLE:View.GONE);
        Calendar calendar = Calendar.getInstance();
        // SDK timestamps are in seconds, so they are scaled to milliseconds for Calendar; 1700 s
        // becomes 1700000 ms.
        calendar.setTimeInMillis(message.timestamp()*1000);
        // 消息时间
        Date d1 = calendar.getTime();
        viewHolder.systemMessage.setText(DateUtils.getTimestampString(d1));
        this.showDesc(viewHolder);
        RelativeLayout layout;
        // Own messages use the right panel and incoming ones the left, and the other panel is
        // hidden so a recycled view holder never shows both.
        if (message.isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            layout = viewHolder.rightMessage;
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            layout = viewHolder.leftMessage;
        }
        return layout;
    }

    private void showDesc(MessageTximAdapter.ViewHolder viewHolder) {
    }

    //显示消息发送状态
    public void showStatus(MessageTximAdapter.ViewHolder viewHolder) {
        // Each status sets the spinner, error icon and status text together, so indicators left
        // over from a reused holder are cleared.
        switch (message.status()){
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
                if(viewHolder.send_status_txt.getVisibility() == View.VISIBLE){
                    String txt = "发送失败，网络无信号，重新发送";
                    // 创建一个 SpannableStringBuilder对象
                    SpannableStringBuilder sb = new SpannableStringBuilder(txt);
                    // 末尾四个字显示为蓝色
                    ForegroundColorSpan fgcspan = new ForegroundColorSpan(0xff0000ff);
                    // The span runs from length minus 4 to length, colouring the last four
                    // characters opaque blue (ARGB 0xff0000ff) to mark the retry prompt.
                    sb.setSpan(fgcspan, txt.length() - 4, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.send_status_txt.setText(sb);
                }
                viewHolder.error.setVisibility(View.VISIBLE);
                viewHolder.sending.setVisibility(View.GONE);
                viewHolder.leftPanel.setVisibility(View.GONE);

                break;
        }
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public void remove(){
        if (message!=null){
            message.remove();
        }
    }

    public boolean getHasTime(){
        return hasTime;
    }

    /**
     * The threshold is 300 seconds: with the previous message at 1000, a message at 1301 shows the
     * time row and one at exactly 1300 does not. A null previous message, as for the first in a
     * list, always shows it.
     */
    public void setHasTime(TIMMessage preMessage) {
        if (preMessage == null) {
            hasTime = true;
        } else if (message.timestamp()-preMessage.timestamp() > 300) {
            //超过5分钟的消息才显示时间
            hasTime = true;
        }else{
            hasTime = false;
        }
    }

    public boolean isSendFail(){
        return message.status()== TIMMessageStatus.SendFail;
    }

    /**
     * getBubbleView is called for its side effect of choosing the left or right container, which
     * is then emptied and stripped of its click handler.
     */
    protected void clearView(MessageTximAdapter.ViewHolder viewHolder){
        this.getBubbleView(viewHolder).removeAllViews();
        this.getBubbleView(viewHolder).setOnClickListener(null);
    }

    public String getSender() {
        return message.getSender() == null ?"":message.getSender();
    }

    public String getDesc() {
        return desc;
    }

    /**
     * 设置描述信息
     * @param desc
     */
    public void setDesc(String desc) {
        // desc belongs to this message only.
        this.desc = desc;
    }

    public void setErrorListener(View.OnClickListener listener){
        TximMessage.clickListener = listener;
    }
}

/*
 * Binds a list of ChatMessage objects to chat rows in a ListView. Each row gets a received or a
 * sent layout, chosen by message type and by whether the sender id equals the local user id.
 * getItemViewType and createViewByMessage use the same type and sender split, so a recycled row
 * always comes back with a matching layout, and getView caches the looked-up child views in a
 * ViewHolder stored as the row tag. getView sets the avatar and timestamp, then passes text and
 * system messages to handleTextMessage and image messages to handleImageMessage, which draws
 * through showImageView. Clicks on save-phone, resend and image views call back into the owning
 * MessageChatActivity or start ChatImageDetail.
 */
package com.sohu.focus.lib.chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.framework.volley.toolbox.ImageLoadFinishListener;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.ChatImageDetail;
import com.sohu.focus.lib.chat.ChatUtils;
import com.sohu.focus.lib.chat.MessageChatActivity;
import com.sohu.focus.lib.chat.R;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.utils.CommonUtils;
import com.sohu.focus.lib.chat.utils.DateUtils;
import com.sohu.focus.lib.chat.utils.ImageUtils;

import java.io.File;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * 消息文字类型
     */
    private static final int TYPE_MESSAGE_TXT = 1;
    /**
     * 消息图片类型
     */
    private static final int TYPE_MESSAGE_IMAGE = 2;

    /**
     * 图文消息
     */
    private static final int TYPE_MESSAGE_TEXT_IMG = 3;

    /**
     * Public content type for system pushes; it goes down the text path but is drawn in
     * tv_chatcontent_system with the avatar hidden.
     */
    public static final int TYPE_MESSAGE_SYSTEM = 5;
    /**
     * 系统聊天推送
     */
    public static final int TYPE_MESSAGE_SYSTEM2 = 6;

    /**
     * 收到文字消息
     */
    private static final int MESSAGE_TYPE_RECV_TXT = 0;
    /**
     * 发送文字消息
     */
    private static final int MESSAGE_TYPE_SENT_TXT = 1;
    /**
     * 收到图片消息
     */
    private static final int MESSAGE_TYPE_RECV_IMAGE = 3;
    /**
     * 发送图片消息
     */
    private static final int MESSAGE_TYPE_SENT_IMAGE = 2;

    /**
     * Row view type for image-text messages, used whoever sent them; as the highest row type it
     * keeps the values 0 to 4 inside the count of 5 from getViewTypeCount.
     */
    private static final int MESSAGE_TYPE_RECV_IMAGE_TXT = 4;
    /**
     * 数据
     */
    private List<ChatMessage> mList;

    private LayoutInflater inflater;

    /**
     * Compared with ChatMessage.getFrom() throughout to decide between sent and received layouts,
     * avatar loading and status display.
     */
    private long mMyUid;

    private Context context;

    /**
     * Read once when the adapter is built; only the value 1 turns on the save-to-contacts banner
     * in handleTextMessage.
     */
    private int userType = ChatAgent.getUserType();

    /**
     * Same object as context, kept with its concrete type so click handlers can call
     * hasInPhoneBook, saveCustomByPhone and resendMessage.
     */
    private MessageChatActivity activity;

    private String customerName;

    /**
     * The context must be a MessageChatActivity; any other context fails the cast with a
     * ClassCastException.
     */
    public MessageAdapter(List<ChatMessage> list, long myUID, Context context,String customerName) {
        this.mList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mMyUid = myUID;
        this.activity = (MessageChatActivity) context;
        this.customerName = customerName;
    }

    /**
     * 用户头像
     */
    private String headUrl;

    public String getHeadurl() {
        return headUrl;
    }

    /**
     * Only rows drawn after this call pick up the new avatar URL; call refresh to redraw rows
     * already on screen.
     */
    public void setHeadurl(String headurl) {
        this.headUrl = headurl;
    }

    public List<ChatMessage> getmList() {
        return mList;
    }

    /**
     * Swaps the backing list without notifying the view; follow with refresh.
     */
    public void setmList(List<ChatMessage> mList) {
        this.mList = mList;
    }

    public int getCount() {
        return mList.size();
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    @Override
    public ChatMessage getItem(int position) {
        return this.mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever messages are inserted above a row.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Text and system types map to 0 (received) or 1 (sent), images to 3 or 2, and image-text
        // always to 4. Any other type gives -1, which ListView treats as a type whose rows are
        // never recycled.
        int type = -1;
        ChatMessage messageBean = getItem(position);

        if (messageBean.getType() == TYPE_MESSAGE_TXT || messageBean.getType() == TYPE_MESSAGE_SYSTEM || messageBean.getType() == TYPE_MESSAGE_SYSTEM2) {
            if (messageBean.getFrom() == mMyUid) {
                type = MESSAGE_TYPE_SENT_TXT;
            } else {
                type = MESSAGE_TYPE_RECV_TXT;
            }
        }
        // 图片type消息
        else if (messageBean.getType() == TYPE_MESSAGE_IMAGE) {
            if (messageBean.getFrom() == mMyUid) {
                type = MESSAGE_TYPE_SENT_IMAGE;
            } else {
                type = MESSAGE_TYPE_RECV_IMAGE;
            }
        } else if (messageBean.getType() == TYPE_MESSAGE_TEXT_IMG) {
            type = MESSAGE_TYPE_RECV_IMAGE_TXT;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    /**
     * Inflates with a null parent, so the root layout params of the row file are not applied.
     * Unknown types fall back to the text layouts, matching the -1 view type that keeps them out
     * of recycling.
     */
    private View createViewByMessage(ChatMessage message, int position) {
        View view = null;
        switch (message.getType()) {
            case TYPE_MESSAGE_IMAGE:
                if (message.getFrom() != mMyUid) {// received
                    view = inflater.inflate(R.layout.row_received_picture, null);
                } else {
                    view = inflater.inflate(R.layout.row_sent_picture, null);
                }

                break;
            case TYPE_MESSAGE_TEXT_IMG:
                view = inflater.inflate(R.layout.row_received_message, null);
                break;
            case TYPE_MESSAGE_TXT:
            case TYPE_MESSAGE_SYSTEM:
            case TYPE_MESSAGE_SYSTEM2:
                if (message.getFrom() != mMyUid) {// received
                    view = inflater.inflate(R.layout.row_received_message, null);
                } else {
                    view = inflater.inflate(R.layout.row_sent_message, null);
                }
                break;

            default:
                ///自定义message的时候
                if (message.getFrom() != mMyUid) {// received
                    view = inflater.inflate(R.layout.row_received_message, null);
                } else {
                    view = inflater.inflate(R.layout.row_sent_message, null);
                }

                break;

        }

        return view;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ChatMessage chatMessage = getItem(position);
        ViewHolder holder;
        // Only a freshly inflated row looks up its children; which fields get filled depends on
        // the type, and rows of other types get only head_iv, since no handler is called for them
        // below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = createViewByMessage(chatMessage, position);
            if (chatMessage.getType() == TYPE_MESSAGE_IMAGE) {
                holder.iv = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.send_status = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.send_status_txt = (TextView) convertView.findViewById(R.id.msg_status_txt);
            } else if (chatMessage.getType() == TYPE_MESSAGE_TXT || chatMessage.getType() == TYPE_MESSAGE_SYSTEM || chatMessage.getType() == TYPE_MESSAGE_SYSTEM2) {
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);
                holder.tv_chatcontent_system = (TextView) convertView.findViewById(R.id.tv_chatcontent_system);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.savePhone = (TextView) convertView.findViewById(R.id.savePhone);
                holder.send_status = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.send_status_txt = (TextView) convertView.findViewById(R.id.msg_status_txt);
            } else {
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hidden first so a recycled row never keeps the avatar state of the message it showed
        // before; system messages stay hidden.
        holder.head_iv.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(headUrl) && chatMessage.getType() != TYPE_MESSAGE_SYSTEM && chatMessage.getType() != TYPE_MESSAGE_SYSTEM2) {
            holder.head_iv.setVisibility(View.VISIBLE);
            // Only received messages load headUrl; sent rows keep whatever image the layout or the
            // previous use of the row left.
            if (chatMessage.getFrom() != mMyUid) {
                RequestLoader.getInstance(context).displayImage(headUrl, holder.head_iv, ScaleType.CENTER_INSIDE,
                        R.drawable.head_default, R.drawable.head_default, "", null);
            }
        }
        switch (chatMessage.getType()) {
            case TYPE_MESSAGE_TXT:
            case TYPE_MESSAGE_SYSTEM:
            case TYPE_MESSAGE_SYSTEM2:
                handleTextMessage(chatMessage, holder, position);
                break;
            case TYPE_MESSAGE_IMAGE:
                handleImageMessage(chatMessage, holder, position, convertView);
                break;
            case TYPE_MESSAGE_TEXT_IMG:
                break;
            default:
                break;
        }

        // A timestamp is shown on the first row, and on any later row whose time
        // DateUtils.isCloseEnough does not judge close to the previous message; otherwise it is
        // hidden. For example, rows 0 and 1 close together show a time only on row 0.
        TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
        if (position == 0) {
            timestamp.setText(DateUtils.getTimestampString(new Date(chatMessage.getCreateTime())));
            timestamp.setVisibility(View.VISIBLE);
        } else {
            // 两条消息时间离得如果稍长，显示时间
            if (DateUtils.isCloseEnough(chatMessage.getCreateTime(), getItem(position - 1).getCreateTime())) {
                timestamp.setVisibility(View.GONE);
            } else {
                timestamp.setText(DateUtils.getTimestampString(new Date(chatMessage.getCreateTime())));
                timestamp.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Fields stay null when the row layout lacks that view; pb is bound to progressBar in image
     * rows and to pb_sending in text rows.
     */
    public static class ViewHolder {

        ImageView iv;
        TextView tv;
        ImageView head_iv;
        ProgressBar pb;
        ImageView send_status;
        TextView send_status_txt;
        TextView tv_chatcontent_system;
        TextView savePhone;
    }

    //显示图片
    private void showImageView(final String imageURL, final ImageView iv, final ProgressBar pb, final ChatMessage message) {
        // A sent message passed with a null progress bar is treated as a local file path and
        // decoded on the calling thread, scaled to 160 by 160.
        if (message.getFrom() == mMyUid && pb == null) {
            iv.setImageBitmap(ImageUtils.decodeScaleImage(imageURL, 160, 160));
        } else {
            // On this path pb must be non-null, since it is shown at once and hidden by the load
            // callback.
            if (iv != null) {
                iv.setImageResource(R.drawable.ic_launcher);
                pb.setVisibility(View.VISIBLE);
                RequestLoader.getInstance(context).displayImage(imageURL, iv, ScaleType.CENTER_INSIDE,
                        R.drawable.ic_launcher, R.drawable.ic_launcher, "reciverImg", new ImageLoadFinishListener() {
                            @Override
                            public void onLoadFinish() {
                                pb.setVisibility(View.GONE);
                                // After loading, the tag becomes the full image URL rather than
                                // the thumbnail, so a later tap opens that URL.
                                iv.setTag(message.getContent().getImageUrl());
                            }
                        });
            }
        }
    }

    /**
     * 处理文字消息
     *
     * @param message    聊天内容
     * @param holder     view持有者
     * @param position   位置
     */
    private void handleTextMessage(final ChatMessage message, ViewHolder holder, final int position) {
        // The same ViewHolder may hold a system or a normal message, so both branches set the
        // visibility of tv and tv_chatcontent_system each time.
        ChatMessage.MessageContent txtBody = message.getContent();

        if (message.getType() == TYPE_MESSAGE_SYSTEM || message.getType() == TYPE_MESSAGE_SYSTEM2) {
            //系统推送显示样式
            holder.head_iv.setVisibility(View.GONE);
            holder.tv.setVisibility(View.GONE);
            holder.tv_chatcontent_system.setVisibility(View.VISIBLE);
            holder.tv_chatcontent_system.setText(txtBody.getContent());
        } else if (message.getType() == TYPE_MESSAGE_TXT) {
            //普通文字消息显示样式
            holder.tv_chatcontent_system.setVisibility(View.GONE);
            holder.tv.setVisibility(View.VISIBLE);
            holder.tv.setText(txtBody.getContent());
        }
        //根据用户类型做展示
        if (userType == 1) {
            final long uuid = message.getFrom();
            final String phone = CommonUtils.getPhoneFrom(txtBody.getContent());
            // Shown only when a phone number is found in the text, the sender is not yet in the
            // phone book, and the message was not sent by the local user. The phone is also stored
            // as the view tag.
            if (ChatUtils.notEmpty(phone) && !activity.hasInPhoneBook(uuid) && mMyUid != uuid) {
                holder.savePhone.setTag(phone);
                //先设置文字，然后设置颜色
                String txt = "您可以将此用户的联系方式一键保存到客户通讯录，方便日后联系，点击保存";
                SpannableStringBuilder builder = new SpannableStringBuilder(txt);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
                // Colors the last four characters blue so the trailing call-to-action stands out;
                // the start index depends on the length of the literal above.
                builder.setSpan(blueSpan, txt.length() - 4, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.savePhone.setText(builder);
                holder.savePhone.setVisibility(View.VISIBLE);
                holder.savePhone.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        activity.saveCustomByPhone(uuid, phone,customerName);
                    }
                });
            } else {
                holder.savePhone.setVisibility(View.GONE);
            }
        } else {
            holder.savePhone.setVisibility(View.GONE);
        }
        // Consuming the long press stops any further long-click handling on the bubble.
        holder.tv.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        // Captured as final so the resend listeners below can pass it to activity.resendMessage.
        final long mId = message.getId();
        // Status views exist only in sent layouts, so this block runs only for the local user's
        // messages. A status other than 0, 1 or 2 leaves these views as the recycled row had them.
        if (message.getFrom() == mMyUid) {
            // 0 发送中，1 已发送，2 发送失败
            if (message.getStatus() == 0) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.send_status.setVisibility(View.GONE);
                holder.send_status_txt.setVisibility(View.GONE);
            } else if (message.getStatus() == 1) {
                holder.pb.setVisibility(View.GONE);
                holder.send_status.setVisibility(View.GONE);
                holder.send_status_txt.setVisibility(View.GONE);
            } else if (message.getStatus() == 2) {
                holder.pb.setVisibility(View.GONE);
                holder.send_status.setVisibility(View.VISIBLE);
                holder.send_status.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        activity.resendMessage(mId);
                    }
                });
                holder.send_status_txt.setVisibility(View.VISIBLE);

                String txt = "发送失败，网络无信号，重新发送";
                SpannableStringBuilder builder = new SpannableStringBuilder(txt);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
                builder.setSpan(blueSpan, txt.length() - 4, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.send_status_txt.setText(builder);
                holder.send_status_txt.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        activity.resendMessage(mId);
                    }
                });
            }
        }
    }

    /**
     * 处理图片消息url
     *
     * @param message  聊天内容
     * @param holder   view持有者
     * @param position 位置
     */
    private void handleImageMessage(ChatMessage message, ViewHolder holder, final int position,
                                    final View convertView) {

        // Consumes long presses on the picture, as for text bubbles.
        holder.iv.setOnLongClickListener(new OnLongClickListener() {


            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        String url = message.getContent().getImageUrl();
        // The click handler reads the URL from the tag at click time; showImageView may later
        // replace it with the full image URL.
        holder.iv.setTag(url);
        holder.iv.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // An empty tag means no image to open, so the tap is ignored.
                if (!ChatUtils.isEmpty(v.getTag().toString())) {
                    Intent it = new Intent();
                    it.putExtra("url", v.getTag().toString());
                    it.setClass(context, ChatImageDetail.class);
                    context.startActivity(it);
                }
            }
        });

        final long mId = message.getId();
        if (message.getFrom() == mMyUid) {
            // 0 发送中，1 已发送，2 发送失败
            if (message.getStatus() == 0) {
                holder.pb.setVisibility(View.VISIBLE);
                holder.send_status.setVisibility(View.GONE);
                holder.send_status_txt.setVisibility(View.GONE);
            } else if (message.getStatus() == 1) {
                holder.pb.setVisibility(View.GONE);
                holder.send_status.setVisibility(View.GONE);
                holder.send_status_txt.setVisibility(View.GONE);
            } else if (message.getStatus() == 2) {
                holder.pb.setVisibility(View.GONE);
                holder.send_status.setVisibility(View.VISIBLE);
                holder.send_status.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        activity.resendMessage(mId);
                    }
                });
                holder.send_status_txt.setVisibility(View.VISIBLE);
                String txt = "发送失败，网络无信号，重新发送";
                SpannableStringBuilder builder = new SpannableStringBuilder(txt);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.BLUE);
                builder.setSpan(blueSpan, txt.length() - 4, txt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.send_status_txt.setText(builder);
                holder.send_status_txt.setOnClickListener(new OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        activity.resendMessage(mId);
                    }
                });
            }
        }

        // 仅显示缩略图
        if (message.getFrom() == mMyUid) {// 是发送的消息，优先显示本地图片
            holder.iv.setImageResource(R.drawable.ic_launcher);
            String localImage = message.getContent().getImageLocal();
            File localfile = new File(localImage);
            if (localfile != null && localfile.exists()) {// 有本地图片
                showImageView(localImage, holder.iv, null, message);
            } else { // 加载缩略图
                showImageView(message.getContent().getThumbnail(), holder.iv, holder.pb, message);
            }
        } else { // 是接收到的消息，加载缩略图
            // Received images always load the thumbnail URL with a visible progress bar.
            showImageView(message.getContent().getThumbnail(), holder.iv, holder.pb, message);
        }
    }

}

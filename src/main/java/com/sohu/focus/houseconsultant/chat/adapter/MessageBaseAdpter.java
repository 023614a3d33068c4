/*
 * Binds chat conversations to rows showing a name, time, last message, group name and unread
 * count. Each row reads either its http unit or the conversation's own accessors, depending on its
 * data type. setNewData replaces the list and sorts it with SortConversationTime, while
 * addConvertation sorts only the incoming batch before appending it. Neither one notifies the
 * view, so callers must call notifyDataSetChanged. removeTxConversation and setRead find a
 * conversation by peer and notify on their own.
 */
package com.sohu.focus.houseconsultant.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.focus.framework.util.LogUtils;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.chat.model.Conversation;
import com.sohu.focus.houseconsultant.chat.utils.SortConversationTime;
import com.sohu.focus.lib.chat.model.ChatListModel;
import com.sohu.focus.lib.chat.utils.CommonUtils;
import com.sohu.focus.lib.chat.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 聊天记录适配器
 */
public class MessageBaseAdpter extends BaseAdapter {


    /**
     * getListData returns this same object, so changes made through it alter the rows directly.
     */
    private ArrayList<Conversation> mArrayList = new ArrayList<>();
    private Context mContext;
    /**
     * Reference to the row being bound, overwritten by every getView call.
     */
    private Conversation conversation;
    private SortConversationTime sort = new SortConversationTime();

    public MessageBaseAdpter(Context context) {
        mContext = context;
    }


    @Override
    public Conversation getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        // Looks up the five TextViews once per inflated row; recycled rows get them back from the
        // tag.
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.message_list_item, null);
            hold.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name_chat_group);
            hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time_chat_group);
            hold.tv_message = (TextView) convertView.findViewById(R.id.tv_user_message_chat_group);
            hold.tv_group_name = (TextView) convertView.findViewById(R.id.tv_user_message_group_Name);
            hold.tv_unread = (TextView) convertView.findViewById(R.id.unread_num);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }
        // 100: conversation loaded over http, 102: conversation from the IM SDK
        if (mArrayList.get(position).getDataType() == 100) {

            conversation = mArrayList.get(position);
            ChatListModel.ChatListUnit httpData = mArrayList.get(position).getHttpConversation();
            LogUtils.i("http + " + httpData.getNickname());
            // For this type the count comes from the http unit, and zero hides the badge.
            if (httpData.getUnread() > 0) {
                hold.tv_unread.setVisibility(View.VISIBLE);
                hold.tv_unread.setText("" + httpData.getUnread());
            } else {
                hold.tv_unread.setVisibility(View.GONE);
            }
            if (CommonUtils.notEmpty(httpData.getLastMessage().getData().getPname())) {
                hold.tv_group_name.setVisibility(View.VISIBLE);
                hold.tv_group_name.setText(httpData.getLastMessage().getData().getPname());
            } else {
                // Clearing the text as well as hiding the view keeps no earlier group name in a
                // recycled row.
                hold.tv_group_name.setText("");
                hold.tv_group_name.setVisibility(View.GONE);
            }
            // getLastTime is passed to Date, which reads it as milliseconds since the epoch.
            hold.tv_time.setText(DateUtils.timestampStringListView(new Date(httpData.getLastTime())));
            if (com.sohu.focus.lib.chat.utils.CommonUtils.notEmpty(httpData.getNickname())) {
                hold.tv_user_name.setText(httpData.getNickname());
            } else {
                hold.tv_user_name.setText("游客");
            }

            // Non-text messages show a fixed picture label instead of their content.
            if (conversation.isText()) {
                hold.tv_message.setText(conversation.getLastMessageForShow());
            } else {
                hold.tv_message.setText("[图片]");
            }
        } else if (mArrayList.get(position).getDataType() == 102) {
            conversation = mArrayList.get(position);
            if (conversation.getUnreadNum() > 0) {
                hold.tv_unread.setVisibility(View.VISIBLE);
                hold.tv_unread.setText("" + conversation.getUnreadNum());
            } else {
                hold.tv_unread.setVisibility(View.GONE);
            }
            if (CommonUtils.notEmpty(conversation.getMessagePName())) {
                hold.tv_group_name.setVisibility(View.VISIBLE);
                hold.tv_group_name.setText(conversation.getMessagePName());
            } else {
                hold.tv_group_name.setVisibility(View.GONE);
                hold.tv_group_name.setText("");
            }
            hold.tv_time.setText(DateUtils.timestampStringListView(new Date(conversation.getLastMessageTime())));
            // The name comes from the message nickname, then the http nickname if an http unit is
            // attached, and otherwise the guest label.
            if (com.sohu.focus.lib.chat.utils.CommonUtils.notEmpty(conversation.getMessageNickname())) {
                hold.tv_user_name.setText(conversation.getMessageNickname());
            } else if (conversation.getHttpConversation() != null && CommonUtils.notEmpty(conversation.getHttpConversation().getNickname())) {
                hold.tv_user_name.setText(conversation.getHttpConversation().getNickname());
            } else {
                hold.tv_user_name.setText("游客");
            }
            if (conversation.isText()) {
                hold.tv_message.setText(conversation.getLastMessageForShow());
            } else {
                hold.tv_message.setText("[图片]");
            }
        }

        return convertView;
    }


    private void setChatListData(List<ChatListModel.ChatListUnit> list) {


    }

    public void getGroupInfo(Conversation chatListUnit) {

    }

    private void getData(String data, String identify) {

    }

    /**
     * 移除一条会话
     *
     * @param peer 用户id
     */
    public void removeTxConversation(String peer) {

        Iterator<Conversation> iterator =  mArrayList.iterator();

        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            // Iterator removal avoids ConcurrentModificationException. Only the first conversation
            // whose peer equals the argument is removed, and null peers are skipped.
            if (conversation.getPeer() != null && conversation.getPeer().equals(peer)) {
                iterator.remove();
                notifyDataSetChanged();
                break;
            }
        }

    }

    public void setRead(String peer) {
        Iterator<Conversation> iterator =  mArrayList.iterator();
        while (iterator.hasNext()) {
            Conversation conversation = iterator.next();
            // Only the first match is updated. Its http unread count is set to 0 and its IM
            // conversation is marked read, each only when present.
            if (conversation.getPeer() != null && conversation.getPeer().equals(peer)) {
                if (conversation.getHttpConversation() != null) {
                    conversation.getHttpConversation().setUnread(0);
                }
                if (conversation.getTIMConversation() != null) {
                    conversation.getTIMConversation().setReadMessage();
                }
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setNewData(List<Conversation> list) {
        // The adapter copies the elements into its own list rather than keeping the caller's list,
        // then sorts the whole set.
        if (mArrayList.size() > 0) {
            mArrayList.clear();
        }
        mArrayList.addAll(list);
        Collections.sort(mArrayList, sort);
    }

    public void addConvertation(List<Conversation> list) {
        // Only the new batch is sorted, so order holds within the old part and within the new part
        // but not across the boundary.
        Collections.sort(list, sort);
        mArrayList.addAll(list);
    }

    public List<Conversation> getListData() {
        return mArrayList;
    }


    /**
     * Stored as a row's tag so findViewById runs only when a row is inflated.
     */
    private static class ViewHold {
        TextView tv_user_name;
        TextView tv_time;
        TextView tv_message;
        TextView tv_group_name;
        TextView tv_unread;
    }
}

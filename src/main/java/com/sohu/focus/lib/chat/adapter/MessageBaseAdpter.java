/*
 * Holds the rows of a conversation list. Each Conversation is wrapped in a MergedConversation
 * together with group and user fields, and the rows are kept in the order given by
 * SortConversationTime. setNewData first removes the rows it added on its previous call, tracked
 * in temp1, then adds the new ones and sorts everything. getView fills in only rows whose type is
 * 1, showing an unread dot, group name, last-message time, nickname and summary, and
 * removeTxConversation deletes one row and refreshes.
 */
package com.sohu.focus.lib.chat.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.lib.chat.R;
import com.sohu.focus.lib.chat.model.ChatListModel;
import com.sohu.focus.lib.chat.model.Conversation;
import com.sohu.focus.lib.chat.utils.CommonUtils;
import com.sohu.focus.lib.chat.utils.DateUtils;
import com.sohu.focus.lib.chat.utils.SortConversationTime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageBaseAdpter extends BaseAdapter {

    /**
     * Backing list for the adapter; it can mix rows from setNewData with other rows, which
     * setNewData leaves in place.
     */
    private ArrayList<MergedConversation> mArrayList = new ArrayList<MergedConversation>();
    private Context mContext;
    private Conversation conversation;
    private SortConversationTime sort = new SortConversationTime();

    /**
     * Exactly the rows added by the last setNewData call, kept so the next call can remove those
     * same instances.
     */
    ArrayList<MergedConversation> temp1 = new ArrayList<MergedConversation>();

    public MessageBaseAdpter(Context context) {
        super();
        this.mContext = context;

    }

    private void setChatListData(List<ChatListModel.ChatListUnit> chat1) {
    }

    @Override
    public MergedConversation getItem(int position) {
        return mArrayList.get(position);
    }

    /**
     * Every row reports id 0, so stable ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHold hold = null;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = View.inflate(mContext, R.layout.message_list_item, null);
            hold.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name_chat);
            hold.tv_time = (TextView) convertView.findViewById(R.id.tv_time_chat);
            hold.tv_message = (TextView) convertView.findViewById(R.id.tv_user_message_chat);
            hold.tv_group_name = (TextView) convertView.findViewById(R.id.tv_user_message_groupName);
            hold.tv_dot = (ImageView) convertView.findViewById(R.id.tv_dot);
            hold.tv_user_name_chat_aa = (ImageView) convertView.findViewById(R.id.tv_user_name_chat_aa);
            hold.tv_user_name_chat_qiangda = (ImageView) convertView.findViewById(R.id.tv_user_name_chat_qiangda);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // Only type-1 rows are bound; rows of other types keep whatever a recycled view last
        // showed.
        if (mArrayList.get(position).type == 1) {
            conversation = (Conversation) mArrayList.get(position).conversation;
            if (conversation.getUnreadNum() > 0) {
                hold.tv_dot.setVisibility(View.VISIBLE);
            } else {
                hold.tv_dot.setVisibility(View.GONE);
            }

            if (CommonUtils.notEmpty(mArrayList.get(position).pname)) {
                hold.tv_group_name.setText(mArrayList.get(position).pname);
            } else {
                hold.tv_group_name.setText("");
            }

            // The last message time is treated as seconds and multiplied by 1000L into
            // milliseconds for Date; the long literal keeps the product from overflowing int.
            hold.tv_time.setText(DateUtils.getTimestampStringListView(new Date(conversation.getLastMessageTime() * 1000L)));

            if (CommonUtils.notEmpty(mArrayList.get(position).nickname)) {
                hold.tv_user_name.setText(mArrayList.get(position).nickname.toString());
            } else {
                // Falls back to a fixed guest label when no nickname is set.
                hold.tv_user_name.setText("游客");
            }

            hold.tv_message.setText(conversation.getLastMessageSummary());

            hold.tv_user_name_chat_qiangda.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void removeTxConversation(int index) {
        // Out-of-range or negative indexes are ignored rather than throwing.
        if (mArrayList == null || index < 0 || index >= mArrayList.size()) {
            return;
        }

        mArrayList.remove(index);
        this.notifyDataSetChanged();
    }

    /**
     * Public row model; type 1 means conversation holds a Conversation, and createtime copies its
     * last message time.
     */
    public static class MergedConversation {
        public MergedConversation() {
        }

        public Object conversation;
        //创建时间
        public long createtime;
        public int type;
        public String pid;
        public String pname;
        // 用户名
        public String nickname;
        // 电话
        public String userPhone;
        // 城市id
        public String cityId;
    }

    private static class ViewHold {
        TextView tv_user_name;
        TextView tv_message;
        TextView tv_time;
        TextView tv_group_name;
        ImageView tv_dot;

        ImageView tv_user_name_chat_aa;
        ImageView tv_user_name_chat_qiangda;

    }

    public void setNewData(List<Conversation> list) {
        // MergedConversation does not override equals, so removeAll drops exactly the instances in
        // temp1, matched by identity.
        if (temp1 != null && temp1.size() > 0) {
            mArrayList.removeAll(temp1);
            temp1.clear();
        }
        // A null list still clears the previous batch, leaving the list without those rows.
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            MergedConversation item = new MergedConversation();
            item.type = 1;
            item.conversation = list.get(i);
            item.createtime = list.get(i).getLastMessageTime();
            getGroupInfo(list.get(i), item);
            temp1.add(item);
        }
        mArrayList.addAll(temp1);
        // Sorting happens here but nothing is notified; the view shows the new order only after
        // notifyDataSetChanged is called.
        Collections.sort(mArrayList, sort);
    }

    public void getGroupInfo(Conversation conversation, MergedConversation mc) {
    }

    /**
     * Fills mc from a JSON string: pname defaults to a single space when absent, while a missing
     * pid, fromUser, uPhone or cityId throws. The exception is logged, and the fields assigned
     * before the failure are kept.
     */
    private void getData(String str, MergedConversation mc, String identify) {
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(str);
            mc.pid = jsonObj.getString("pid");
            if (jsonObj.has("pname")) {
                mc.pname = jsonObj.getString("pname");
            } else {
                mc.pname = " ";
            }
            mc.nickname = jsonObj.getString("fromUser");
            mc.userPhone = jsonObj.getString("uPhone");
            mc.cityId = jsonObj.getString("cityId");
        } catch (JSONException e) {
            Log.d("腾讯云Im", "解析 json 错误");
        }
    }
}

package com.sohu.focus.lib.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.lib.chat.BaseMessageListActivity;
import com.sohu.focus.lib.chat.ChatAgent;
import com.sohu.focus.lib.chat.R;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.model.SessionList;
import com.sohu.focus.lib.chat.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 描述：消息列表adapter<br>
 */
public class MessageListAdapter extends BaseAdapter {

	private BaseMessageListActivity mContext;

	private ArrayList<SessionList.Session> mArrayList;

	private static final int TYPE_MESSAGE_TXT = 0x00000001;

	private static final int TYPE_MESSAGE_IMAGE = 0x00000002;

	private static final int TYPE_MESSAGE_TEXT_IMG = 0x00000003;

	public MessageListAdapter(Context context, ArrayList<SessionList.Session> arrayList) {
		mArrayList = arrayList;
		// The cast requires a BaseMessageListActivity, since getView uses it for nicknames and the
		// message tab flag. Any other Context throws ClassCastException here.
		mContext = (BaseMessageListActivity) context;
	}

	/**
	 * Only swaps the list reference and notifies no observers, so callers trigger the redraw
	 * themselves.
	 */
	public void setData(ArrayList<SessionList.Session> arrayList) {
		mArrayList = arrayList;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public SessionList.Session getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids do not tell sessions apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = View.inflate(mContext, R.layout.message_list_item, null);
			viewHold.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name_chat);
			viewHold.tv_time = (TextView) convertView.findViewById(R.id.tv_time_chat);
			viewHold.tv_message = (TextView) convertView.findViewById(R.id.tv_user_message_chat);
			viewHold.tv_dot = (ImageView) convertView.findViewById(R.id.tv_dot);
			viewHold.tv_user_name_chat_aa = (ImageView) convertView.findViewById(R.id.tv_user_name_chat_aa);
			viewHold.tv_user_name_chat_qiangda = (ImageView) convertView.findViewById(R.id.tv_user_name_chat_qiangda);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}

		// Each row is drawn from the session's first message, so every session needs at least one
		// message or get(0) throws.
		ChatMessage tim = (ChatMessage) mArrayList.get(position).getMessages().get(0);
		if(tim.getIsRace()){
			viewHold.tv_user_name_chat_qiangda.setVisibility(View.VISIBLE);
		}else{
			viewHold.tv_user_name_chat_qiangda.setVisibility(View.GONE);
		}
		if (tim.getType() == 1 || tim.getType() == 5 || tim.getType() == 6) {
			viewHold.tv_message.setText(tim.getContent().getContent());
		} else if (tim.getType() == 2) {
			if (tim.getFrom() == ChatAgent.getUid()) {
				viewHold.tv_message.setText("发送了一张图片");
			} else {
				viewHold.tv_message.setText("收到一张图片");
			}
		} else if (tim.getType() == TYPE_MESSAGE_TEXT_IMG || tim.getFrom() == -1) {
			viewHold.tv_message.setText("收到一条公告");
		}
		viewHold.tv_time.setText(DateUtils.getTimestampStringListView(new Date(tim.getCreateTime())));
		// Only row 0 drives the activity's message tab flag: an unread count of 0 hides it, and
		// any other count shows it.
		if (mArrayList.get(position).getCount() == 0) {
			viewHold.tv_dot.setVisibility(View.GONE);
			if(position==0){
				mContext.hideMessageTabFlags();
			}
		} else {
			viewHold.tv_dot.setVisibility(View.VISIBLE);
			if(position==0){
			   mContext.showMessageTabFlags();
			}
		}
		// When getSendor() is 2 the name is looked up by the sender id, otherwise by the receiver
		// id.
		long uid=0;
		if (tim.getSendor() == 2) {
			uid=tim.getFrom();
		}
		else{
			uid=tim.getTo();
		}
		if(tim.getType()==TYPE_MESSAGE_TEXT_IMG || tim.getFrom()==-1){
			viewHold.tv_user_name.setText("购房顾问公告");
			viewHold.tv_user_name_chat_aa.setVisibility(View.VISIBLE);
		}else{
			String userName=mContext.getNickname(uid);
			viewHold.tv_user_name.setText(userName);
			viewHold.tv_user_name_chat_aa.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static final class ViewHold {
		TextView tv_user_name;
		TextView tv_time;
		TextView tv_message;
		ImageView tv_dot;
		ImageView tv_user_name_chat_aa;
		ImageView tv_user_name_chat_qiangda;

	}
}

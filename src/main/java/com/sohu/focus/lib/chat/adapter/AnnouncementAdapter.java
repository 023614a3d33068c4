/*
 * Binds a caller-owned list of ChatMessage to announcement rows. getItemViewType splits messages
 * into two view types by message type. getView inflates the matching layout once per recycled view
 * and caches its widgets in a ViewHolder. It then fills in the time, the text and, for the picture
 * type, the image loaded through RequestLoader. The list is read live, so a change to it shows
 * only after refresh.
 */
package com.sohu.focus.lib.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.lib.chat.R;
import com.sohu.focus.lib.chat.model.ChatMessage;
import com.sohu.focus.lib.chat.utils.DateUtils;

import java.util.Date;
import java.util.List;

/**
 * Rows of the announcement screen: the time and the text, with the picture for type 3 (text with
 * image) announcements. Reads the caller's list, so refresh() after changing it.
 */
public class AnnouncementAdapter extends BaseAdapter {

	/**
	 * Messages of this type get view type 1 and the picture layout; every other type gets view
	 * type 0.
	 */
	private static final int TYPE_MESSAGE_TEXT_IMG = 3;

	private List<ChatMessage> mList;

	private Context mContext;

	public AnnouncementAdapter(List<ChatMessage> list, Context context) {
		mList = list;
		mContext = context;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ChatMessage getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns, so a recycled view is only handed
		// back to a row of the same layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType() == TYPE_MESSAGE_TEXT_IMG ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage message = getItem(position);
		boolean withPic = getItemViewType(position) == 1;
		ViewHolder holder;
		if (convertView == null) {
			// Because view types keep picture and text rows apart, a reused convertView already
			// has this row's layout and its cached holder fits.
			convertView = View.inflate(mContext, withPic ? R.layout.announcement_have_pic : R.layout.announcement_no_pic, null);
			holder = new ViewHolder();
			holder.time = (TextView) convertView.findViewById(R.id.tv_time_top);
			holder.content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The Date constructor takes the create time as milliseconds since the epoch.
		holder.time.setText(DateUtils.getTimestampString(new Date(message.getCreateTime())));
		ChatMessage.MessageContent content = message.getContent();
		holder.content.setText(content == null ? "" : content.getContent());
		// The image is only loaded for picture rows whose content exists; ic_launcher is shown
		// while loading and on failure.
		if (withPic && content != null) {
			RequestLoader.getInstance(mContext).displayImage(content.getImageUrl(), holder.image,
					ImageView.ScaleType.CENTER_CROP, R.drawable.ic_launcher, R.drawable.ic_launcher, "announcement", null);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView time;
		TextView content;
		ImageView image;
	}
}

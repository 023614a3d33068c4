/*
 * Holds the avatars of the room's viewers for a RecyclerView, with index 0 as the newest entry.
 * addItem and removeItem change the list and then report the exact position (notifyItemInserted or
 * notifyItemRemoved) so the RecyclerView can animate that single row. The host adds viewers as
 * they arrive and removes them by user id when they leave. Each row loads its picture through
 * RequestLoader, using the default_broker drawable for its image slots.
 */
package com.sohu.focus.houseconsultant.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.live.model.IMMessageModel;

import java.util.LinkedList;

/**
 * 直播间观众头像列表：新进入的观众排在最前，主播本人和重复进入的观众不加入。
 */
public class TCUserAvatarListAdapter extends RecyclerView.Adapter<TCUserAvatarListAdapter.AvatarViewHolder> {

    /**
     * 最多保留的头像数，超出时去掉最早进入的
     */
    private static final int TOP_STORGE_MEMBER = 50;

    private Context mContext;
    /**
     * Viewers whose id equals this id are never added, so the anchor does not appear among the
     * avatars.
     */
    private String mPusherId;
    /**
     * Holds at most TOP_STORGE_MEMBER entries and has no duplicates as judged by isSameUser; the
     * first element is the most recent arrival.
     */
    private LinkedList<IMMessageModel> mUserAvatarList;

    public TCUserAvatarListAdapter(Context context, String pusherId) {
        this.mContext = context;
        this.mPusherId = pusherId;
        this.mUserAvatarList = new LinkedList<>();
    }

    /**
     * @return 是否加入了列表（主播本人或已在列表中的观众返回 false）
     */
    public boolean addItem(IMMessageModel user) {
        if (user == null) {
            return false;
        }
        if (!TextUtils.isEmpty(user.getUserId()) && user.getUserId().equals(mPusherId)) {
            return false;
        }
        // A linear scan over at most 50 entries; an id-less message is compared with each entry by
        // nickname and picture.
        for (IMMessageModel item : mUserAvatarList) {
            if (isSameUser(item, user)) {
                return false;
            }
        }
        mUserAvatarList.add(0, user);
        notifyItemInserted(0);
        // Once the list is full, an insert makes the size 51. The entry at index 50, the oldest
        // one, is then dropped, so exactly one insert and one removal are reported.
        if (mUserAvatarList.size() > TOP_STORGE_MEMBER) {
            mUserAvatarList.remove(TOP_STORGE_MEMBER);
            notifyItemRemoved(TOP_STORGE_MEMBER);
        }
        return true;
    }

    public void removeItem(String userId) {
        for (int i = 0; i < mUserAvatarList.size(); i++) {
            // Only the first match is removed. A null userId matches the first entry whose id is
            // also null, because TextUtils.equals treats two nulls as equal.
            if (TextUtils.equals(mUserAvatarList.get(i).getUserId(), userId)) {
                mUserAvatarList.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * 有用户 id 时按 id 比较；进房消息不带 id 时按昵称和头像比较
     */
    private boolean isSameUser(IMMessageModel a, IMMessageModel b) {
        if (!TextUtils.isEmpty(a.getUserId()) && !TextUtils.isEmpty(b.getUserId())) {
            return a.getUserId().equals(b.getUserId());
        }
        // This fallback also applies when only one side has an id. Two entries that both have a
        // null nickname and a null picture count as the same user.
        return TextUtils.equals(a.getNickName(), b.getNickName()) && TextUtils.equals(a.getHeadPic(), b.getHeadPic());
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_user_avatar, parent, false);
        return new AvatarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        RequestLoader.getInstance(mContext).displayImage(mUserAvatarList.get(position).getHeadPic(), holder.ivAvatar,
                ImageView.ScaleType.CENTER_CROP, R.drawable.default_broker, R.drawable.default_broker, "avatar", null);
    }

    @Override
    public int getItemCount() {
        return mUserAvatarList.size();
    }

    static class AvatarViewHolder extends RecyclerView.ViewHolder {

        ImageView ivAvatar;

        AvatarViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
        }
    }
}

/*
 * Binds a list of live-room models to reusable list rows showing a cover image, title, status
 * badge, time, first tag and first building name. getView inflates a row once, caches its child
 * views in a ViewHolder stored as the row's tag, and rebinds every field on each call. Each row's
 * delete and edit controls pass the clicked model to an optional OnLiveControllerClickListener,
 * which is registered through setOnLiveControllerClickListener and read only when a click happens.
 */
package com.sohu.focus.houseconsultant.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.RequestLoader;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.LiveRoomDetailModel;
import com.sohu.focus.houseconsultant.utils.CommonUtils;
import com.sohu.focus.houseconsultant.widget.RoundCircleImageView;

import java.util.List;

public class LiveRoomListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The caller's list, held by reference and not copied; it must not be null because getCount
     * reads its size.
     */
    private List<LiveRoomDetailModel> mLiveData;
    /**
     * May stay null, in which case every click handler does nothing.
     */
    private OnLiveControllerClickListener mListener;

    public LiveRoomListAdapter(Context context, List<LiveRoomDetailModel> data) {
        this.mContext = context;
        this.mLiveData = data;
    }

    @Override
    public int getCount() {
        return mLiveData.size();
    }

    @Override
    public Object getItem(int position) {
        return mLiveData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int count, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // children looked up once; otherwise the holder saved in the tag is reused.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.live_room_list, null);
            viewHolder.mLiveRoomImg = (RoundCircleImageView) convertView.findViewById(R.id.live_room_img);
            viewHolder.mLiveRoomTitle = (TextView) convertView.findViewById(R.id.live_room_title);
            viewHolder.mLiveRoomStatus = (TextView) convertView.findViewById(R.id.live_status);
            viewHolder.mLiveRoomTime = (TextView) convertView.findViewById(R.id.live_room_time);
            viewHolder.mBuildType = (TextView) convertView.findViewById(R.id.live_room_type);
            viewHolder.mBuildName = (TextView) convertView.findViewById(R.id.build_name);
            viewHolder.mLiveRoomDelete = convertView.findViewById(R.id.live_room_delete_text);
            viewHolder.mLiveRoomEdit = convertView.findViewById(R.id.live_room_edit_text);
            viewHolder.mVideoDuring = (TextView) convertView.findViewById(R.id.live_during);
            viewHolder.mEditLayout = (RelativeLayout) convertView.findViewById(R.id.live_room_edit_layout);
            viewHolder.mDeleteLayout = (RelativeLayout) convertView.findViewById(R.id.live_room_delete_layout);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Loads the item's image URL into the round image view with FIT_XY scaling, passing
        // default_broker for both drawable arguments.
        RequestLoader.getInstance(mContext).displayImage(mLiveData.get(count).getImageUrl(), viewHolder.mLiveRoomImg, ImageView.ScaleType.FIT_XY, R.drawable.default_broker, R.drawable.default_broker, "reciverImg", null);
        viewHolder.mLiveRoomTitle.setText(mLiveData.get(count).getTitle());
        // Status picks the badge: 1 gives the red badge with the live start time, 2 the yellow
        // badge with the scheduled time, and 4 the playback badge with the start time plus a
        // visible duration. Any other value changes none of the badge, time or duration views.
        if (mLiveData.get(count).getStatus() == 1) {
            viewHolder.mLiveRoomStatus.setBackgroundResource(R.drawable.live_room_type_on_live);
            viewHolder.mLiveRoomStatus.setTextColor(mContext.getResources().getColor(R.color.text_red));
            viewHolder.mLiveRoomStatus.setText("直播中");
            viewHolder.mLiveRoomTime.setText(CommonUtils.msStampToDate(mLiveData.get(count).getLiveStartTime()));
            // Duration is shown only for status 4, so it is hidden here and for status 2, because
            // a recycled row may still show it.
            viewHolder.mVideoDuring.setVisibility(View.GONE);
        } else if (mLiveData.get(count).getStatus() == 2) {
            viewHolder.mLiveRoomStatus.setBackgroundResource(R.drawable.live_room_type_forenotice);
            viewHolder.mLiveRoomStatus.setTextColor(mContext.getResources().getColor(R.color.text_yellow));
            viewHolder.mLiveRoomTime.setText(CommonUtils.msStampToDate(mLiveData.get(count).getScheduledTime()));
            viewHolder.mLiveRoomStatus.setText("预告");
            viewHolder.mVideoDuring.setVisibility(View.GONE);
        } else if (mLiveData.get(count).getStatus() == 4) {
            viewHolder.mLiveRoomStatus.setBackgroundResource(R.drawable.live_type_playback);
            viewHolder.mLiveRoomStatus.setTextColor(mContext.getResources().getColor(R.color.live_type_playback_full));
            viewHolder.mLiveRoomTime.setText(CommonUtils.msStampToDate(mLiveData.get(count).getLiveStartTime()));
            viewHolder.mLiveRoomStatus.setText("回放");
            viewHolder.mVideoDuring.setText(CommonUtils.msStampToDuringDate(mLiveData.get(count).getDuration()));
            viewHolder.mVideoDuring.setVisibility(View.VISIBLE);
        }
        // Shows the first tag's name only when the tag list exists, is non-empty and that name is
        // non-null; otherwise the tag view is hidden. For example, tags whose first entry has a
        // null name hide it even if a later tag has a name, since only index 0 is checked.
        if (mLiveData.get(count).getTagEntities() != null && mLiveData.get(count).getTagEntities().size() > 0 
            && mLiveData.get(count).getTagEntities().get(0).getName() != null) {
            viewHolder.mBuildType.setText(mLiveData.get(count).getTagEntities().get(0).getName());
            viewHolder.mBuildType.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mBuildType.setVisibility(View.GONE);
        }
        // Same first-item rule for buildings, but the element itself is also null-checked, and the
        // name view is cleared with null text rather than hidden, so a recycled row does not keep
        // an old project name.
        if (mLiveData.get(count).getBuildings() != null && mLiveData.get(count).getBuildings().size() > 0 && mLiveData.get(count).getBuildings().get(0) != null && mLiveData.get(count).getBuildings().get(0).getProjName() != null) {
            viewHolder.mBuildName.setText(mLiveData.get(count).getBuildings().get(0).getProjName());
        } else {
            viewHolder.mBuildName.setText(null);
        }
        // Handlers are reattached on every bind so a recycled row reports its current position;
        // both the delete text and its surrounding layout call onDelete, and the edit pair below
        // calls onEdit the same way.
        viewHolder.mLiveRoomDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mListener) {
                    // The model is fetched at click time, so it is whatever the list holds at that
                    // index then.
                    mListener.onDelete(mLiveData.get(count));
                }
            }
        });
        viewHolder.mDeleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mListener) {
                    mListener.onDelete(mLiveData.get(count));
                }
            }
        });
        viewHolder.mLiveRoomEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mListener) {
                    mListener.onEdit(mLiveData.get(count));
                }
            }
        });
        viewHolder.mEditLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mListener) {
                    mListener.onEdit(mLiveData.get(count));
                }
            }
        });
        return convertView;
    }

    /**
     * Can be set, replaced or cleared at any time, because handlers read the field only when
     * clicked.
     */
    public void setOnLiveControllerClickListener(OnLiveControllerClickListener listener) {
        this.mListener = listener;
    }

    public interface OnLiveControllerClickListener {
        void onDelete(LiveRoomDetailModel liveData);

        void onEdit(LiveRoomDetailModel liveData);
    }

    private static class ViewHolder {
        RoundCircleImageView mLiveRoomImg;
        TextView mLiveRoomTitle;
        TextView mLiveRoomStatus;
        TextView mLiveRoomTime;
        TextView mBuildType;
        TextView mBuildName;
        View mLiveRoomDelete;
        View mLiveRoomEdit;
        TextView mVideoDuring;
        RelativeLayout mEditLayout;
        RelativeLayout mDeleteLayout;
    }
}

/*
 * Lists a client's notes and lets the host delete them, or play and stop voice notes, through
 * OnClientNoteListener; the adapter itself plays nothing. Which row shows the stop label depends
 * on two shared fields. mAudioPosition is set when play is tapped, and isPlaying is set by
 * onBindResult. Labels change only when a bind result arrives and triggers a redraw, not at the
 * moment the button is tapped.
 */
package com.sohu.focus.houseconsultant.promote.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.model.BindReslut;
import com.sohu.focus.houseconsultant.promote.model.ClientDetailDataModel.ClientDetailTip;
import com.sohu.focus.houseconsultant.widget.BindListenerAdapter;

import java.util.List;

/**
 * 客户备注列表：文本备注显示内容，语音备注（tipType 2）可以播放和停止。
 * 播放状态由 bind 通知驱动：2089 下载中，2090 播放中，2088 播放结束。
 */
public class ClientNoteAdapter extends BindListenerAdapter {

    private Context mContext;
    private List<ClientDetailTip> mData;
    private OnClientNoteListener mListener;
    /**
     * Row whose audio was asked for last, or -1.
     */
    private int mAudioPosition = -1;
    /**
     * This is true from a 2090 result until the next 2089 or 2088. It only has meaning together
     * with mAudioPosition.
     */
    private boolean isPlaying;

    public ClientNoteAdapter(Context context, List<ClientDetailTip> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnClientNoteListener(OnClientNoteListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_client_note, null);
            holder.mTime = (TextView) convertView.findViewById(R.id.note_item_time);
            holder.mContent = (TextView) convertView.findViewById(R.id.note_item_content);
            holder.mPlay = (TextView) convertView.findViewById(R.id.note_item_play);
            holder.mDelete = (TextView) convertView.findViewById(R.id.note_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ClientDetailTip tip = mData.get(position);
        holder.mTime.setText(tip.getTipTime());
        holder.mContent.setText(tip.getTipContent());
        // Only type 2 tips get the play control. Other rows hide it, which also clears it from a
        // recycled voice row.
        if (tip.getTipType() == 2) {
            holder.mPlay.setVisibility(View.VISIBLE);
            // This is a snapshot taken at bind time, and the click handler uses it. It stays
            // current because every state change calls notifyDataSetChanged and rebinds the rows.
            final boolean playingThis = isPlaying && mAudioPosition == position;
            // A tip marked as loading shows the loading label and ignores taps, whatever the play
            // state.
            if (tip.isLoading()) {
                holder.mPlay.setText(R.string.note_audio_loading);
            } else if (playingThis) {
                holder.mPlay.setText(R.string.note_audio_stop);
            } else {
                holder.mPlay.setText(R.string.note_audio_play);
            }
            holder.mPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null || tip.isLoading()) {
                        return;
                    }
                    // Tapping the playing row asks to stop it. Tapping any other voice row records
                    // that row and asks the listener to play it. Labels update only at the next
                    // redraw.
                    if (playingThis) {
                        mListener.onStopAudio(tip);
                    } else {
                        mAudioPosition = position;
                        mListener.onPlayAudio(tip, position);
                    }
                }
            });
        } else {
            holder.mPlay.setVisibility(View.GONE);
        }
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDeleteNote(tip);
                }
            }
        });
        return convertView;
    }

    @Override
    public void onBindResult(BindReslut result, int type) {
        switch (type) {
            case 2089:
                // 2089 clears the playing flag but keeps mAudioPosition, so the chosen row stays
                // chosen.
                isPlaying = false;
                notifyDataSetChanged();
                break;
            case 2090:
                isPlaying = true;
                notifyDataSetChanged();
                break;
            case 2088:
                isPlaying = false;
                // 2088 also forgets the row, so no row is treated as the current one until play is
                // tapped again.
                mAudioPosition = -1;
                notifyDataSetChanged();
                break;
            // Any other bind type is ignored.
            default:
                break;
        }
    }

    private static class ViewHolder {
        TextView mTime;
        TextView mContent;
        TextView mPlay;
        TextView mDelete;
    }

    public interface OnClientNoteListener {
        void onDeleteNote(ClientDetailTip data);

        void onPlayAudio(ClientDetailTip data, int position);

        void onStopAudio(ClientDetailTip data);
    }
}

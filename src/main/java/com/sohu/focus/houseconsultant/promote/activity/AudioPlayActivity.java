/*
 * Lists the call recordings for one client and plays one at a time. onCreate either builds a
 * single-row list from the 400-call extras or fetches records with loadData, and both paths end in
 * showList, which fills AudioAdapter. A row tap goes to play, or to stopPlay for the row already
 * active. play always calls stopPlay first, so at most one MediaPlayer is held. mPlayer,
 * mPlayingIndex and mPrepared are shared state: the player callbacks and stopPlay update them and
 * then refresh the adapter, whose getView reads them to label each row as play, preparing or stop.
 */
package com.sohu.focus.houseconsultant.promote.activity;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sohu.focus.framework.loader.FocusResponseError;
import com.sohu.focus.houseconsultant.R;
import com.sohu.focus.houseconsultant.client.model.PhoneModel;
import com.sohu.focus.houseconsultant.client.model.PhoneUnit;
import com.sohu.focus.houseconsultant.http.ParamManage;
import com.sohu.focus.houseconsultant.http.Request;
import com.sohu.focus.houseconsultant.http.ResponseListener;
import com.sohu.focus.houseconsultant.ui.base.BaseActivity;
import com.sohu.focus.houseconsultant.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通话录音：列出与该客户的通话记录，点一条播放它的录音，再点停止。
 * extras: brokerId, clueId, phoneNum; 400 来电传 type="audio_400" 及这一通的 beginTime,
 * downloadUrl, duration（秒），此时只列这一通，不再请求。
 */
public class AudioPlayActivity extends BaseActivity {

    /**
     * Value of the "type" extra that selects the single-record path instead of a network request.
     */
    private static final String TYPE_400 = "audio_400";

    private ListView mListView;
    private TextView mEmptyView;
    private AudioAdapter mAdapter;
    private MediaPlayer mPlayer;
    /**
     * 正在播放（或准备中）的行，-1 为没有
     */
    private int mPlayingIndex = -1;
    /**
     * True only between onPrepared and the next stopPlay. It tells getView to show stop rather
     * than preparing, and it gates the stop() call in stopPlay.
     */
    private boolean mPrepared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_play_layout);
        initTitle();
        mListView = (ListView) findViewById(R.id.audio_list);
        mEmptyView = (TextView) findViewById(R.id.audio_empty);
        mAdapter = new AudioAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Tapping the active row, whether it is still preparing or already playing, stops
                // it; tapping any other row switches playback to that row.
                if (position == mPlayingIndex) {
                    stopPlay();
                } else {
                    play(position);
                }
            }
        });

        if (TYPE_400.equals(getIntent().getStringExtra("type"))) {
            PhoneUnit unit = new PhoneUnit();
            unit.setBeginTime(getIntent().getStringExtra("beginTime"));
            unit.setDownloadUrl(getIntent().getStringExtra("downloadUrl"));
            // The int duration extra becomes a digit string, so getView's digit check passes; a
            // missing extra defaults to 0, which gives "0".
            unit.setTimeSumCalled(String.valueOf(getIntent().getIntExtra("duration", 0)));
            List<PhoneUnit> list = new ArrayList<>();
            list.add(unit);
            showList(list);
        } else {
            loadData();
        }
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        mTitleHelper.setLeftOnClickLisenter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrent();
            }
        });
        String phoneNum = getIntent().getStringExtra("phoneNum");
        // Without a phone number the title is just the plain label.
        mTitleHelper.setCenterText(CommonUtils.notEmpty(phoneNum) ? "通话录音 " + phoneNum : "通话录音");
        mTitleHelper.setRightVisibility(View.GONE);
    }

    private void loadData() {
        // Messages are written straight into mEmptyView here; it is attached to the list as its
        // empty view only in showList.
        mEmptyView.setText(R.string.audio_loading);
        // Caching is off and loadFromCache is left empty, so only a fresh network response changes
        // the screen.
        new Request<PhoneModel>(this)
                .url(ParamManage.getMediaByPhone(getIntent().getStringExtra("brokerId"),
                        getIntent().getStringExtra("clueId"), getIntent().getStringExtra("phoneNum")))
                .cache(false)
                .clazz(PhoneModel.class)
                .listener(new ResponseListener<PhoneModel>() {
                    @Override
                    public void loadFinish(PhoneModel response, long dataTime) {
                        // Only a non-null response with code 200 fills the list. Otherwise the
                        // server's msg is shown if it has one, or else the generic failure text.
                        if (response != null && response.getCode() == 200) {
                            showList(response.getData());
                        } else {
                            mEmptyView.setText(response != null && CommonUtils.notEmpty(response.getMsg())
                                    ? response.getMsg() : getString(R.string.audio_load_failed));
                        }
                    }

                    @Override
                    public void loadFromCache(PhoneModel cacheResponse, long dataTime) {
                    }

                    @Override
                    public void loadError(FocusResponseError.CODE errorCode) {
                        // Request failures leave the list empty and show the failure text.
                        mEmptyView.setText(R.string.audio_load_failed);
                    }
                }).exec();
    }

    private void showList(List<PhoneUnit> list) {
        // The text is set to no-record before binding, so an empty or null list shows that message
        // instead of the loading or error text.
        mEmptyView.setText(R.string.audio_no_record);
        mListView.setEmptyView(mEmptyView);
        mAdapter.setData(list);
    }

    private String getAudioUrl(PhoneUnit unit) {
        // playUrl is preferred and downloadUrl is the fallback; the 400 path sets only downloadUrl
        // on its unit.
        return CommonUtils.notEmpty(unit.getPlayUrl()) ? unit.getPlayUrl() : unit.getDownloadUrl();
    }

    private void play(int position) {
        // Releasing any current player first keeps a single MediaPlayer and resets the row labels
        // before the new one is created.
        stopPlay();
        String url = getAudioUrl((PhoneUnit) mAdapter.getItem(position));
        // With no URL no row is marked; stopPlay has already reset the state, so only a toast
        // appears.
        if (CommonUtils.isEmpty(url)) {
            showToast(R.string.audio_no_file);
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Preparation is asynchronous, so playback starts only here, and the row's label
                // switches from preparing to stop.
                mPrepared = true;
                mp.start();
                mAdapter.notifyDataSetChanged();
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // A finished recording frees the player and returns the row to the play label.
                stopPlay();
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlay();
                showToast(R.string.audio_play_failed);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
            // The index is set only after setDataSource and prepareAsync succeed, so a failure
            // leaves no row marked as preparing.
            mPlayingIndex = position;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            stopPlay();
            showToast(R.string.audio_play_failed);
        }
        // The refresh shows the preparing label on the chosen row until onPrepared fires.
        mAdapter.notifyDataSetChanged();
    }

    private void stopPlay() {
        if (mPlayer != null) {
            // stop() is called only after preparation and while playing; release() frees the
            // player in any state, including while prepareAsync is still pending.
            if (mPrepared && mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mPlayingIndex = -1;
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops playback and frees the player, so audio does not keep playing
        // after the activity is paused.
        stopPlay();
    }

    private class AudioAdapter extends BaseAdapter {

        /**
         * The adapter keeps its own copy, so later changes to the caller's list do not show until
         * setData is called again.
         */
        private List<PhoneUnit> mDataList = new ArrayList<>();

        public void setData(List<PhoneUnit> list) {
            mDataList.clear();
            // A null list, such as a 200 response without data, leaves the rows empty.
            if (list != null) {
                mDataList.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; their views are looked up again on each call rather than
            // through a holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(AudioPlayActivity.this).inflate(R.layout.item_audio_record, parent, false);
            }
            PhoneUnit data = mDataList.get(position);
            TextView time = (TextView) convertView.findViewById(R.id.audio_time);
            TextView duration = (TextView) convertView.findViewById(R.id.audio_duration);
            TextView state = (TextView) convertView.findViewById(R.id.audio_state);
            time.setText(CommonUtils.getDataNotNull(data.getBeginTime()));
            String seconds = data.getTimeSumCalled();
            // The duration is formatted only when timeSumCalled is all digits after trimming; null
            // or any other text leaves it blank.
            duration.setText(seconds != null && seconds.trim().matches("\\d+") ? CommonUtils.transferSecond(seconds) : "");
            // Example: when row 2 is selected but not yet prepared, row 2 shows preparing and
            // every other row shows play; after onPrepared, row 2 shows stop.
            if (position != mPlayingIndex) {
                state.setText(R.string.audio_play);
            } else if (mPrepared) {
                state.setText(R.string.audio_stop);
            } else {
                state.setText(R.string.audio_preparing);
            }
            return convertView;
        }
    }
}
